/*
 * Opens the shared web view screen configured as the external booking tool. createArguments builds
 * the default Bundle: a blank start URL, a localized title, JavaScript on and a reference ID
 * required. navigate merges any caller Bundle over those defaults and starts the screen in a new
 * task with transitions off. Both the title and the close button depend on the OBT mode flag read
 * from ModelsHub shared data.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class ExternalBookingToolNavigationTarget implements NavigationOperator {
    private static final String TAG = "a";
    private final Bundle arguments;


    public ExternalBookingToolNavigationTarget(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * Public and static so callers can build or adjust the defaults without a target instance;
     * each call returns a new Bundle.
     */
    public static Bundle createArguments(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", "about:blank");
        bundle.putString("actionbar_title_key", getTitle(context));
        bundle.putInt("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", 5);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", true);
        bundle.putBoolean("REQUIRES_REF_ID", true);
        bundle.putString("EXTERNAL_TOOL_TYPE_KEY", "EXTERNAL_TOOL_BOOKING");

        // The close flag is added only in OBT mode; otherwise the key is absent rather than false.
        if (ModelsHub.getInstance().getSharedData().isObtMode()) {
            bundle.putBoolean("SHOW_CLOSE_WEBVIEW", true);
        }

        return bundle;
    }

    private static String getTitle(Context context) {
        // OBT mode selects the OBT variant of the lobby title, resolved through the given
        // context's resources.
        int strId = ModelsHub.getInstance().getSharedData().isObtMode() ? R.string.title_book_a_trip_lobby_fragment_obt :
                R.string.title_book_a_trip_lobby_fragment;
        return context.getResources().getString(strId);
    }

    @Override
    public void navigate(Context context) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ navigate to " + ModelsHub.getInstance().getSharedData().getBookingTool());
        }

        Bundle bundle = createArguments(context);

        // caller-supplied arguments override the defaults
        if (arguments != null) {
            // For example, a caller Bundle holding URL replaces the about:blank default while
            // every other default key stays.
            bundle.putAll(arguments);
        }

        NavigationHelper.startScreen(context, "NAV_WEB_VIEW", Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
        NavigationHelper.disableActivityTransition(context);
    }
}
