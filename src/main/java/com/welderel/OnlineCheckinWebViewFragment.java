/*
 * Shows the airline's check-in page and takes over the files it offers. The web view's download
 * listener builds a DownloadManager request that carries the page's cookies and user agent. It
 * registers a completion receiver, then enqueues the request on a worker thread. The receiver
 * waits for the id that enqueue returned and opens that file in a viewer. A failed enqueue posts
 * back to the main thread, which tries an outside viewer through handleDownloadFailure and shows a
 * toast when none takes it. The helper holds one current receiver; a new download or onDestroy
 * unregisters it.
 */
package com.welderel;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;

import welderel.mocks.StubHelper;

/**
 * The airline's online check-in page in the wizard web view. Files the page offers (boarding
 * passes) are downloaded through the DownloadManager and opened when done; when the download
 * cannot be queued the file is handed to an outside viewer, and failing that a toast tells so.
 */
public class OnlineCheckinWebViewFragment extends WizardWebViewFragment {

    /**
     * Bundle key under which putFlightNumber stores the flight number and getFlightNumber reads it
     * back.
     */
    private static final String ARG_FLIGHT_NUMBER = "com.welderel.OnlineCheckinWebViewFragment.FLIGHT_NUMBER";

    /**
     * One helper per fragment; it is both the web view's download listener and the owner of the
     * current completion receiver.
     */
    private final DownloadHelper downloadHelper = new DownloadHelper(this);

    /**
     * Writes into a bundle the caller supplies, so it is meant for the arguments bundle before the
     * fragment is attached.
     */
    public static void putFlightNumber(Bundle bundle, String flightNumber) {
        bundle.putString(ARG_FLIGHT_NUMBER, flightNumber);
    }

    /**
     * Null when there are no arguments or no flight number was put; the download title then falls
     * back to the bare file name.
     */
    String getFlightNumber() {
        Bundle args = getArguments();
        return (args == null) ? null : args.getString(ARG_FLIGHT_NUMBER);
    }

    /**
     * True once the fragment is destroyed, being removed or no longer attached.
     */
    boolean isInactive() {
        // Each async step checks this before touching the activity, since downloads and broadcasts
        // can finish after the user has left.
        return isDestroyed() || isRemoving() || getActivity() == null;
    }

    /**
     * The download could not be queued: the file goes to an outside viewer. False when none
     * takes it.
     */
    boolean handleDownloadFailure(String url, String contentDisposition, String mimeType) {
        // The boolean is passed straight through; both callers show the download-failure toast
        // when it is false.
        return tryOpenExternal(url, contentDisposition, mimeType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass may not have created a web view; downloads are intercepted only when one
        // exists.
        if (webView != null) {
            webView.setDownloadListener(downloadHelper);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, while the activity can still be
        // reached; with no activity only the field is cleared.
        downloadHelper.unregisterIfMatch(getActivity(), downloadHelper.receiver);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu creation, preparation and selection are all forwarded to
        // StubHelper.OnlineCheckinMenuHelper, after the superclass has had its turn.
        StubHelper.OnlineCheckinMenuHelper.createOptionsMenu(this, menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        StubHelper.OnlineCheckinMenuHelper.prepareOptionsMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass sees the item only when the helper does not handle it.
        return StubHelper.OnlineCheckinMenuHelper.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class holding an explicit fragment reference; the receiver and both runnables
     * reach the fragment through it.
     */
    static class DownloadHelper implements DownloadListener {

        final OnlineCheckinWebViewFragment fragment;

        /**
         * The receiver of the latest download, or null; unregisterIfMatch compares against it by
         * identity.
         */
        DownloadCompleteReceiver receiver;

        DownloadHelper(OnlineCheckinWebViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // A download offered after the fragment has gone is dropped without a message.
            FragmentActivity activity = fragment.getActivity();
            if (activity == null || fragment.isInactive()) {
                return;
            }
            // URLUtil.guessFileName derives the name from the URL, Content-Disposition and MIME
            // type; it is used both as the file name on disk and in the title.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            DownloadManager.Request request;
            try {
                // The DownloadManager.Request constructor throws IllegalArgumentException for
                // schemes other than http and https.
                request = new DownloadManager.Request(Uri.parse(url));
            } catch (IllegalArgumentException e) {
                // Only http and https can be downloaded; anything else goes to an outside viewer.
                if (!fragment.handleDownloadFailure(url, contentDisposition, mimeType)) {
                    Toast.makeText(activity, R.string.flight_check_in_import_dlg_download_failure, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Copies the web view's cookies for this URL, so the download request carries the same
            // session cookies the page uses.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.addRequestHeader("Cookie", cookies);
            }
            if (userAgent != null) {
                request.addRequestHeader("User-Agent", userAgent);
            }
            request.setMimeType(mimeType);
            String flightNumber = fragment.getFlightNumber();
            // For example, flight number 123 and file pass.pdf give the title "123 pass.pdf"; with
            // no flight number the title is just "pass.pdf".
            request.setTitle(flightNumber != null ? flightNumber + " " + fileName : fileName);
            // The system notification stays visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file goes to the app's own external Downloads directory under the guessed name.
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);

            // Only one download is followed at a time: the previous receiver is dropped before the
            // new one replaces it.
            unregisterIfMatch(activity, receiver);
            // The receiver keeps the page's MIME type, so the viewer intent can use it instead of
            // asking DownloadManager.
            DownloadCompleteReceiver newReceiver = new DownloadCompleteReceiver(this, mimeType);
            receiver = newReceiver;
            // The receiver is registered exported and before enqueue; only the id check in
            // onReceive decides which completion broadcasts act.
            ContextCompat.registerReceiver(activity, newReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);

            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Bound to the main looper, so the failure toast and the outside-viewer attempt run on
            // the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            // Enqueue happens off the main thread; the last three arguments are the URL, content
            // disposition and MIME type, kept for the failure path.
            new Thread(new DownloadEnqueueTask(this, downloadManager, request, newReceiver, handler, url, contentDisposition, mimeType), "OnlineCheckinDownload").start();
        }

        /**
         * Unregisters the receiver only while it is still the current one.
         */
        void unregisterIfMatch(Context context, DownloadCompleteReceiver candidate) {
            // Identity check: a stale receiver (one already replaced by a newer download) is never
            // unregistered through this path, and the field is not cleared for it.
            if (candidate != null && candidate == receiver) {
                // Cleared before unregistering, so a second call with the same receiver finds no
                // match and does nothing.
                receiver = null;
                if (context != null) {
                    try {
                        context.unregisterReceiver(candidate);
                    } catch (IllegalArgumentException e) {
                        // not registered with this context any more
                    }
                }
            }
        }

        static class DownloadCompleteReceiver extends BroadcastReceiver {
            private final DownloadHelper downloadHelper;
            private final String mimeType;
            /**
             * Starts at -1, which matches no download. Volatile, because the worker thread writes
             * the id and onReceive reads it on the main thread.
             */
            private volatile long downloadId = -1;

            DownloadCompleteReceiver(DownloadHelper downloadHelper, String mimeType) {
                this.downloadHelper = downloadHelper;
                this.mimeType = mimeType;
            }

            void setDownloadId(long downloadId) {
                this.downloadId = downloadId;
            }

            /**
             * Only the download this receiver queued counts; it is then opened in a viewer.
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 when the broadcast carries no download id; such broadcasts and those of other
                // downloads are ignored.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == -1 || id != downloadId) {
                    return;
                }
                FragmentActivity activity = downloadHelper.fragment.getActivity();
                // Unregistered as soon as its own download completes, even when the file cannot be
                // opened afterwards.
                downloadHelper.unregisterIfMatch(activity, this);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Null when DownloadManager has no file for the id, for example after a failed
                // download; nothing is opened then.
                Uri uri = downloadManager.getUriForDownloadedFile(id);
                if (uri == null || activity == null || downloadHelper.fragment.isInactive()) {
                    return;
                }
                Intent view = new Intent(Intent.ACTION_VIEW);
                // The page's MIME type wins; DownloadManager's stored type is used only when the
                // page gave none.
                view.setDataAndType(uri, mimeType != null ? mimeType : downloadManager.getMimeTypeForDownloadedFile(id));
                // The viewer app needs read access to the DownloadManager content URI.
                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // ViewHelper.startActivitySafely is handed the intent together with the fragment's
                // log tag.
                ViewHelper.startActivitySafely(downloadHelper.fragment, view, downloadHelper.fragment.logTag);
            }
        }

        static class DownloadEnqueueTask implements Runnable
        {
            final OnlineCheckinWebViewFragment.DownloadHelper downloadHelper;
            final DownloadManager downloadManager;
            final DownloadManager.Request request;
            final OnlineCheckinWebViewFragment.DownloadHelper.DownloadCompleteReceiver receiver;
            final Handler handler;

            /**
             * Hold the URL, content disposition and MIME type, in that order as passed in
             * onDownloadStart.
             */
            final String first;
            final String second;
            final String third;

            DownloadEnqueueTask(OnlineCheckinWebViewFragment.DownloadHelper downloadHelper, DownloadManager downloadManager, DownloadManager.Request request, OnlineCheckinWebViewFragment.DownloadHelper.DownloadCompleteReceiver receiver, Handler handler, String first, String second, String third)
            {
                this.downloadHelper = downloadHelper;
                this.downloadManager = downloadManager;
                this.request = request;
                this.receiver = receiver;
                this.handler = handler;

                this.first = first;
                this.second = second;
                this.third = third;
            }

            @Override
            public void run()
            {
                try
                {
                    // No download is queued once the fragment is inactive; the receiver then stays
                    // registered until onDestroy.
                    if (!downloadHelper.fragment.isInactive())
                    {
                        long id = downloadManager.enqueue(request);
                        // From here on onReceive accepts this id's completion broadcast.
                        receiver.setDownloadId(id);
                    }
                }
                catch (Exception e)
                {
                    if (AppLog.isLoggingEnabled())
                    {
                        // A SecurityException is logged as one line, without its stack trace; any
                        // other exception is logged with it.
                        if (e instanceof SecurityException)
                        {
                            AppLog.debug(downloadHelper.fragment.logTag, "Failed to enqueue download request: " + e);
                        }
                        else
                        {
                            AppLog.debugWithThrowable(downloadHelper.fragment.logTag, "Failed to enqueue download request", e);
                        }
                    }
                    // Every enqueue failure posts to the main looper, because the toast and
                    // starting a viewer must run there.
                    handler.post(new EnqueueFailureToast(this));
                }
            }

            static class EnqueueFailureToast implements Runnable
            {
                final DownloadEnqueueTask downloadEnqueueTask;

                EnqueueFailureToast(DownloadEnqueueTask downloadEnqueueTask)
                {
                    this.downloadEnqueueTask = downloadEnqueueTask;
                }

                @Override
                public void run()
                {
                    // Re-checked on the main thread, since the fragment may have gone while the
                    // task was waiting in the queue.
                    if (!downloadEnqueueTask.downloadHelper.fragment.isInactive())
                    {
                        FragmentActivity activity = downloadEnqueueTask.downloadHelper.fragment.getActivity();
                        // The receiver of this failed download is dropped only if it is still the
                        // current one.
                        downloadEnqueueTask.downloadHelper.unregisterIfMatch(activity, downloadEnqueueTask.receiver);

                        // The same fallback as an unparsable URL: first an outside viewer, then
                        // the toast.
                        if (!downloadEnqueueTask.downloadHelper.fragment.handleDownloadFailure(downloadEnqueueTask.first, downloadEnqueueTask.second, downloadEnqueueTask.third))
                        {
                            Toast.makeText(activity, R.string.flight_check_in_import_dlg_download_failure, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }
}
