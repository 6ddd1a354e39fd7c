/*
 * Opens a dial screen or places a call for a number. It tries a dial intent first, then, if
 * CALL_PHONE is granted, a call intent and again a dial intent. When none qualifies, it shows the
 * not-found warning as a toast at most once per 3.6 seconds. If starting the activity fails, it
 * retries as a direct call when permission allows, and it returns true only when an activity was
 * started.
 */
package com.utils.common.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;

import java.util.List;

public abstract class PhoneDialer {
    /**
     * Shared by all calls; set while a warning toast is showing and cleared 3600 ms later by a
     * posted Runnable.
     */
    private static boolean dialWarningShown = false;

    /**
     * Returns false when nothing resolves the intent, and true when several activities do or the
     * device has telephony. A single handler on a device without telephony counts only when its
     * package name matches the literal below.
     */
    private static boolean isOnlySkypeHandler(final Context context, final Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        final boolean hasPhoneFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        final List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return false;
        } else if (infos.size() != 1 || hasPhoneFeature) {
            return true;
        }
        // without telephony, a single handler only counts when it is Skype
        final ResolveInfo info = infos.get(0);
        return info != null && info.activityInfo != null && "com.skype.raider".equals(info.activityInfo.packageName);
    }

    private static boolean canDialWithPermission(final Context context, final Intent intent) {
        if (!hasCallPhonePermission(context))
            return false;
        return isOnlySkypeHandler(context, intent);
    }
    private static boolean hasCallPhonePermission(final Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean dial(final Activity activity, final String matchPhoneNum, final CharSequence dialerNotFoundWarning, CharSequence callPermissionDeniedWarning) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + matchPhoneNum));

        boolean dialNumber = isOnlySkypeHandler(activity, intent);
        // setAction changes and returns the same intent, so the intent keeps the action of the
        // last check made: if only the CALL check passes, the intent started below carries
        // ACTION_CALL.
        if (!dialNumber)
            dialNumber = canDialWithPermission(activity, intent.setAction(Intent.ACTION_CALL));
        if (!dialNumber)
            dialNumber = canDialWithPermission(activity, intent.setAction(Intent.ACTION_DIAL));
        if (!dialNumber) {
            if (!dialWarningShown) {
                dialWarningShown = true;
                Toast.makeText(AppContext.getContext(), dialerNotFoundWarning, Toast.LENGTH_LONG).show();
                //don't flood toasts
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialWarningShown = false;
                    }
                }, 3600L);
            }
        }
        if (dialNumber) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception ex) {
                // After a failed start, a retry as ACTION_CALL is made only with CALL_PHONE
                // granted; otherwise the failure is logged and false is returned.
                if (hasCallPhonePermission(activity)) {
                    if (AppLog.isLoggingEnabled())
                        AppLog.debug("com.galletix", "Failed to dial, fallback to call directly: " + ex.getMessage());

                    intent.setAction(Intent.ACTION_CALL);
                    try {
                        activity.startActivity(intent);
                        return true;
                    } catch (final Exception ex2) {
                        if (AppLog.isLoggingEnabled())
                            AppLog.debug("com.galletix", "Failed to dial: " + ex2.getMessage());
                    }
                } else {
                    if (AppLog.isLoggingEnabled())
                        AppLog.debug("com.galletix", "Failed to dial and not allowed to call directly: " + ex.getMessage());
                }
            }
        }
        return false;
    }

}
