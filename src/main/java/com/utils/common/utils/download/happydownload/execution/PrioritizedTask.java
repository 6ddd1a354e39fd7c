/*
 * Runnable base for a queued download: it captures the request's priority and a monotonic creation
 * time for queue ordering. When run, it computes the result through call(), removes the request
 * from the engine, and passes the result to the request's deliver method.
 */
package com.utils.common.utils.download.happydownload.execution;

import android.os.SystemClock;

import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;

public abstract class PrioritizedTask implements Runnable {
    private final HappyDownloadHelper.Priority priority;
    private final long createdTime;

    protected final HappyDownloadRequest request;

    protected PrioritizedTask(HappyDownloadRequest request) {
        priority = request.getPriority();

        this.request = request;
        // elapsedRealtime is monotonic, so the tie-break order between tasks of equal priority is
        // not affected by wall-clock changes.
        createdTime = SystemClock.elapsedRealtime();
    }

    public abstract Object call();

    public HappyDownloadHelper.Priority getPriority() {
        return priority;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public void run() {
        Object result = this.call();

        // The request leaves the active set before deliver runs, including when call() returned
        // null.
        DownloadEngine.getInstance().removeRequest(request);

        request.deliver(result);
    }

}
