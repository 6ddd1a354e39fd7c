/*
 * Declares the platform-dependent operations the app calls through one object, including web
 * settings, notifications, PDF rendering, phone formatting, locale lookup, key events and activity
 * transitions. CompatibilityFactory chooses the implementation for the running API level.
 */
package com.utils.common.utils.compatibility;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.utils.common.utils.pdf.PdfPageRenderer;

import java.util.Locale;

public interface Compatibility {
    boolean allowMixedContent(WebSettings settings);

    boolean cancelNotification(NotificationManager notificationManager, String tag, int id);

    PdfPageRenderer createPdfSupport(Context context);

    String formatPhoneNumber(String phoneNumberRaw);

    Locale getLocale(Configuration configuration);

    boolean isAvailable();

    boolean isEnabled();

    boolean isTrackedKeyEvent(KeyEvent event, boolean mustCorrespondToAppLifecycle);

    void overrideTransition(Activity activity, int animEnter, int animExit);
}
