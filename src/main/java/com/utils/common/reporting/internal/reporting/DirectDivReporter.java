/*
 * Sends analytics events to the server's events endpoint as fire-and-forget JSON requests, through
 * a process-wide singleton that holds a random session id and a limiter capping in-flight requests
 * at five. The public entry points check AppConfig.isReportingAllowed first. Then
 * sendDirectDivSafely builds a DirectDivRequest, registers its task with the limiter and runs it
 * on the download pool. A DownloadListener receives the callbacks and frees the task's limiter
 * slot on success, error and finish; failures are only logged. The session id and a cached
 * DivRetryPreferences are shared state, kept in volatile fields and written under the reporter's
 * lock.
 */
package com.utils.common.reporting.internal.reporting;

import android.content.Context;

import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.download.DirectDivRequest;
import com.utils.common.reporting.internal.reporting.download.DirectDivRequestBase;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.ViewDataDTO;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.welderel.DivRetryPreferences;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Sends direct div reports, keeping at most 5 requests running at a time.
 */
public class DirectDivReporter
{
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reporter seen
     * half built.
     */
    private volatile static DirectDivReporter instance;

    private WeakReference contextRef;
    /**
     * Created lazily as a random UUID; null means the next getSessionId call makes a new one.
     */
    private volatile String sessionId;
    /**
     * Cached by getSessionManager after its first lookup.
     */
    private volatile DivRetryPreferences sessionManager;
    /**
     * Shared by every thread that reports, so all access goes through its synchronized methods.
     */
    private final RequestLimiter limiter;

    /**
     * Only called from getInstance, which passes the application context.
     */
    private DirectDivReporter(Context context)
    {
        contextRef = new WeakReference(context);
        limiter = new RequestLimiter();
    }

    private void releaseRequest(DownloadFuture request)
    {
        limiter.release(request);
    }

    private void logError(Throwable error)
    {
        if (AppLog.isWarnEnabled())
        {
            AppLog.warn("com.galletix", "Error on direct div request: " + error);
        }
    }

    /**
     * Called from onFinish after onSuccess or onError may already have released the same request;
     * the repeated removal just returns false.
     */
    private void releaseCancelled(DownloadFuture request)
    {
        releaseRequest(request);
    }

    /**
     * Releases before logging, so the slot is already free if logging throws.
     */
    private void onRequestFailed(DownloadFuture request, Throwable error)
    {
        releaseRequest(request);
        logError(error);
    }

    /**
     * A null response, or one whose isSuccess is false, is logged as an error with no cause, and
     * an exception thrown during the check is logged as well. The finally block frees the slot in
     * every case, including when the check throws.
     */
    private void onRequestResponse(DownloadFuture request, BaseJsonResponse response)
    {
        try
        {
            if (response == null || !response.isSuccess())
            {
                logError(null);
            }
        }
        catch (Exception e)
        {
            if (AppLog.isWarnEnabled())
            {
                AppLog.warnWithThrowable("com.galletix", "failed to handle direct div download result: " + e, e);
            }
            logError(e);
        }
        finally
        {
            releaseRequest(request);
        }
    }

    /**
     * Catches any exception from building or starting a request, so none reaches the reporting
     * caller; failures are only logged, and only when warn logging is on.
     */
    private void sendDirectDivSafely(String module, String view,
                                     String event, String element,
                                     String value, ViewDataDTO viewData)
    {
        try
        {
            sendDirectDivRequest(module, view, event, element, value, viewData);
        }
        catch (Exception e)
        {
            if (AppLog.isWarnEnabled())
            {
                AppLog.warnWithThrowable("com.galletix", "failed to direct div: " + e, e);
            }
        }
    }

    /**
     * Does nothing unless a context is available and SettingsManager reports isNotReady as true.
     * Parameters go to request fields under other names: view to element, module to event, event
     * to view, element to type and value to category, and module is set to null. Example: view
     * "home", value "btn" and module "search" give the cache key "ui_home_btn_search".
     */
    private void sendDirectDivRequest(String module, String view,
                                      String event, String element,
                                      String value, ViewDataDTO viewData)
    {
        Context context = getContext();
        if (context != null && SettingsManager.getInstance(context).isNotReady())
        {
            // The two true flags make authentication required and add the auth header, as passed
            // on by the DirectDivRequest constructor.
            DirectDivRequest request = new DirectDivRequest(ServerEnvironments.getInstance().getEventsAddUrl(), true, true);
            request.setHandleAllHttpStatusCodes(false);
            request.setTimestamp(timeNow());
            request.setSessionId(getSessionId());
            request.setElement(view);
            request.setEvent(module);
            request.setModule(null);
            request.setCacheKey(DirectDivRequestBase.buildUiKey(view, value, module));
            request.setType(element);
            request.setView(event);
            request.setCategory(value);
            request.setViewData(viewData);

            RequestConfig requestConfig = request.createRequest();

            // create the download
            RequestDownload.RequestTask task = new RequestDownload.RequestTask(requestConfig, new DownloadListener());
            // The slot is taken before the task starts, so it is already held when any callback
            // runs. When five live tasks are tracked, the event is dropped rather than queued.
            if (limiter.tryAcquire(task))
            {
                // execute it
                try
                {
                    task.executeOnPool();
                }
                catch (Exception e)
                {
                    // release it
                    limiter.release(task);
                    if (AppLog.isWarnEnabled())
                    {
                        AppLog.warnWithThrowable("com.galletix", "failed to handle direct div request: " + e, e);
                    }
                }
            }
            else if(AppLog.isLoggingEnabled())
            {
                AppLog.debug("com.galletix", "too many direct div requests, ignoring new");
            }
        }
    }

    /**
     * Looks up the singleton through the global AppContext rather than the reporter's stored
     * reference. The lookup runs outside the lock; only the write is synchronized.
     */
    private DivRetryPreferences getSessionManager()
    {
        DivRetryPreferences instance = sessionManager;
        if (instance == null) {
            instance = DivRetryPreferences.getInstance(AppContext.getContext());
            synchronized (this) {
                sessionManager = instance;
            }
        }
        return instance;
    }

    /**
     * Derives an instance using the passed context.
     *
     * @param context the context, can't be null.
     * @return the instance.
     */
    public static DirectDivReporter getInstance(Context context)
    {
        // On the first call the passed context must not be null, or a NullPointerException is
        // thrown, and a null application context gives IllegalStateException. The second read
        // inside the lock stops two threads from each creating a reporter; later calls ignore the
        // passed context.
        DirectDivReporter result = instance;
        if (result == null)
        {
            Context appContext = context.getApplicationContext();
            if (appContext == null)
            {
                throw new IllegalStateException("Application context is null");
            }
            synchronized (DirectDivReporter.class)
            {
                result = instance;
                if (result == null)
                {
                    result = new DirectDivReporter(appContext);
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Wall-clock epoch milliseconds, used as the request timestamp.
     */
    static final long timeNow()
    {
        return System.currentTimeMillis();
    }

    /**
     * Reads the global AppContext on each call, not the weak reference set in the constructor.
     */
    private final Context getContext()
    {
        return AppContext.getContext();
    }

    /**
     * Retrieves the session id. The value is created on the first call
     * and stays the same until {@link #clearSessionId()} is called.
     *
     * @return the session id.
     */
    public String getSessionId()
    {
        // Same double-checked pattern as getInstance; the volatile field lets the unlocked read
        // see an id set by another thread.
        String result = sessionId;
        if (result == null)
        {
            synchronized (this)
            {
                result = sessionId;
                if (result == null)
                {
                    result = UUID.randomUUID().toString();
                    sessionId = result;
                }
            }
        }
        return result;
    }

    /**
     * Passes a logout to the session manager.
     */
    public void notifyLogout(final boolean clearSessionId)
    {
        try
        {
            // Only forwards the flag; the reporter's own sessionId is left alone here and is reset
            // only by clearSessionId. Exceptions from the session manager are logged, not thrown.
            getSessionManager().resetRetryState(clearSessionId);
        }
        catch (Exception e)
        {
            if (AppLog.isWarnEnabled())
            {
                AppLog.warn("com.galletix", "failed to handle logout: " + e);
            }
        }
    }

    /**
     * Clears the session id, so that a new one is created on the next use.
     */
    public void clearSessionId()
    {
        synchronized (this)
        {
            // Takes the same lock as the creation step in getSessionId, so a clear cannot
            // interleave with it.
            sessionId = null;
        }
    }

    /**
     * Tells if the app has direct reporting enabled.
     *
     * @return true if it is enabled.
     */
    public final boolean isReportingEnabled()
    {
        return AppConfig.isReportingAllowed();
    }

    /**
     * Tells how many report calls may be done currently.
     *
     * @return the number of reports that may be triggered now.
     */
    public int getAvailableSlots()
    {
        // Counts tracked tasks, which can include finished ones not yet evicted, so the result may
        // be lower than the real free capacity.
        return limiter.getRemainingCapacity();
    }

    /**
     * A null event, or reporting turned off, makes the call do nothing.
     */
    public void reportEvent(final DirectReportEvent event) {
        if (event != null && isReportingEnabled()) {
            sendDirectDivSafely(event.getModule(), event.getView(), event.getEvent(), event.getElement(), event.getValue(), event.getViewData());
        }
    }

    /**
     * Triggers a report.
     *
     * @param module   the module.
     * @param view     the view.
     * @param event    the event.
     * @param element  the element.
     * @param value    the value, can be null.
     * @param viewData the view reporting data.
     */
    public void reportDirectDiv(final String module, final String view,
                                final String event, final String element,
                                final String value, final ViewDataDTO viewData)
    {
        // Unlike reportEvent there is no null check; null arguments flow into the request fields
        // and the cache key.
        if (isReportingEnabled())
        {
            sendDirectDivSafely(module, view, event, element, value, viewData);
        }
    }

    /**
     * Hook for direct div events; does nothing here.
     */
    public void onDirectDivEvent(final String name, final String value)
    {
    }

    /**
     * Keeps at most five requests. The WeakHashMap keys let a request drop out once it is garbage
     * collected even if no callback released it; the stored time only acts as a non-null value
     * that release can detect.
     */
    static final class RequestLimiter
    {
        final WeakHashMap requests = new WeakHashMap();
        public RequestLimiter()
        {
        }

        public synchronized boolean tryAcquire(final DownloadFuture request)
        {
            boolean result = false;
            if (request != null)
            {
                // When the map is full, finished tasks are evicted until a place frees. Example:
                // with five tracked and two done, the loop removes the first done one, the size
                // becomes four and the loop stops with room.
                boolean shouldSend = requests.size() < 5;
                if (!shouldSend)
                {
                    Iterator e = requests.keySet().iterator();
                    while (e.hasNext())
                    {
                        DownloadFuture nextReq = (DownloadFuture) e.next();
                        if (nextReq == null || nextReq.isDone())
                        {
                            e.remove();
                            shouldSend = requests.size() < 5;
                            if (shouldSend)
                            {
                                break;
                            }
                        }
                    }
                }
                if (shouldSend)
                {
                    // Adding a request already tracked only replaces its time and takes no extra
                    // slot.
                    requests.put(request, System.currentTimeMillis());
                    result = true;
                }
            }
            return result;
        }

        /**
         * Example: three tracked gives 2; the clamp keeps the result at 0 rather than negative.
         */
        public synchronized int getRemainingCapacity()
        {
            int result = 0;
            int requestSize = requests.size();
            if (5 > requestSize)
            {
                result = 5 - requestSize;
            }
            return result;
        }

        /**
         * True only for a request still tracked, so a second release of the same request returns
         * false.
         */
        public synchronized boolean release(final DownloadFuture request)
        {
            return requests.remove(request) != null;
        }
    }

    /**
     * Routes download callbacks back to the reporter; every completion callback here frees the
     * request's slot, and repeated frees are harmless map removals.
     */
    final class DownloadListener implements RequestListener
    {
        @Override
        public void onSuccess(DownloadFuture request, Object result)
        {
            // A result that is not a BaseJsonResponse throws ClassCastException here, before
            // onRequestResponse runs.
            this.handleResponse(request, (BaseJsonResponse) result);
        }

        public void handleResponse(DownloadFuture request, BaseJsonResponse value)
        {
            DirectDivReporter.this.onRequestResponse(request, value);
        }

        @Override
        public void onError(DownloadFuture request, Throwable error,
                            int errorCode, DownloadCallbackErrors.DownloadError errorDetails)
        {
            // The error code and details are dropped; only the throwable reaches the log.
            DirectDivReporter.this.onRequestFailed(request, error);
        }

        @Override
        public void onStart(DownloadFuture request)
        {
        }

        @Override
        public void onFinish(DownloadFuture request)
        {
            // Runs after success or error have already released the slot; the extra removal
            // changes nothing.
            DirectDivReporter.this.releaseCancelled(request);
        }
    }
}
