/*
 * Declares the single call through which an activity component injects a HomeActivity.
 */
package com.welderel.ui.activities;

public interface HomeActivityInjector {
    void injectHomeActivity(HomeActivity activity);
}
