/*
 * Opens a URI in a prepared Custom Tabs intent for a result, using the intent's start animation,
 * so the outcome returns to the activity with the given request code.
 */
package com.utils.common.utils;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

public abstract class IntentLauncher {

    public static void launchWithData(CustomTabsIntent intent, FragmentActivity activity,
                                      Uri uri, int reqCode) {
        intent.intent.setData(uri);
        activity.startActivityForResult(
                intent.intent, reqCode, intent.startAnimationBundle);
    }
}
