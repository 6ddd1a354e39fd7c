/*
 * Static helpers that keep two values in the settings manager. One is the simple class name of the
 * last home screen fragment, stored in shared preferences; the other is a saved travel alert
 * response object.
 */
package com.welderel;

import android.content.SharedPreferences;

import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.travelalerts.TimestampedTripAlerts;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeFragment;
import com.welderel.ui.fragments.CWTHomeFragment;

public abstract class HomeScreenPrefs {
    public static final String telneTiaScreenName = TAHomeFragment.class.getSimpleName();
    public static final String cwtScreenName = CWTHomeFragment.class.getSimpleName();

    public static String getLastHomeScreen(SettingsManager settingsManager) {
        // Passes null as the default, so the caller gets null when no screen has been recorded.
        return ExtrasHelper.getString(settingsManager.getPrefs(), "KEY_LAST_HOME_SCREEN", null);
    }

    /**
     * A true talHome records TAHomeFragment's simple name and false records CWTHomeFragment's; the
     * preferences are written only when that name differs from the stored one.
     */
    public static void setHomeScreen(SettingsManager settingsManager, boolean talHome) {
        SharedPreferences prefs = settingsManager.getPrefs();
        String currentHomeScreen = talHome ? telneTiaScreenName : cwtScreenName;
        String lastHomeScreen = ExtrasHelper.getString(prefs, "KEY_LAST_HOME_SCREEN");
        if (!currentHomeScreen.equals(lastHomeScreen)) {
            prefs.edit().putString("KEY_LAST_HOME_SCREEN", currentHomeScreen).apply();
        }
    }

    public static TimestampedTripAlerts getTravelAlertResponse(SettingsManager settingsManager) {
        // Returns whatever getObject yields for the versioned key, cast to TimestampedTripAlerts.
        TimestampedTripAlerts response = (TimestampedTripAlerts) settingsManager.getObject("KEY_TRAVEL_ALERT_RESPONSE_V1", TimestampedTripAlerts.class);
        return response;
    }

    public static void setTravelAlertResponse(SettingsManager settingsManager, TimestampedTripAlerts response) {
        settingsManager.putObject("KEY_TRAVEL_ALERT_RESPONSE_V1", response);
    }
}
