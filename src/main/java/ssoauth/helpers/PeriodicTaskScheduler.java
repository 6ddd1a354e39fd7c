package ssoauth.helpers;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.utils.common.utils.log.AppLog;

import java.lang.ref.WeakReference;

/**
 * PeriodicTaskScheduler -- runs a periodic background task and notifies a listener on the main thread
 */
public class PeriodicTaskScheduler {

    private static final String TAG = PeriodicTaskScheduler.class.getSimpleName();
    private boolean repeating    = true,
                    cancelled    = false;

    private WeakReference callbackRef;

    /**
     * Start a schedule task with a callback and cancellation.
     * @param callback Callback receives onTick() on the UI thread periodically until canceled
     * @param repeating can be set to false to stop scheduling more iterations
     */
    private void start(TickListener callback, boolean repeating) {
        // Only a weak reference is kept, so ticks stop once the listener is garbage-collected.
        callbackRef = new WeakReference(callback);
        scheduleNextRun(0);
        this.repeating = repeating;
    }

    /**
     * Create a periodic task scheduler that starts immediate and repeats indefinitely.
     * @param listener will be called whenever a new tick shall occur
     */
    public PeriodicTaskScheduler(TickListener listener) {
        start(listener, true);
    }

    /**
     * UI Callback that receives periodic updates on the UI thread.
     */
    public interface TickListener
    {
        /**
         * A tick has occurred.
         */
        void onTick();
    }

    private void scheduleNextRun(long millis) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, "scheduleNextRun");
        }

        // Runs are posted to the main looper, so runTask and each reschedule happen on the UI
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                runTask();
            }
        }, millis);
    }

    private void runTask() {
        // cancel only stops runs that have not started yet. A refresh already in flight still
        // finishes, but the check below drops its tick.
        if (cancelled) return;

        new WarmupTask(new TickListener() {
            @Override
            public void onTick() {
                TickListener callback = (TickListener)(callbackRef.get());
                if (repeating && callback != null && !cancelled) {
                    callback.onTick();
                    // The next run starts 50000 ms (50 s) after this tick. So the real period is
                    // 50 s plus the time the token refresh takes.
                    scheduleNextRun(50000);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Refreshes tokens off the UI thread, then notifies the listener from onPostExecute on the UI
     * thread.
     */
    private static class WarmupTask extends AsyncTask<Void, Integer, Void>
    {
        private TickListener callback;

        public WarmupTask(TickListener uiCallback)
        {
            this.callback = uiCallback;
        }

        protected void notifyDone(Void v)
        {
            super.onPostExecute(v);
            callback.onTick();
        }

        protected Void runWarmup(Void... vs) {
            // Look-ahead token refresh
            AuthenticationManager.getInstance().performActionWithFreshTokens
                    ("PortraitIntegrationWebView");

            return null;
        }

        @Override
        protected Void doInBackground(Void... vs) {
            return runWarmup(vs);
        }

        @Override
        protected void onPostExecute(Void v) {
            notifyDone(v);
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
