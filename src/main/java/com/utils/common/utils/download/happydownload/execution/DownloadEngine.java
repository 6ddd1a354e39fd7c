/*
 * Process-wide entry point for running requests. getInstance lazily creates one
 * OkRequestDispatcher, which subclasses this type, and execute is left to that subclass. Finished
 * tasks call removeRequest to drop their request from the shared active set.
 */
package com.utils.common.utils.download.happydownload.execution;

import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;
import com.utils.common.utils.download.happydownload.impl.ok.OkRequestDispatcher;

import java.util.HashSet;
import java.util.Set;

public abstract class DownloadEngine {
    protected static final String TAG = HappyDownloadRequest.class.getSimpleName();

    protected final Set activeRequests = new HashSet();
    protected static volatile DownloadEngine instance = null;

    public static DownloadEngine getInstance() {
        // Double-checked locking: instance is volatile, so a thread that skips the lock still sees
        // a fully built dispatcher.
        if (instance == null) {
            synchronized (DownloadEngine.class) {
                if (instance == null) instance = new OkRequestDispatcher();
            }
        }
        return instance;
    }

    public abstract HappyDownloadRequest execute(HappyDownloadRequest request);

    public void removeRequest(HappyDownloadRequest request) {
        // The set is a plain HashSet, so every change locks on the set itself.
        synchronized (activeRequests) {
            try {
                activeRequests.remove(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
