/*
 * Runs HTTP requests described by a RequestConfig on a bounded thread pool, using a shared, lazily
 * built OkHttp client, and reports the outcome to a RequestListener. A RequestTask wraps a worker
 * Callable in a TaskFuture. start hands that future to an executor, and the worker builds, sends
 * and parses the call in doInBackground. The future's done hook then routes the outcome to
 * onSuccess, onError or onFinish, followed by onCleanup. When the main pool is saturated, tasks
 * are flagged as rejected and moved to a one-thread fallback pool, where they fail at once through
 * the normal error path.
 */
package com.utils.common.utils;

import android.os.Process;
import android.os.SystemClock;

import com.utils.common.RequestHelper;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.OkHttpRequestSettings;
import com.utils.common.utils.download.OkHttpResponseWrapper;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.RequestSpec;
import com.utils.common.utils.download.happydownload.impl.ok.HttpClientHelper;
import com.utils.common.utils.download.impl.NoOpHandler;
import com.utils.common.utils.download.okhttp.interceptor.GzipResponseInterceptor;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class RequestDownload {

    /**
     * Created when the class is initialized, so the executor pools exist from then on; the OkHttp
     * client is built only on the first getClient call.
     */
    private static final ClientHolder holder = new ClientHolder();

    /**
     * The same cached string is also set as the User-Agent header on every request in
     * configureBuilders.
     */
    public static String getUserAgent() {
        return holder.getUserAgent();
    }

    private static final class ClientHolder {
        /**
         * Both fields are volatile because they are published by double-checked locking in
         * getClient and getUserAgent.
         */
        private volatile OkHttpClient client;
        private volatile String userAgent;

        private final String logTag = RequestDownload.class.getCanonicalName();
        private final ThreadPoolExecutor executor = createExecutor();
        private final LoggingInterceptor loggingInterceptor = new LoggingInterceptor(logTag);

        /**
         * The gzip interceptor is added as an application interceptor on the shared client, so
         * every per-request client derived from it with newBuilder inherits it.
         */
        private static OkHttpClient createClient() {
            final OkHttpClient.Builder builder = HttpClientHelper.newClientBuilder();
            builder.addInterceptor(new GzipResponseInterceptor());

            return builder.build();
        }

        /**
         * Builds two pools and returns only the main one; the fallback is reachable solely through
         * the main pool's rejection handler.
         */
        private static ThreadPoolExecutor createExecutor() {
            final ThreadFactory fac = createThreadFactory("Failure Task2 #");
            // With one thread and 100 queue slots, the fallback holds at most 101 tasks; the
            // AbortPolicy throws RejectedExecutionException for the next one, and that exception
            // propagates out of the main pool's execute call.
            final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(100);
            // Fallback executor that receives the tasks rejected by the main executor
            final ThreadPoolExecutor exe = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                    queue, fac, new ThreadPoolExecutor.AbortPolicy());

            // Lets even the single core thread die after 10 seconds idle, so an unused fallback
            // pool holds no thread.
            exe.allowCoreThreadTimeOut(true);

            final LinkedBlockingQueue<Runnable> queue2 = new LinkedBlockingQueue<>(20);
            final ThreadFactory fac2 = createThreadFactory("Task2 #");
            // With 3 core threads, 8 maximum and a 20-slot queue, the first 3 tasks start threads
            // and the next 20 wait in the queue. Up to 5 more threads are then added, so the 29th
            // concurrent task goes to FallbackRejectionHandler.
            final ThreadPoolExecutor exe2 = new ThreadPoolExecutor(3, 8, 10L, TimeUnit.SECONDS,
                    queue2, fac2, new FallbackRejectionHandler(exe));

            exe2.allowCoreThreadTimeOut(true);

            return exe2;
        }

        /**
         * Each factory has its own counter starting at 1, so threads are named e.g. "Task2 #1",
         * "Task2 #2" per pool.
         */
        private static ThreadFactory createThreadFactory(final String prefix) {
            return new ThreadFactory() {
                private final AtomicInteger counter = new AtomicInteger(1);
                @Override
                public Thread newThread(final Runnable runnable) {
                    return new Thread(runnable, prefix + counter.getAndIncrement());
                }
            };
        }

        /**
         * Double-checked lazy init of a constant string; the lock only ensures one assignment,
         * since every caller gets the same value.
         */
        String getUserAgent() {
            String ua = userAgent;
            if (ua == null) {
                synchronized (this) {
                    ua = userAgent;
                    if (ua == null) {
                        ua = userAgent = "TripPlanner Android(4.11.0)";
                    }
                }
            }

            return ua;
        }

        ThreadPoolExecutor getExecutor() {
            return executor;
        }

        /**
         * Double-checked locking on the volatile field ensures createClient runs once even when
         * several worker threads request the client at the same time.
         */
        OkHttpClient getClient() {
            OkHttpClient cli = client;
            if (cli == null) {
                synchronized (this) {
                    cli = client;
                    if (cli == null) {
                        cli = client = createClient();
                    }
                }
            }

            return cli;
        }

        LoggingInterceptor getLoggingInterceptor() {
            return loggingInterceptor;
        }

        String getLogTag() {
            return logTag;
        }
    }

    /**
     * Turns a saturated main pool into a fast failure for RequestTask futures instead of throwing
     * from execute.
     */
    private static final class FallbackRejectionHandler implements RejectedExecutionHandler {
        private final ThreadPoolExecutor fallbackExecutor;

        FallbackRejectionHandler(final ThreadPoolExecutor exe) {
            fallbackExecutor = exe;
        }

        private static RequestTask.TaskFuture asRequestFuture(final Runnable runnable) {
            return runnable instanceof RequestTask.TaskFuture ?
                    (RequestTask.TaskFuture) runnable : null;
        }

        @Override
        public void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor executor) {
            final RequestTask.TaskFuture tf = asRequestFuture(runnable);
            // Only TaskFuture runnables can be re-routed; other runnables, a rejection coming from
            // the fallback pool itself, or a missing fallback all throw to the caller of execute.
            if (tf == null || executor == fallbackExecutor || fallbackExecutor == null) {
                throw new RejectedExecutionException();
            }

            // If the fallback pool is shut down, nothing is thrown and the runnable is not run
            // anywhere.
            if (!fallbackExecutor.isShutdown()) {
                // The flag must be set before execute: the worker checks it first and rethrows it,
                // so the future completes with an ExecutionException and done() reports onError
                // with this exception as the cause.
                tf.rejectWith(new RejectedExecutionException("too many tasks"));
                fallbackExecutor.execute(runnable);
            }
        }
    }

    /**
     * Logs each request's URL and headers at debug level, then forwards the request unchanged.
     */
    public static class LoggingInterceptor implements Interceptor {

        private final String tag;

        LoggingInterceptor(final String tag) {
            this.tag = tag;
        }

        @Override
        public Response intercept(final Chain chain) throws IOException {
            final Request request = chain.request();

            // Checked again per call, because logging can be switched off after the interceptor
            // was added to a client.
            if (AppLog.isLoggingEnabled()) {
                final String msg = "Request url: " + request.url() + "\nRequest headers:\n" + request.headers();
                AppLog.debug(tag, msg);
            }

            return chain.proceed(request);
        }
    }

    /**
     * One-shot download task: it implements DownloadFuture by delegating to its TaskFuture and
     * exposes callback-driven completion through RequestListener.
     */
    public static class RequestTask implements DownloadFuture {

        private final RequestListener callback;
        private final RequestConfig request;
        private final Callable worker;
        private final TaskFuture future;
        /**
         * Written by the rejection handler's thread and read by the worker thread, hence volatile.
         */
        private volatile RejectedExecutionException rejection;

        private volatile Status status = Status.PENDING; // Execution future state, just for the client
        private volatile boolean finished = false; // Set when the task was cancelled or interrupted
        private volatile boolean failed = false; // Task failed indicator
        /**
         * Read in configureBuilders while doInBackground runs, so it only takes effect if set
         * before the task starts.
         */
        private volatile boolean retryOnFailure = false; // Failure retry indicator
        private volatile boolean ready = false;
        private volatile long startTimeMillis = 0;

        public RequestTask(final RequestConfig req, final RequestListener cb) {
            this(req, cb, 1);
        }

        /**
         * priority is passed to Process.setThreadPriority on whichever pool thread runs the task;
         * the two-argument constructor uses 1.
         */
        public RequestTask(final RequestConfig req, final RequestListener cb, final int priority) {
            if (req == null) {
                throw new IllegalArgumentException("null request not allowed");
            }

            request = req;
            // Substituting a NoOpHandler keeps callback non-null, so later callback calls need no
            // null checks.
            callback = cb == null ? defaultCallback(null) : cb;
            worker = new Callable() {
                @Override
                public Object call() {
                    // Checked before any work so a task moved to the fallback pool fails
                    // immediately without touching the network.
                    final RejectedExecutionException exe = rejection;

                    if (exe != null) {
                        throw exe;
                    }

                    // This changes the priority of the pool thread itself, and pooled threads are
                    // reused for later tasks.
                    Process.setThreadPriority(priority);
                    return doInBackground();
                }
            };
            // The future is created once per task, which together with the status check in start
            // lets a RequestTask run only one time.
            future = new TaskFuture(worker);
        }

        public final DownloadFuture executeOnPool() {
            return start(holder.getExecutor());
        }

        public final DownloadFuture executeSerially() {
            return start(DirectExecutor.instance);
        }

        /**
         * The status check and the switch to RUNNING share one lock, so of two concurrent start
         * calls only one proceeds and the other throws IllegalStateException.
         */
        private final DownloadFuture start(final Executor executor) {
            synchronized (this) {
                switch (status) {
                    case PENDING:
                        break;
                    case RUNNING:
                        throw new IllegalStateException("Cannot execute task: already running.");
                    case FINISHED:
                        throw new IllegalStateException("Cannot execute task: already executed");
                    default:
                        throw new IllegalStateException("Cannot execute task, unknown status: " + status);
                }

                status = Status.RUNNING;
            }

            reset();
            // A RejectedExecutionException thrown by the executor reaches the caller of
            // executeOnPool or executeSerially.
            executor.execute(future);

            return this;
        }

        /**
         * A successful cancel makes FutureTask invoke done(), which sees a CancellationException
         * and calls complete().
         */
        public final boolean cancel(final boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public final Object get() { // Implementation of the Future interface
            try {
                return future.get();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        /**
         * Builds a per-request client and request, executes the call synchronously on the current
         * thread and returns the handler's parsed result. Any failure is rethrown unchanged for
         * the future to record.
         */
        protected Object doInBackground() {
            try {
                Object result = null;

                final RequestSpec requestSpec = request.getRequest(); // Wrapper around the OkHttp's request

                final String dest = requestSpec.getMethod(); // Destination URL

                // Check eventual token expired issues
                MainVariantProvider.getMainVariant().performTokenCheckBlocked(dest);

                final RequestBody body = requestSpec.getBody(); // For GET it is null

                // Client settings
                final OkHttpClient.Builder clientBuilder = holder.getClient().newBuilder();

                final Request.Builder requestBuilder;

                // A null body yields a GET; a non-null body yields a POST to the same URL.
                if (body == null) {
                    requestBuilder = new Request.Builder();
                    requestBuilder.url(dest);
                } else {
                    requestBuilder = new Request.Builder();
                    requestBuilder.url(dest);
                    requestBuilder.post(body);

                    // Redirects are disabled for POST, so a 3xx response reaches the status check
                    // below instead of being followed.
                    clientBuilder.followRedirects(false);
                    clientBuilder.followSslRedirects(false);
                }

                if (AppLog.isLoggingEnabled()) {
                    // As a network interceptor it logs the request as sent on the wire, including
                    // headers OkHttp adds.
                    clientBuilder.addNetworkInterceptor(holder.getLoggingInterceptor());
                }

                // Runs before the spec's configure hooks, so the spec can still override the
                // User-Agent and retry setting.
                configureBuilders(clientBuilder, requestBuilder);

                // Allows to alter the request parameters
                final OkHttpRequestSettings settings = new OkHttpRequestSettings(clientBuilder, requestBuilder);
                // configure runs first and configureFinal last, so configureFinal sees and can
                // replace anything configure set.
                requestSpec.configure(settings);

                // Final configuration step for last minute changes
                requestSpec.configureFinal(settings);

                // Read back from settings because the spec may have replaced the builders it was
                // given.
                final Request.Builder wrBuilder = settings.getRequestBuilder(); // Wrapped builder
                final OkHttpClient.Builder wrappedClientBuilder = settings.getClientBuilder(); // Wrapped client build

                // header() replaces existing values, so default and auth headers added here
                // override same-named headers the spec set.
                addHeaders(wrBuilder, requestSpec, dest);
                // Create client and request instances
                final OkHttpClient client = wrappedClientBuilder.build();
                com.appdynamics.eumagent.runtime.networkrequests.c.a(wrBuilder);
                final Request req = wrBuilder.build();

                // Both timestamps use elapsedRealtime; the end is taken after execute returns,
                // i.e. once the response headers have arrived, and before the body is read.
                final long start = SystemClock.elapsedRealtime();
                final Response resp = client.newCall(req).execute();
                OkHttpResponseWrapper raw = null;
                try {
                    final int statusCode = resp.code();
                    final long end = SystemClock.elapsedRealtime();

                    // Statuses the config does not accept become IOExceptions by range: 404 gives
                    // "unexpected client error", 503 gives "server error", and e.g. 302 gives
                    // "unable to handle".
                    if (!request.isStatusAccepted(statusCode)) {
                        if (statusCode >= 400 && statusCode < 500) {
                            throw new IOException("unexpected client error, HTTP status code: " + statusCode);
                        }
                        if (statusCode >= 500 && statusCode < 600) {
                            throw new IOException("server error, HTTP status code: " + statusCode);
                        }
                        throw new IOException("unable to handle HTTP status code: " + statusCode);
                    }

                    // raw is assigned only after the status passes, which tells the finally block
                    // who must release the response.
                    raw = new OkHttpResponseWrapper(resp);
                    raw.setAssignedStatusCode(statusCode);
                    raw.setRequestElapsedRealtimeTimestamp(start);
                    raw.setResponseElapsedRealtimeTimestamp(end);

                    // The handler's return value becomes the future's result and is later
                    // delivered to onSuccess.
                    result = request.getHandler().parse(this, raw, raw);
                } finally {
                    // Parsing is completed here, so the body is not needed anymore
                    if (raw == null) {
                        // When raw is null (rejected status or a failure while building the
                        // wrapper), the response is closed directly; otherwise the wrapper
                        // releases it through finish().
                        DataStreams.closeQuietly(resp);
                    } else {
                        raw.finish();
                    }
                }

                return result;
            } catch (Throwable t) {
                // Needed because the worker's call() declares no checked exceptions; the original
                // throwable, e.g. an IOException, is what FutureTask stores as the cause.
                throw sneakyThrow(t);
            }
        }

        /**
         * Only sets the failed flag and calls onError with status 446; it does not change the
         * future, status or finished flag.
         */
        public void simulateError() {
            setFailed(true);
            callback.onError(this, new RuntimeException("Mock error"), 446, null);
        }

        /**
         * Marks the task finished before notifying, so isCancelled already returns true inside
         * onFinish.
         */
        protected void complete() {
            markFinished();
            callback.onFinish(this);
        }

        /**
         * Clears flags before submission so a stale failed or finished value from construction
         * time is not visible while running.
         */
        protected void reset() {
            finished = false;
            failed = false;
        }

        /**
         * onCleanup runs in a try so status becomes FINISHED even if the callback throws.
         */
        private void finish(final Object result) {
            try {
                callback.onCleanup(this);
            } finally {
                status = Status.FINISHED;
            }
        }

        /**
         * True after cancellation or interruption, because complete() sets finished in both cases.
         */
        public final boolean isCancelled() {
            return finished || future.isCancelled();
        }

        final void setRejection(final RejectedExecutionException e) {
            rejection = e;
        }

        private final void setFailed(final boolean isFail) {
            failed = isFail;
        }

        private final void markFinished() {
            finished = true;
        }

        private void onSuccess(final Object result) {
            setFailed(false);
            callback.onSuccess(this, result);
        }

        @Override
        public final boolean isDone() {
            // True once finish() has run or the underlying future has completed in any way.
            return getStatus() == Status.FINISHED || future.isDone();
        }

        public final Status getStatus() {
            return status;
        }

        public final void setRetryOnFailure(final boolean retry) {
            retryOnFailure = retry;
        }

        // Private Helpers ============================================================================

        private static NoOpHandler defaultCallback(final NoOpHandler handler) {
            return handler == null ? new NoOpHandler() : handler;
        }

        private void addHeaders(final Request.Builder builder, final RequestSpec reqSpec, final String dest) {
            // The value from getUrl is sent as the Content-Encoding header when it is non-null.
            final String encoding = reqSpec.getUrl();
            if (encoding != null) {
                builder.header("Content-Encoding", encoding);
            }

            Map<String, String> map = new HashMap<>();
            // Default headers go in first and auth headers second into the same map, so an auth
            // entry replaces a default entry with the same key.
            RequestHelper.putDefaultHeaders(map, dest);
            RequestHelper.putAuthHeaders(map, dest);

            final Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> headers : entries) {
                String key = headers.getKey();
                String value = headers.getValue();

                // Only pairs accepted by hasValidStringPair are copied onto the request.
                if (RequestHelper.hasValidStringPair(key, value)) {
                    builder.header(key, value);
                }
            }
        }

        private void configureBuilders(final OkHttpClient.Builder clientBuilder, final Request.Builder requestBuilder) {
            clientBuilder.retryOnConnectionFailure(retryOnFailure);
            requestBuilder.header("User-Agent", RequestDownload.getUserAgent());
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
            throw (T) t;
        }

        /**
         * FutureTask whose done() hook turns the task's outcome into callback calls on the thread
         * that completed or cancelled it.
         */
        class TaskFuture extends FutureTask {

            public TaskFuture(final Callable callable) {
                super(callable);
            }

            /**
             * Used by the rejection handler to flag the task before it is re-queued on the
             * fallback pool.
             */
            final void rejectWith(final RejectedExecutionException error) {
                setRejection(error);
            }

            @Override
            protected void done() {
                Object result = null;
                boolean succeeded = false;

                try {
                    // The future is already complete when done() runs, so this get does not block.
                    result = get();
                    succeeded = true;
                    // onSuccess sits inside the try: if the callback throws, the Throwable branch
                    // logs it and sets failed, but skips onError because succeeded is already
                    // true.
                    onSuccess(result);
                } catch (InterruptedException e) {
                    try {
                        if (AppLog.isWarnEnabled()) {
                            AppLog.warnWithThrowable(holder.getLogTag(), "Interrupted while executing task", e);
                        }

                        complete();
                    } finally {
                        setFailed(true);
                    }
                } catch (ExecutionException e) {
                    try {
                        setFailed(true);
                        callback.onError(RequestTask.this, e.getCause(), 0, null);
                    } finally {
                        setFailed(true);
                    }
                } catch (CancellationException e) { // cancelled
                    try {
                        complete();
                    } finally {
                        setFailed(true);
                    }
                } catch (Throwable t) {
                    try {
                        AppLog.errorWithThrowable(holder.getLogTag(), "An error occurred while executing task", t);
                        if (!succeeded) {
                            setFailed(true);
                            callback.onError(RequestTask.this, t, 0, null);
                        }
                    } finally {
                        setFailed(true);
                    }
                } finally {
                    // Runs after every branch, so onCleanup is called and status becomes FINISHED
                    // whatever the outcome.
                    finish(result);
                }
            }
        }
    }

    /**
     * Status only moves from PENDING to RUNNING in start and to FINISHED in finish; nothing in
     * this class sets it back to PENDING.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED
    }
}
