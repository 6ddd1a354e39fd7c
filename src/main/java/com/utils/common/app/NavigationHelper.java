/*
 * Logs an analytics event with empty properties and then opens the web view screen, for either an
 * activity or a fragment. Also offers a check of a client config switch that tolerates a null
 * context.
 */
package com.utils.common.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.fragments.RootFragment;

import java.util.HashMap;

public abstract class NavigationHelper {

    /**
     * The URL comes from the main variant's service. FLAG_ACTIVITY_NEW_TASK lets the screen start
     * from a context that is not an activity. The fully qualified NavigationHelper is the other
     * class of that name, not this one.
     */
    private static void openWebView(Context context) {
        Bundle bundle = new Bundle();
        String url = MainVariantProvider.getMainVariant().getSherpaService().getUrl(context);
        bundle.putString("URL", url);
        bundle.putBoolean("EXTRA_SHOULD_SUPPORT_JS", true);
        com.welderel.ui.NavigationHelper.startScreen(context, "NAV_WEB_VIEW", Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
        com.welderel.ui.NavigationHelper.disableActivityTransition(context);
    }

    /**
     * A null context returns false without reading the config.
     */
    public static boolean isTopInfo19Enabled2(Context context) {
        return context != null &&
                MainVariantProvider.getMainVariant().getClientConfigVariant().isTopInfo19Enabled(context);
    }

    public static void trackAndOpenWebView(BaseActivity activity, String eventName) {
        if (activity != null) {
            activity.trackEvent(eventName, new HashMap<String, Object>());
            openWebView(activity);
        }
    }

    /**
     * The fragment must be attached, since getContext returns null otherwise.
     */
    public static void trackAndOpenWebViewFragment(RootFragment fragment, String eventName) {
        if (fragment != null) {
            fragment.trackEvent3(eventName, new HashMap<String, Object>());
            openWebView(fragment.getContext());
        }
    }

}
