/*
 * Worker whose doWork logs a start message and a finish message and then returns success.
 * onStopped logs the stop at debug level after the base class has handled it.
 */
package com.welderel.remotefilessyncservice;

import android.content.Context;

import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import com.utils.common.utils.log.AppLog;
import com.welderel.itineraryservice.ItineraryServiceWorkerBase;

public class CurrencyUpdateWorker extends ItineraryServiceWorkerBase {
    private static final String LOG_TAG = AppLog.getTag(CurrencyUpdateWorker.class);

    public CurrencyUpdateWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();

        if(AppLog.isLoggingEnabled()) {
            AppLog.debug(LOG_TAG, "onStopped called for worker with UID: [" + getId() + "]");
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        // The result starts as success and is never reassigned, so the method returns success even
        // after a caught exception.
        ListenableWorker.Result retVal = ListenableWorker.Result.success();

        try {
            if(AppLog.isLoggingEnabled()) {
                AppLog.debug(LOG_TAG, "doWork starting for worker with UID: [" + getId() + "]");
            }

            if(AppLog.isLoggingEnabled()) {
                AppLog.debug(LOG_TAG, "doWork finished (not waiting for update to finish) for worker with UID: [" + getId() + "] with result: " + retVal);
            }
        } catch(Exception e) {
            if(AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(LOG_TAG, "Failed on doWork for worker with UID: [" + getId() + "]", e);
            }
        }

        return retVal;
    }
}
