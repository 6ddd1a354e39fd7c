/*
 * Contract for a chat-state store that LiveData observers can follow; the two default methods are
 * aliases that forward to observeChatState and isChatAvailable.
 */
package com.galletix.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface ChatStateHolder {
    void observeChatState(LifecycleOwner owner, Observer<ChatState> observer);

    void removeObserver(Observer<ChatState> observer);

    ChatState getChatState();

    void setChatState(ChatState chatState);

    boolean isChatAvailable();

    default void observe(LifecycleOwner owner, Observer<ChatState> observer) {
        observeChatState(owner, observer);
    }

    default boolean isChatActive() {
        return isChatAvailable();
    }
}
