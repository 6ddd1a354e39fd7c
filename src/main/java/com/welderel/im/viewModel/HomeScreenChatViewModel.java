package com.welderel.im.viewModel;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.galletix.model.ChatState;
import com.galletix.model.ChatStateHolder;
import com.galletix.model.ModelsHub;
import com.welderel.ui.NavigationHelper;

/**
 * The chat sticker of the home screen: it follows the app's chat state and tells the screen
 * whether to show the sticker, its loader, its unread count or the failed-to-connect message.
 * The loader and the message concern only a chat the user asked for.
 */
public class HomeScreenChatViewModel extends ViewModel {

    /**
     * What the home screen shows of the chat.
     */
    public static class HomeScreenChatState {
        public boolean presentChat;
        public boolean presentLoader;
        public boolean shouldReportChatIconPresented;
        public boolean shouldPresetErrorMessage;
        public int unreadMessages;
    }

    private final MutableLiveData<HomeScreenChatState> stateLiveData = new MutableLiveData<>();
    private final Observer<ChatState> chatStateObserver = this::onChatState;
    private HomeScreenChatState currentState = new HomeScreenChatState();
    private ChatStateHolder holder;
    private boolean userRequested;

    public void bindForChanges(LifecycleOwner owner, Observer<HomeScreenChatState> observer) {
        if (holder == null) {
            holder = ModelsHub.getInstance().getChatStateHolder();
            holder.observeChatState(owner, chatStateObserver);
            onChatState(holder.getChatState());
        }
        stateLiveData.removeObservers(owner);
        stateLiveData.observe(owner, observer);
    }

    public HomeScreenChatState getCurrentState() {
        return currentState;
    }

    /**
     * The user tapped the sticker: a chat that is still loading shows the loader, and one that
     * failed to load shows the message once.
     */
    public void userRequest() {
        userRequested = true;
        if (holder != null) {
            onChatState(holder.getChatState());
        }
    }

    /**
     * Opens the chat screen once the chat has loaded.
     */
    public void openScreen(Activity activity) {
        ChatState chatState = holder == null ? null : holder.getChatState();
        if (activity != null && chatState != null && chatState.availabilityState == ChatState.ChatAvailabilityState.enable) {
            userRequested = false;
            activity.startActivity(NavigationHelper.createIntent("NAV_CHAT"));
        }
    }

    private void onChatState(ChatState chatState) {
        ChatState.ChatAvailabilityState availability = chatState == null ? ChatState.ChatAvailabilityState.disable : chatState.availabilityState;
        HomeScreenChatState state = new HomeScreenChatState();
        state.presentChat = availability != ChatState.ChatAvailabilityState.disable;
        state.unreadMessages = chatState == null ? 0 : chatState.unreadMessages;
        state.presentLoader = userRequested && availability == ChatState.ChatAvailabilityState.loading;
        state.shouldPresetErrorMessage = userRequested && availability == ChatState.ChatAvailabilityState.loading_failed;
        if (state.shouldPresetErrorMessage) {
            userRequested = false;
        }
        // Reported once each time the sticker appears.
        state.shouldReportChatIconPresented = state.presentChat && !currentState.presentChat;
        currentState = state;
        stateLiveData.setValue(state);
    }

    @Override
    protected void onCleared() {
        if (holder != null) {
            holder.removeObserver(chatStateObserver);
        }
    }
}
