/*
 * Gives shared default behaviour for every Compatibility implementation except getLocale, which
 * subclasses supply. Most methods guard against null arguments and report success as a boolean.
 * formatPhoneNumber normalises an optional country-prefixed form before handing it to the platform
 * formatter.
 */
package com.utils.common.utils.compatibility.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.utils.common.utils.compatibility.Compatibility;
import com.utils.common.utils.pdf.PdfPageRenderer;
import com.utils.common.utils.pdf.v21.PdfRendererImpl;

import java.util.Locale;

public abstract class CompatibilityBase implements Compatibility {
    public CompatibilityBase() {
        super();
    }

    /**
     * Returns false for null settings. Otherwise it sets mixed content mode 2 and reports success.
     */
    public boolean allowMixedContent(WebSettings settings) {
        if (settings == null) {
            return false;
        }

        settings.setMixedContentMode(2);
        return true;
    }

    /**
     * Always returns true. The manager is not null-checked.
     */
    public boolean cancelNotification(NotificationManager notificationManager, String tag, int id) {
        notificationManager.cancel(tag, id);
        return true;
    }

    public PdfPageRenderer createPdfSupport(Context context) {
        return new PdfRendererImpl();
    }

    public String formatPhoneNumber(String phoneNumberRaw) {
        if(phoneNumberRaw == null) {
            return "";
        }

        // A two-character prefix that is not all uppercase letters is still used as the country
        // code, for example "12|345" gives "12 345" with country "12".
        String countryIso = null;
        String phoneNumber = phoneNumberRaw;
        // input may be of the form "CC|number", where CC is a country code
        if(phoneNumberRaw.contains("|")) {
            countryIso = phoneNumberRaw.substring(0, 2);
            if(countryIso.matches("[A-Z]+")) {
                // Every occurrence of the two letters is replaced. For example, "DE|301234567"
                // becomes "+|301234567" and then "+301234567".
                phoneNumber = phoneNumberRaw.replace(countryIso, "+");
                phoneNumber = phoneNumber.replace("+|", "+");
            }

            phoneNumber = phoneNumber.replace("|", " ");
        }

        // With no separator, the default locale's country is used.
        if(countryIso == null) {
            countryIso = Locale.getDefault().getCountry();
        }

        return PhoneNumberUtils.formatNumber(phoneNumber, countryIso);
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * mustCorrespondToAppLifecycle is ignored. An event counts only while tracking and not
     * cancelled, and null gives false.
     */
    public boolean isTrackedKeyEvent(KeyEvent event, boolean mustCorrespondToAppLifecycle) {
        if(event == null) {
            return false;
        }

        return event.isTracking() && !event.isCanceled() ? true : false;
    }

    public void overrideTransition(Activity activity, int animEnter, int animExit) {
        if(activity != null) {
            activity.overridePendingTransition(animEnter, animExit);
        }
    }
}
