package com.galletix.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Keeps the chat state and publishes each new one to its observers. A state set on any thread is
 * read back at once; observers get it on the main thread.
 */
public class ChatStateStore implements ChatStateHolder {

    private final MutableLiveData<ChatState> liveData = new MutableLiveData<>();
    private volatile ChatState chatState = new ChatState();

    @Override
    public void observeChatState(LifecycleOwner owner, Observer<ChatState> observer) {
        liveData.observe(owner, observer);
    }

    @Override
    public void removeObserver(Observer<ChatState> observer) {
        liveData.removeObserver(observer);
    }

    @Override
    public ChatState getChatState() {
        return chatState;
    }

    @Override
    public void setChatState(ChatState chatState) {
        this.chatState = chatState;
        liveData.postValue(chatState);
    }

    /** Every state but disable: chat shows, even while it loads or after loading failed. */
    @Override
    public boolean isChatAvailable() {
        ChatState state = chatState;
        return state != null && state.availabilityState != ChatState.ChatAvailabilityState.disable;
    }
}
