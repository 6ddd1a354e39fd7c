/*
 * Works out, once in the constructor, the colors, drawables and message of a travel alert card
 * from a severity and an alert count, and then only hands them out through getters. It starts from
 * non-critical defaults and then overrides part of them for CLEAR, for critical severities or for
 * the remaining levels. The background drawable is the same for every severity.
 */
package com.welderel.travelalerts.presenters;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.welderel.travelalerts.TravelAlertUtils;

public class TravelAlertStyle {

    /**
     * Every int field holds an Android resource id, not a resolved color or drawable, so callers
     * must resolve it through a Context.
     */
    private int iconDrawable;
    private int titleColor;
    private int accentColor;
    private int backgroundDrawable;
    private int textColor;
    private String message;

    public TravelAlertStyle(Context context, TravelAlertUtils.SeverityLevel severity, int count) {

        applyStyle(severity, count, context);

    }


    private void applyStyle(TravelAlertUtils.SeverityLevel severity, int count, Context context) {
        titleColor = R.color.wac01;
        accentColor = R.color.wtx03;
        textColor = R.color.wtx03;
        backgroundDrawable = R.drawable.card_alert_non_critical_bg;
        iconDrawable = R.drawable.icon_travel_alert_warning_filled;
        // Picks the plural form for count and also passes count as the format argument; for
        // example, count 3 selects the plural form for 3 and inserts 3 into it.
        message = context.getResources().getQuantityString(R.plurals.safety_alerts_plurals, count, count);

        // CLEAR swaps in a fixed message that ignores count, a green icon and a new text color,
        // but keeps the default title and accent colors.
        if (severity == TravelAlertUtils.SeverityLevel.CLEAR) {
            message = context.getString(R.string.trip_monitored_for);
            iconDrawable = R.drawable.green_alert_v_icon;
            textColor = R.color.wac01;
        } else if (TravelAlertUtils.isCriticalSeverity(severity)) {
            // Critical alerts draw the accent, and the title in it, in the critical color of the
            // icon instead of the non-critical one.
            accentColor = R.color.wtc33;
            titleColor = accentColor;
            textColor = R.color.wtc33;
        } else {
            // All other severities keep the default accent and icon, set the title to the same
            // color as the accent and use a different text color.
            titleColor = R.color.wtx03;
            textColor = R.color.wtc01;
        }

    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getMessage() {
        return message;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
