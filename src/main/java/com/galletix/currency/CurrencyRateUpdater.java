/*
 * Throttles rate downloads. A fetch starts only when none is running and the last download is more
 * than the minimum interval away from the current time. Skipped requests get false through the
 * callback immediately; started ones hear back when the source reports.
 */
package com.galletix.currency;

import com.utils.common.utils.log.AppLog;

public class CurrencyRateUpdater {

    private CurrencyRateSource source;
    private boolean updating = false;
    private long minIntervalMillis;

    public CurrencyRateUpdater(CurrencyRateSource source, long minIntervalMillis) {
        this.source = source;
        this.minIntervalMillis = minIntervalMillis;
    }

    public static void logDebug(String message) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("currencyUpdater", message);
        }
    }

    public void updateIfNeeded(long lastDownloadTime, long currentTime, final RateUpdateCallback callback) {
        logDebug("updateCurrencyRates enter");

        boolean start;
        synchronized (this) {
            // The absolute difference is used, and it must exceed the interval. Example: with an
            // interval of 3600000, a last download at 1000 and a current time of 3601000, the
            // difference of 3600000 does not start a fetch; at 3601001 it does.
            start = !updating && Math.abs(currentTime - lastDownloadTime) > minIntervalMillis;
            if (start) {
                // Prevent parallel updates.
                updating = true;
            }
        }

        if (start) {
            logDebug("start update");
            source.fetchRates(new RateUpdateCallback() {
                @Override
                public void onComplete(boolean success) {
                    callback.onComplete(success);
                    // The flag is cleared only after the caller's callback returns, so an update
                    // requested from inside that callback is still ignored.
                    synchronized (CurrencyRateUpdater.this) {
                        updating = false;
                    }
                }
            });
        } else {
            logDebug("ignore updateCurrencyRates");
            callback.onComplete(false);
        }
    }
}
