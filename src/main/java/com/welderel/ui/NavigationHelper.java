/*
 * Opens app screens by name, resolving each name to an activity class through the main variant's
 * UI variant. Each method that starts a screen first reports the call to the variant's third-party
 * tools manager. The goTo-style methods then build an Intent with buildIntent and start it from a
 * caller's context, the application context, or an Activity awaiting a result; the
 * application-context paths insist on FLAG_ACTIVITY_NEW_TASK, but only while logging is enabled.
 * operateNavigation instead hands the move to a variant-supplied NavigationOperator and can
 * suppress the transition animation.
 */
package com.welderel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

public abstract class NavigationHelper {
    private static final String logTag = "l";

    public static Intent createIntent(String screen) {
        // Shortcut for a new-task intent with no extras, for launching outside an Activity.
        return buildIntent(screen, Intent.FLAG_ACTIVITY_NEW_TASK, null);
    }

    /**
     * setFlags replaces any flags already on the intent rather than adding to them, and a null
     * extras bundle is skipped.
     */
    public static Intent buildIntent(String screen, int flags, Bundle extras) {
        final Intent intent = new Intent(AppContext.getContext(),
                MainVariantProvider.getMainVariant()
                        .getUIVariant().getNavigationTarget(screen));
        intent.setFlags(flags);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static void startScreen(Context context, String screen, int flags, Bundle extras) {
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("goTo", screen);

        if (AppLog.isLoggingEnabled()) {
            // Only a diagnostic: with a caller context NEW_TASK is not needed, so the warning
            // points to the context-free variants; the intent is still started with the flags
            // given.
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
                AppLog.warn(logTag, "@@ goTo can be called without activity argument");
            }
            AppLog.ignore(screen);
        }
        context.startActivity(buildIntent(screen, flags, extras));
    }

    public static void startScreenInNewTask(String screen, int flags) {
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("goTo", screen);

        if (AppLog.isLoggingEnabled()) {
            // The NEW_TASK check runs only when logging is enabled; with logging off, any flags
            // pass through unchecked.
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                throw new IllegalArgumentException("@@ goTo must be called with Intent.FLAG_ACTIVITY_NEW_TASK, or pass activity as first argument");
            }
            AppLog.ignore(screen);
        }
        final Intent intent = buildIntent(screen, flags, null);
        AppContext.getContext().startActivity(intent);
    }

    public static void startScreenInNewTaskWithExtras(String screen, int flags, Bundle extras) {
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("goTo", screen);

        if (AppLog.isLoggingEnabled()) {
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                throw new IllegalArgumentException("@@ goTo must be called with Intent.FLAG_ACTIVITY_NEW_TASK, or pass activity as first argument");
            }
            AppLog.ignore(screen);
        }
        final Intent intent = buildIntent(screen, flags, extras);
        AppContext.getContext().startActivity(intent);
    }

    /** Opens the screen in a new task from the application context; the flags must hold FLAG_ACTIVITY_NEW_TASK. */
    public static void navigateTo(String screen, int flags, Bundle extras) {
        startScreenInNewTaskWithExtras(screen, flags, extras);
    }

    public static void startScreenForResult(Activity context, String screen, int flags, Bundle extras, int requestCode) {
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("goTo", screen);
        if (AppLog.isLoggingEnabled()) {
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
                AppLog.warn(logTag, "@@ goTo can be called without activity argument");
            }
            AppLog.ignore(screen);
        }
        // The result comes back to this same activity tagged with requestCode.
        context.startActivityForResult(buildIntent(screen, flags, extras), requestCode);
    }

    public static void operateNavigation(Context context, String fromScreen, boolean disableTransition) {
        operateNavigationWithExtras(context, fromScreen, disableTransition, null);
    }

    public static void operateNavigationWithExtras(Context context, String fromScreen, boolean disableTransition, Bundle extras) {
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("operateNavigation", fromScreen);

        // The operator is chosen from fromScreen and extras (null when reached through
        // operateNavigation) and navigates with the caller's context.
        MainVariantProvider.getMainVariant()
                .getUIVariant().getNavigationOperator(fromScreen, extras).navigate(context);

        // Runs after navigate so the override applies to the transition just started.
        if (disableTransition) {
            disableActivityTransition(context);
        }
    }

    public static void disableActivityTransition(Context context) {
        // Non-Activity contexts are left alone, since only an Activity has a pending transition to
        // override; 0, 0 means no enter or exit animation.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }

    }
}
