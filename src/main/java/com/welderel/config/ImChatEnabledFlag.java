/*
 * Exposes the instant chat switch as a feature flag that is enabled only when the manager's
 * boolean variation for the chat key is true, and false when no value is available.
 */
package com.welderel.config;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class ImChatEnabledFlag implements IFeatureFlag {

    public ImChatEnabledFlag(IFeatureFlagManager flagManager){
        this.flagManager = flagManager;
    }
    private final IFeatureFlagManager flagManager;
    private boolean isChatEnabled(){
        // The key appears here as well as in getKey, so both strings must change together.
        return true == flagManager.boolVariation("im-chat-enabled", false);
    }
    @Override
    public String getKey(){
        return "im-chat-enabled";
    }
    @Override
    public boolean isFlagEnabled() {
        return isChatEnabled();
    }
}
