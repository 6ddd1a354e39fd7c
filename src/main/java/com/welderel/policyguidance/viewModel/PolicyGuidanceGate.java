package com.welderel.policyguidance.viewModel;

/**
 * Static on/off switch for the Flight Policy Guidance feature.
 */
public abstract class PolicyGuidanceGate {

    /**
     * Always returns true, so this gate never disables the feature.
     */
    public static boolean isEnabled() {
        return true;
    }
}
