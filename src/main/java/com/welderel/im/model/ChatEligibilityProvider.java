/*
 * Decides whether the user may use chat and pushes that answer to one EligibilityListener. Setting
 * the listener starts watching the im-chat-enabled feature flag and the client config. Each
 * change, plus one check right away, recomputes eligibility and calls the listener, even when the
 * value has not changed. The latest value is also kept for isEligible.
 */
package com.welderel.im.model;

import androidx.lifecycle.Observer;

import com.galletix.model.ChatState;
import com.galletix.model.ClientConfig;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;

import ssoauth.helpers.AuthenticationManager;

class ChatEligibilityProvider implements ChatEligibility {

    private EligibilityListener listener;
    private boolean eligible = false;

    public ChatEligibilityProvider() {
    }

    /**
     * While the chat availability state is loading or has failed to load, the saved setting
     * decides; otherwise the im-chat-enabled feature flag does.
     */
    private boolean isChatEnabled() {
        if (
                ModelsHub.getInstance().getChatStateHolder().getChatState()
                        .availabilityState
                        ==
                        ChatState.ChatAvailabilityState.loading
                            ||
                            ModelsHub.getInstance().getChatStateHolder().getChatState()
                                    .availabilityState
                                    ==
                                    ChatState.ChatAvailabilityState.loading_failed) {
            return SettingsManager.getInstance(AppContext.getApplication()).isChatAvailable();
        } else {
            return ModelsHub.getInstance().isFeatureFlagEnabled("im-chat-enabled");
        }
    }


    private void logDebug(String msg) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("smooch", msg);
        }
    }

    private synchronized void updateEligibility(boolean first) {
        // The checks run in order and stop at the first false: logged in, chat enabled, then a
        // non-null client config with chat on. For example, a logged-in user with the flag on but
        // no config yet gives false.
        boolean eligible = AuthenticationManager.getInstance().isLoggedIn();
        logDebug("updateListener isLoggedin =" + eligible);
        if (eligible) {
            eligible = isChatEnabled();
            logDebug("updateListener ff enabled =" + eligible);
            if (eligible) {
                final ClientConfig clientConfig = (ClientConfig) ModelsHub.getInstance().getClientConfigLiveData().getValue();
                eligible = (clientConfig != null) && clientConfig.isChatEnabled();
                logDebug("updateListener clientConfig enabled =" + eligible);

            }
        }
        logDebug("updateListener final val=" + eligible);
        this.eligible = eligible;
        // The listener must already be set; setEligibilityListener assigns it before anything can
        // trigger this call.
        listener.onEligibilityChanged(eligible);
    }

    @Override
    public synchronized boolean isEligible() {
        return this.eligible;
    }

    @Override
    public void setEligibilityListener(final EligibilityListener listener) {
        // The listener is assigned before the observers are registered and before the first
        // update, because both of those call it.
        this.listener = listener;
        logDebug("provideEligibility ");
        ModelsHub.getInstance().observeFeatureFlagForever("im-chat-enabled", new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean aBoolean) {
                logDebug("IMChatFeatureFlag ff changed to " + aBoolean);
                updateEligibility(false);
            }
        });
        ModelsHub.getInstance().observeClientConfigForever(new Observer<ClientConfig>() {
            @Override
            public void onChanged(ClientConfig clientConfig) {
                logDebug("provideEligibility IClientConfig changed");
                updateEligibility(false);
            }
        });
        updateEligibility(true);
    }
}
