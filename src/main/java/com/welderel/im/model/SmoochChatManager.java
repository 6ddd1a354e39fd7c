package com.welderel.im.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galletix.model.ChatActivityCheck;
import com.galletix.model.ChatState;
import com.galletix.model.ChatStateHolder;
import com.galletix.model.ModelsHub;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;

import java.util.HashMap;
import java.util.Map;

import io.smooch.core.Smooch;

/**
 * The app's chat service: it starts the chat SDK, follows the user's chat eligibility and keeps
 * the chat session, which a logout clears.
 */
public final class SmoochChatManager implements ChatActivityCheck, EligibilityListener {

    private final ChatEligibility eligibility = new ChatEligibilityProvider();
    private final SessionStore sessionStore = new StsJwtStore();

    private SmoochChatManager() {
    }

    public static SmoochChatManager create(Application application) {
        Smooch.init(application);
        SmoochChatManager manager = new SmoochChatManager();
        manager.eligibility.setEligibilityListener(manager);
        return manager;
    }

    /**
     * Chat is offered on every screen while the user is eligible.
     */
    @Override
    public boolean canShowOn(Activity activity) {
        return activity != null && eligibility.isEligible();
    }

    /**
     * Drops the chat session of the user who logged out.
     */
    @Override
    public void reset() {
        sessionStore.clearSession();
    }

    /**
     * Publishes the chat availability to the app's chat state, which the sticker, the chat screen
     * and the chat actions follow.
     */
    @Override
    public void onEligibilityChanged(boolean eligible) {
        // A user who is no longer eligible keeps no chat session.
        if (!eligible) {
            sessionStore.clearSession();
        }
        ChatStateHolder holder = ModelsHub.getInstance().getChatStateHolder();
        ChatState state = new ChatState();
        state.unreadMessages = holder.getChatState().unreadMessages;
        state.availabilityState = eligible ? ChatState.ChatAvailabilityState.enable : ChatState.ChatAvailabilityState.disable;
        holder.setChatState(state);
    }

    /**
     * Starts the chat screen, as the chat menu does.
     */
    public void openChat(Context context) {
        Intent intent = NavigationHelper.createIntent("NAV_CHAT");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void trackChatEvent(Context context, int unreadMessages, String screenName, String eventName) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Screen Name", screenName);
        properties.put("Unread Messages", unreadMessages);
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context).trackMap(eventName, properties);
    }
}
