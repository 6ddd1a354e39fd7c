package com.utils.common.app;

import android.content.Intent;

import com.welderel.ui.NavigationHelper;

/**
 * Utility class for navigating to the onboarding flow
 */
public abstract class OnboardingNavigator {

    public static void openOnboarding() {
        // Clearing the task drops the existing back stack, so Back cannot return to earlier
        // screens.
        NavigationHelper.startScreenInNewTaskWithExtras(
                "ONBOARDING",
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, // start in a new, cleared task
                null);
    }
}
