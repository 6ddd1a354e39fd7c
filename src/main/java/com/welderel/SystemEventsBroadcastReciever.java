/*
 * Reacts to system time, timezone, boot and locale broadcasts. The first three are forwarded to
 * SettingsManager and then to ItineraryNotificationService, with boot also sent to
 * ItineraryServiceController; a locale change instead resets cached date preferences, currency
 * rates and the country and state lists. Any other action is ignored.
 */
package com.welderel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galletix.utils.CountryRepository;
import com.galletix.utils.StateRepository;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.services.CurrencyRateCache;

public class SystemEventsBroadcastReciever extends BroadcastReceiver {

    private static final String LOG_TAG = SystemEventsBroadcastReciever.class.getName();

    /**
     * Runs the four refreshes in order; an exception stops the rest and is caught in
     * handleLocaleChanged.
     */
    private void refreshLocaleData(Context context, Intent intent) {

        DateUtils.resetPreferences(context);
        CurrencyRateCache.refreshAll(context);

        CountryRepository.invalidate();
        StateRepository.invalidate();
    }

    /**
     * Empty, so handleTimeSet does nothing of its own beyond this call.
     */
    private void onTimeChanged(Context context, Intent intent) {
    }

    /**
     * Failures are logged rather than thrown, so a failed refresh does not escape onReceive.
     */
    private void handleLocaleChanged(Context context, Intent intent) {
        try {
            refreshLocaleData(context, intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(LOG_TAG, "Failed to handle locale changed event", e);
        }
    }

    private void handleTimeSet(Context context, Intent intent) {
        onTimeChanged(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            SettingsManager.getInstance(context).onSystemBroadcast(action);
            handleTimeSet(context, intent);
            ItineraryNotificationService.onTimeChanged(context);
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            SettingsManager.getInstance(context).onSystemBroadcast(action);
            ItineraryNotificationService.onTimezoneChanged(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            SettingsManager.getInstance(context).onSystemBroadcast(action);
            ItineraryServiceController.sendBoot(context);
            ItineraryNotificationService.onBoot(context);
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            // Unlike the other three actions, a locale change is not passed to
            // SettingsManager.onSystemBroadcast.
            handleLocaleChanged(context, intent);
        }

    }
}
