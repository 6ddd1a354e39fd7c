/*
 * Reports the feature flag as on: isEnabled always returns true.
 */
package com.welderel.telnetia.optimization.ui_update.viewmodels;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
