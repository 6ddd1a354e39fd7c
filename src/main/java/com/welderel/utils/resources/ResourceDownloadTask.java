/*
 * Fetches one resource at a time: start() turns a key/value pair into a request through the
 * DownloadFactory, registers this object as both body parser and request listener, and runs it
 * with executeSerially(). parse() reads the body into a byte array capped at 4 MiB and hands it to
 * the Listener with the request key. Failures reach the Listener as a null onResult, when the key
 * is still pending, followed by onError or onTimeout. The fields download, listener and requestKey
 * change together under lock, and a non-null download or listener marks the task busy; start()
 * clears all three once executeSerially() returns.
 */
package com.welderel.utils.resources;

import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.RequestSpec;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class ResourceDownloadTask implements StreamParser, RequestListener {
	private final Object lock = new Object();
	private volatile RequestDownload.RequestTask download;
	private final DownloadFactory factory;
	private final boolean persistent;

	/**
	 * Key whose result is still owed; deliverData() takes and clears it, so each request gives the
	 * Listener at most one onResult.
	 */
	private volatile Object requestKey;

	private volatile Listener listener;

	/**
	 * A null resourceData in onResult means nothing was received: empty body, failure, or a
	 * request that could not be started.
	 */
	public interface Listener {
		void onResult(ResourceDownloadTask source, Object key, byte[] resourceData);
		void onError(ResourceDownloadTask source, int statusCode, Throwable t);
		void onTimeout(ResourceDownloadTask task);
	}

	public ResourceDownloadTask(DownloadFactory factory, boolean persistent) {
		if (factory == null) {
			throw new IllegalArgumentException();
		}
		this.factory = factory;
		this.persistent = persistent;
	}

    /**
     * Returns false with no state change when the task is busy, the pair or its key is null, or
     * the factory gives no spec. The fields are set under lock, but executeSerially() runs outside
     * it so callbacks that take lock are not blocked while the request runs.
     */
    private boolean startDownload(Listener listener, KeyValuePair item) {
		final RequestDownload.RequestTask download;
		synchronized (lock) {
			if ((this.download != null) || (this.listener != null)) {
				return false;
			}

			if (item == null) {
				return false;
			}
			Object key = item.getKey();
			if (key == null) {
				return false;
			}
			RequestSpec spec = factory.createDownload(key, item.getValue());
			if (spec == null) {
				return false;
			}
			RequestConfig config = DownloadRequestFactory.create(spec, new StreamBodyHandler(this));

			download = new RequestDownload.RequestTask(config, this);
			// Only persistent tasks ask the request to retry after a failure.
			if (persistent) {
				download.setRetryOnFailure(true);
			}
			this.download = download;
			this.requestKey = key;
			this.listener = listener;
		}

		download.executeSerially();
		return true;
    }

	/**
	 * Checks only the throwable's own type; a timeout wrapped as a cause counts as an ordinary
	 * error.
	 */
	private boolean isTimeoutError(Throwable t) {
		if ((t instanceof TimeoutException) || (t instanceof SocketTimeoutException)) {
			return true;
		}
		return false;
	}

	@Override
	public void onFinish(DownloadFuture future) {
	}

	private void handleNoResults() {
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug("com.example.app", "on onNoResults() ");
		}
		synchronized (lock) {
			download = null;
		}

		notifyNoData();
	}

	private void notifyNoData() {
		deliverData(null);
	}

	/**
	 * The key is read and cleared atomically under lock, so of two calls for one request only the
	 * first reaches onResult; the listener call itself runs outside lock.
	 */
	private synchronized void deliverData(byte[] data) {
		final Object key;
		final boolean hasKey;
		synchronized (lock) {
			key = requestKey;
			hasKey = (key != null);
			if (hasKey) {
				requestKey = null;
			}
		}
		if (hasKey) {
			Listener listener = this.listener;
			if (listener != null) {
				try {
					listener.onResult(this, key, data);
				} catch (Exception e) {
					if (AppLog.isLoggingEnabled()) {
						AppLog.debug("com.example.app", "Failed to update listener: " + e);
					}
				}
			}
		}
	}

    @Override
    public void onSuccess(DownloadFuture future, Object result) {
    }

	@Override
	public void onStart(DownloadFuture future) {
		// After this, cancel() no longer reaches the running request and only detaches the
		// listener and key; the task stays busy while listener is set.
		synchronized (lock) {
			this.download = null;
		}
	}

    @Override
    public void onError(DownloadFuture future, Throwable t, int statusCode, DownloadCallbackErrors.DownloadError error) {
		// Sends onResult(key, null) first if the key is still pending, so the error callback
		// always follows a null result.
		handleNoResults();
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug("com.example.app", "Failed to update resource: " + statusCode + ", " + t);
		}

		Listener listener = this.listener;
		if (listener != null) {
			try {
				if (isTimeoutError(t)) {
					listener.onTimeout(this);
				} else {
					listener.onError(this, statusCode, t);
				}
			} catch (Exception e) {
				if (AppLog.isLoggingEnabled()) {
					AppLog.debug("com.example.app", "Failed to update listener: " + e);
				}
			}
		}
	}

	@Override
	public Object parse(DownloadFuture future, ResponseInfo response, InputStream is) throws IOException {
		// Example: length 1000 gives initial and buffer size 1000; 100000 gives initial 100000
		// with a 4096 buffer; 300000 or a non-positive (unknown) length gives 4096 for both.
		final long resourceSizeLong = response.getContentLength();

		final int resourceSize = (int)resourceSizeLong;
		// Compared as a long, so oversized lengths are rejected even where the int cast above
		// would wrap.
		if (resourceSizeLong > 4 * 1024 * 1024) { // 4Mb
			throw new IOException("invalid resource size: " + resourceSizeLong);
		}
		final int initial;
		if ((resourceSize <= 0) || (resourceSize > 256 * 1024)) {
			initial = 4 * 1024;
		} else {
			initial = resourceSize;
		}

		final int bufSize;
		if ((resourceSize <= 0) || (resourceSize >= 4 * 1024)) {
			bufSize = 4 * 1024;
		} else {
			bufSize = resourceSize;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream(initial);
		DataStreams.copyStream(is, out, bufSize);

		byte[] resourceData = out.toByteArray();
		DataStreams.flushAndClose(out);

		deliverData((resourceData.length == 0) ? null : resourceData);

		// requestKey was already cleared by the call above, so this normally delivers nothing.
		notifyNoData();

		// The result is unused: onSuccess ignores it and the data has gone out through
		// deliverData().
		return null;
    }

	/**
	 * Besides answering, drops a leftover requestKey when the task is idle.
	 */
	public boolean isIdle() {
		synchronized (lock) {
			if ((this.download != null) || (this.listener != null)) {
				return false;
			}
			this.requestKey = null;
			return true;
		}
	}

	public void cancel() {
		synchronized (lock) {
			this.listener = null;
			this.requestKey = null;

			if (download != null) {
				download.cancel(true);
				download = null;
			}
		}
	}

	public void start(Listener listener, KeyValuePair keyValuePair) {
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug("com.example.app", "Start with " + keyValuePair);
		}

		// stays true if startDownload() throws an Error, so the state is still cleared without notifying
		boolean success = true;
		Throwable error = null;
		try {
			success = startDownload(listener, keyValuePair);
		} catch (Exception e) {
			error = e;
			AppLog.warn("com.example.app", "Failed on downloadDataBlocked() " + e);
			if (AppLog.isLoggingEnabled()) {
				AppLog.debugWithThrowable("com.example.app", "Failed on downloadDataBlocked()", e);
			}
		} finally {
			if (error != null) {
				boolean notify;
				synchronized (lock) {
					// Skips notifying when the field holds a different listener, but clears the
					// state either way.
					notify = (this.listener == null) || (this.listener == listener);
					this.download = null;
					this.listener = null;
					this.requestKey = null;
				}
				if (notify && (listener != null)) {
					try {
						// Same order as onError(): a null result, then the error callback with
						// status 0.
						listener.onResult(this, (keyValuePair == null) ? null : keyValuePair.getKey(), null);
					} catch (Exception e) {
						if (AppLog.isLoggingEnabled()) {
							AppLog.debug("com.example.app", "Failed to update listener: " + e);
						}
					}

					try {
						if (isTimeoutError(error)) {
							listener.onTimeout(this);
						} else {
							listener.onError(this, 0, error);
						}
					} catch (Exception e) {
						if (AppLog.isLoggingEnabled()) {
							AppLog.debug("com.example.app", "Failed to update listener: " + e);
						}
					}
				}
			} else if (success) {
				// The request has run to its end by now, so the task is reset for reuse.
				synchronized (lock) {
					this.download = null;
					this.listener = null;
					this.requestKey = null;
				}
			} else {
				// startDownload() refused, including when another request is still in progress;
				// the caller still gets a null result for its key.
				if (listener != null) {
					try {
						listener.onResult(this, (keyValuePair == null) ? null : keyValuePair.getKey(), null);
					} catch (Exception e) {
						if (AppLog.isLoggingEnabled()) {
							AppLog.debug("com.example.app", "Failed to update listener: " + e);
						}
					}
				}
			}
		}
	}
}
