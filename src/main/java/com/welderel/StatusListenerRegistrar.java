/*
 * Delivers sync status broadcasts to a single listener on a handler's thread. register stores the
 * listener and, on its first successful call, registers a receiver for the status action on that
 * handler and requests a status broadcast; unregister drops both. Both methods must run on the
 * handler's looper thread. The receiver decodes StatusFlags from each matching intent and passes
 * them to whichever listener is current.
 */
package com.welderel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.galletix.utils.AppConfig;

public class StatusListenerRegistrar {

    public interface Listener {
        void onStatusChanged(StatusListenerRegistrar registrar, StatusFlags status);
    }

    private static final String TAG = AppLog.getTag(StatusListenerRegistrar.class);
    private final Handler handler;
    private StatusReceiver receiver;
    private final Context context;
    /**
     * volatile because the receiver reads it through getListener when a broadcast is delivered.
     */
    private volatile Listener listener;

    public StatusListenerRegistrar(Context context, Handler handler) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context;
        // Without a handler, new Handler() binds to the constructing thread's looper, so only that
        // thread then passes checkHandlerThread.
        this.handler = handler != null ? handler : new Handler();
    }

    private Listener getListener() {
        return listener;
    }

    private void checkHandlerThread() {
        if (handler.getLooper() != Looper.myLooper()) {
            throw new IllegalStateException("not handler thread");
        }
    }

    public void register(Listener listener) {
        checkHandlerThread();
        // A later register replaces the listener but neither re-registers the receiver nor
        // requests status again.
        this.listener = listener;
        if (receiver == null) {
            receiver = new StatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");

            if (!ExtrasHelper.registerReceiver(context, receiver, filter, AppConfig.getGeneralPermission(context), handler)) {
                // Leaving receiver null lets the next register call try again.
                receiver = null;
                AppLog.warn(TAG, "Failed to register broadcast receiver");
            } else {
                ItineraryServiceActions.restartService(context);
            }
        }
    }

    public void unregister() {
        checkHandlerThread();
        listener = null;
        if (receiver != null) {
            ExtrasHelper.unregisterReceiver(context, receiver);
            receiver = null;
        }
    }

    class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION")) {
                // The listener is read at delivery, so after unregister a late broadcast is
                // dropped; a null StatusFlags result is ignored as well.
                Listener l = getListener();
                if (l != null) {
                    StatusFlags flags = ItineraryServiceActions.getFlagsFromIntent(intent);
                    if (flags != null) {
                        l.onStatusChanged(StatusListenerRegistrar.this, flags);
                    }
                }
            }
        }
    }
}
