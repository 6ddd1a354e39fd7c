/*
 * Runs the itinerary sync as a WorkManager job that needs a connected network and retries with
 * exponential backoff. doWork asks the controller singleton to run the sync and converts its int
 * code to a WorkManager Result through toResult. onStopped tells the controller that the worker
 * was stopped. Both paths log but swallow exceptions.
 */
package com.welderel.itineraryservice;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.utils.common.utils.log.AppLog;

import java.util.concurrent.TimeUnit;

public class ItineraryServiceSyncWorker extends ItineraryServiceWorkerBase {

    private static final String WORKER_TAG = AppLog.getTag(ItineraryServiceSyncWorker.class);

    public ItineraryServiceSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static OneTimeWorkRequest createRequest() {
        OneTimeWorkRequest.Builder builder = newRequestBuilder();
        return builder.build();
    }

    /**
     * Same request as createRequest, but the first run waits 15000 ms, which is 15 seconds.
     */
    public static OneTimeWorkRequest createDelayedRequest() {
        OneTimeWorkRequest.Builder requestBuilder = newRequestBuilder();
        requestBuilder.setInitialDelay(15000L, TimeUnit.MILLISECONDS);
        return requestBuilder.build();
    }

    private static OneTimeWorkRequest.Builder newRequestBuilder() {
        // The job is only eligible to run while a network connection is available.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ItineraryServiceSyncWorker.class);
        builder.setConstraints(constraints);
        // Retry results, code 2 in toResult, back off exponentially from a 15-second base.
        builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15000L, TimeUnit.MILLISECONDS);
        return builder;
    }

    @Override
    public void onStopped() {
        // The framework's own stop handling runs first; a failure in the controller callback is
        // then logged and swallowed.
        super.onStopped();
        try {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(WORKER_TAG, "onStopped called for worker with UID: [" + getId() + "]");
            }
            ItineraryServiceController.getInstance().onWorkerStopped(this);
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(WORKER_TAG, "onStopped finished for worker with UID: [" + getId() + "]");
            }
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(WORKER_TAG, "Failed on onStopped for worker with UID: [" + getId() + "]", e);
            }
        }
    }

    @Override
    public Result doWork() {
        Result result = null;
        try {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(WORKER_TAG, "doWork starting for worker with UID: [" + getId() + "]");
            }
            // Runs synchronously on the worker thread, so the job lasts as long as the
            // controller's sync.
            int runResult = ItineraryServiceController.getInstance().getWorkResult(this);
            result = toResult(runResult);
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(WORKER_TAG, "doWork finished for worker with UID: [" + getId() + "] with result: " + result);
            }
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(WORKER_TAG, "Failed on doWork for worker with UID: [" + getId() + "]", e);
            }
        }
        // If the sync threw, result is still null and the job reports success, so an exception
        // causes neither a retry nor a failure.
        return result != null ? result : Result.success();
    }
}
