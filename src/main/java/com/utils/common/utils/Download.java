/*
 * Runs HTTP downloads on a shared, bounded thread pool and hands the outcome to a
 * DownloadCallback. A DownloadTask wraps a Callable in a FutureTask. executeOn moves the task from
 * PENDING to RUNNING and submits it. On a worker thread the callable builds an OkHttp request from
 * the callback's text or binary body, timeout and headers. When the FutureTask completes, done()
 * passes the bytes or the cancellation back to the callback. Each request derives its own builder
 * from one lazily built, shared OkHttpClient, and a task can be executed only once.
 */
package com.utils.common.utils;

import android.os.Process;

import com.appdynamics.eumagent.runtime.networkrequests.c;
import com.galletix.utils.AppContext;
import com.utils.common.RequestHelper;
import com.utils.common.utils.download.happydownload.impl.ok.HttpClientHelper;
import com.utils.common.utils.download.okhttp.interceptor.GzipResponseInterceptor;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class Download {
	/**
	 * An interface to implement to receive the download result.
	 */
	public interface DownloadCallback {
		/**
		 * Receives null when the device is offline, when the status is not 200 or the body is
		 * missing, or when an exception was reported through onError; it runs on the pool thread,
		 * not the caller's.
		 */
		void onResult(byte[] data);
		/**
		 * Codes come from executeRequest: 2 when no network is available, 1 when building or
		 * executing the call throws.
		 */
		void onError(int error);
		void onCancelled();
		String getRequestText();
		byte[] getRequestBody();
		/**
		 * Milliseconds. Any value of 0 or below leaves the shared client's connect and read
		 * timeouts unchanged.
		 */
		int getTimeout();
		/**
		 * Elements are cast to NamedValue when headers are added. Null entries and pairs rejected
		 * by RequestHelper.hasValidStringPair are skipped.
		 */
		ArrayList getHeaders();
	}
	
	public static enum Status {
		PENDING, RUNNING, FINISHED
	}
	
	public static class DownloadTask {
		/**
		 * Volatile because executeOn reads and writes it on the calling thread, while done() sets
		 * FINISHED on a worker thread.
		 */
		private volatile Status status = Status.PENDING;
		private final String url;
		private final DownloadCallback callback;
		private final Callable callable;
		private final FutureTask futureTask;
		
		public DownloadTask(String url, DownloadCallback callback) {
			this.url = url;
			this.callback = callback;
			this.callable = new Callable() {
				public byte[] call() {
					// Lowers this pool thread's priority so the blocking network call competes
					// less with foreground threads.
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					return executeRequest();
				}
			};
			this.futureTask = new FutureTask(this.callable) {
				@Override
				protected void done() {
					byte[] result = null;
					try {
						result = (byte[])get();
					} catch (InterruptedException e) {
						AppLog.warnThrowable(LOG_TAG, e);
					} catch (ExecutionException e) {
						throw new RuntimeException("An error occured while executing doInBackground()", e.getCause()); //NOSONAR
					} catch (CancellationException e) {
						// Cancellation returns early, so onResult is not called for a cancelled
						// task.
						onCancelled();
						return;
					} catch (Throwable t) {
						throw new RuntimeException("An error occured while executing doInBackground()", t);
					}
					finishWithResult(result);
				}
			};
		}
		
		void onPreExecute() {}
		
		private void finishWithResult(byte[] result) {
			// The callback runs before status becomes FINISHED, so getStatus() still reports
			// RUNNING from inside onResult.
			notifyResult(result);
			status = Status.FINISHED;
		}
		
		void notifyResult(byte[] data) {
			final DownloadCallback callback = this.callback;
			if (callback != null) {
				callback.onResult(data);
			}
		}
		
		void onCancelled() {
			callback.onCancelled();
		}
		
		byte[] getRequestBody() {
			final DownloadCallback callback = this.callback;
			if (callback != null) {
				return callback.getRequestBody();
			}
			
			return null;
		}
		
		String getRequestText() {
			final DownloadCallback callback = this.callback;
			if (callback != null) {
				String text = callback.getRequestText();
				
				if (AppLog.isLoggingEnabled()) {
					AppLog.debug(LOG_TAG, "onPostTextRequestBuild, request text - " + text);
				}
				
				return text;
			}
			
			return null;
		}
		
		public final boolean cancel(boolean mayInterruptIfRunning) {
			return futureTask.cancel(mayInterruptIfRunning);
		}
		
		final DownloadTask executeOn(Executor exec) {
			// Only a PENDING task passes this check. A second call throws for both RUNNING and
			// FINISHED, which keeps the FutureTask from being submitted twice.
			if (status != Status.PENDING) {
				switch (status) {
					case RUNNING:
						throw new IllegalStateException("Cannot execute task: the task is already running.");
					case FINISHED:
						throw new IllegalStateException("Cannot execute task: the task has already been executed "
								+ "(a task can be executed only once)");
					case PENDING:
						break;
					default:
						throw new IllegalStateException("Cannot execute task, unknown status: " + status);
				}
			}
			
			status = Status.RUNNING;
			
			onPreExecute();
			exec.execute(futureTask);
			return this;
		}
		
		/**
		 * Download using executor
		 * 
		 * @return This task (for chaining)
		 */
		public final DownloadTask execute2() {
			// With the shared pool, one core thread runs while up to 15 tasks wait in the queue,
			// and then up to 9 more threads are started. For example, a 26th concurrent task gets
			// the executor's default rejection (RejectedExecutionException).
			return executeOn(executor);
		}
		
		/**
		 * Gets the current status of this download task.
		 * 
		 * @return The current status.
		 */
		public final Status getStatus() {
			return status;
		}
		
		/**
		 * Returns true if this task was cancelled before it completed
		 * normally. If you are calling {@link #cancel(boolean)} on the task,
		 * the value returned by this method should be checked periodically from
		 * {@link #executeRequest()} to finish the task as early as possible.
		 * 
		 * @return <tt>true</tt> if task was cancelled before it completed
		 *
		 * @see #cancel(boolean)
		 */
		public final boolean isCancelled() {
			return futureTask.isCancelled();
		}
		
		protected byte[] executeRequest() {
			// add main variant token verification before any network request send.
			MainVariantProvider.getMainVariant().performTokenCheckBlocked(url);
			
			boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(AppContext.getContext());
			byte[] data = null;
			
			if (!isNetworkAvailable) {
				// Because the callable then returns null, done() also delivers onResult(null)
				// after this error.
				callback.onError(2);
				return null;
			}
			
			String postRequest = getRequestText();
			byte[] binaryPostRequest = getRequestBody();
			Response response = null;
			
			try {
				OkHttpClient.Builder clientBuilder = getClient().newBuilder();
				Request.Builder requestBuilder = null;
				
				// Text takes precedence, so when both are set the binary body is ignored. A null
				// media type makes OkHttp send the string UTF-8 encoded with no Content-Type.
				if (postRequest != null) {
					RequestBody body = RequestBody.create(null /* mediaType */, postRequest);
					requestBuilder = new Request.Builder();
					requestBuilder.url(url);
					requestBuilder.post(body);
					// With redirects disabled, a 3xx reply is returned as is and falls into the
					// non-200 branch below, yielding null data.
					clientBuilder.followRedirects(false);
					clientBuilder.followSslRedirects(false);
				} else if (binaryPostRequest != null) {
					RequestBody body = RequestBody.create(null /* mediaType */, binaryPostRequest);
					requestBuilder = new Request.Builder();
					requestBuilder.url(url);
					requestBuilder.post(body);
				} else {
					// With neither body set, the builder's default method GET is used.
					requestBuilder = new Request.Builder();
					requestBuilder.url(url);
				}

				int timeout = callback.getTimeout();
				
				if (timeout > 0) {
					final long timeOutLength = timeout;
					clientBuilder.connectTimeout(timeOutLength, TimeUnit.MILLISECONDS);
					clientBuilder.readTimeout(timeOutLength, TimeUnit.MILLISECONDS);
				}
				
				addHeaders(requestBuilder, url, callback);
				
				if (AppLog.isLoggingEnabled()) {
					clientBuilder.addNetworkInterceptor(getLogger(LOG_TAG));
				}
				
				c.a(requestBuilder);
				// A synchronous call, blocking this pool thread until the response headers arrive
				// or the timeout expires.
				response = clientBuilder.build().newCall(requestBuilder.build()).execute();
				final ResponseBody body = response.body();
				final int status = response.code();
				
				if ((status != HttpURLConnection.HTTP_OK) || (body == null)) {
					String error = null;
					
					if (AppLog.isLoggingEnabled()) {
						try {
							// The error body is read only when debug logging is on; otherwise it
							// is just closed in the finally block.
							error = (body != null) ? body.string() : null;
						} catch (Exception e) {
							AppLog.debugWithThrowable(LOG_TAG, "Failed to read error response body", e);
						} finally {
							AppLog.debug(LOG_TAG, "Request failed with error = " + error);
						}
					}
					
					if (AppLog.isWarnEnabled()) {
						AppLog.warn(LOG_TAG, "Request failed with status = " + status);
					}
					
				} else { 
					// Reads the whole body into memory. An IOException here lands in the catch and
					// is reported as error 1.
					data = body.bytes();
				}
				
			} catch (Throwable t) {
				AppLog.errorWithThrowable(LOG_TAG, "Error during downloading content", t);
				callback.onError(1);
				
			} finally {
				// Runs on every path, so the connection is released whether or not the body was
				// consumed.
				DataStreams.closeQuietly(response);
			}
			
			return data;
		}
		
		/**
		 * Sets headers in three stages: User-Agent, then the default and auth headers, then the
		 * callback's headers. Request.Builder.header replaces earlier values of the same name, so
		 * a later stage overrides an earlier one.
		 */
		private void addHeaders(Request.Builder connection, String strUrl, DownloadCallback cb) {
			final ArrayList additionalHeaders = callback.getHeaders();
			final Map<String, String> defaultHeaders = new HashMap<String, String>();
			
			connection.header("User-Agent", RequestDownload.getUserAgent());
			RequestHelper.putDefaultHeaders(defaultHeaders, strUrl);
			RequestHelper.putAuthHeaders(defaultHeaders, strUrl);
			
			for (Map.Entry<String, String> defaultEntry : defaultHeaders.entrySet()) {
				final String key = defaultEntry.getKey();
				final String value = defaultEntry.getValue();
				
				if (RequestHelper.hasValidStringPair(key, value)) {
					connection.header(key, value);
				}
			}
			
			if (additionalHeaders != null) {
				for (int i = 0, ii = additionalHeaders.size(); i < ii; i++) {
					final NamedValue entry = (NamedValue)additionalHeaders.get(i);
					
					if (entry != null) {
						final String key = entry.getName();
						final String value = entry.getValue();
						
						if (RequestHelper.hasValidStringPair(key, value)) {
							connection.header(key, value);
						}
					}
				}
			}
		}
	}
	
	
	public abstract static class DefaultCallback implements DownloadCallback {
		@Override
		public void onCancelled() {}

		@Override
		public int getTimeout() {
			// One minute, applied to both the connect and read timeouts.
			return 60000;
		}

		@Override
		public String getRequestText() {
			return null;
		}

		@Override
		public byte[] getRequestBody() {
			return null;
		}

		@Override
		public ArrayList getHeaders() {
			return null;
		}
	}
	
	private static final int MAX_POOL_SIZE = 10;
	private static final int CORE_POOL_SIZE = 1;
	private static final long KEEP_ALIVE = 10;
	/**
	 * The capacity of 15 bounds how many tasks wait before the pool grows past its single core
	 * thread.
	 */
	private static final BlockingQueue pool = new LinkedBlockingQueue(15);
	private static final ThreadFactory factory = new ThreadFactory() {
		// Shared by all pool threads; getAndIncrement gives each new thread a distinct number,
		// starting at 1.
		private final AtomicInteger counter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "Task #" + counter.getAndIncrement());  
		}
	};
	/**
	 * Threads above the core size exit after 10 idle seconds.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
		pool, factory);
	private static volatile OkHttpClient client;
	private static RequestDownload.LoggingInterceptor logger;
	private static final String LOG_TAG = Download.class.getName();
	
	/**
	 * Double-checked lazy creation. The volatile field and the lock ensure only one client is
	 * built, and the local copy avoids a second volatile read on the fast path. Its gzip
	 * interceptor is added as an application interceptor, so it applies to every per-request
	 * builder derived from this client.
	 */
	private static OkHttpClient getClient() {
	    OkHttpClient tmpClient = client;
	    if (tmpClient == null) {
		    synchronized (Download.class) {
			    tmpClient = client;
			    if (tmpClient == null) {
                    final OkHttpClient.Builder builder = HttpClientHelper.newClientBuilder();
                    builder.addInterceptor(new GzipResponseInterceptor());
                    tmpClient = builder.build();
                    client = tmpClient;
			    }
		    }
	    }
	    return tmpClient;
	}
	
	/**
	 * Caches the first interceptor created, so the tag passed on later calls has no effect once
	 * one exists.
	 */
	private static RequestDownload.LoggingInterceptor getLogger(String tag) {
		RequestDownload.LoggingInterceptor interceptor = logger;
		if (interceptor == null) {
			interceptor = new RequestDownload.LoggingInterceptor(tag);
			logger = interceptor;
		}
		return interceptor;
	}
}
