package com.welderel.policyguidance.view;

/**
 * Injects the dependencies of {@link PolicyGuidanceNotificationActivity}.
 */
public interface PolicyGuidanceInjector {
    /**
     * Called once per activity instance from Hilt_PolicyGuidanceNotificationActivity.inject().
     */
    void inject(PolicyGuidanceNotificationActivity activity);
}
