/*
 * Mutable chat snapshot that holds an unread count and an availability state, and prints both
 * through toString for logs.
 */
package com.galletix.model;

public class ChatState {

    /**
     * Starts at zero until a holder writes it.
     */
    public int unreadMessages = 0;

    public ChatAvailabilityState availabilityState = ChatAvailabilityState.disable;

    @Override
    public String toString() {
        return "ChatState{" +
                "mUnreadMessages=" + unreadMessages +
                ", availabilityState=" + availabilityState +
                '}';
    }

    /**
     * Four availability states; new instances begin in disable.
     */
    public enum ChatAvailabilityState {disable, enable, loading_failed, loading }

}
