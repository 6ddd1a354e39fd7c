/*
 * Base FirebaseMessagingService that fans push events out to a list of PushHandler objects built
 * by the subclass in onCreate. onMessageReceived gives every message to each handler, which checks
 * the sender against its sender id resource before calling onMessage. onNewToken asks each handler
 * to fetch a token from its own FirebaseApp and deliver it to onToken. Per-handler try blocks keep
 * one handler's failure from stopping the rest.
 */
package com.welderel.utils.variant.variants.fcm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class ProxyFCMMessagingServiceBase extends FirebaseMessagingService {
    private final ArrayList handlers = new ArrayList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * getClass() returns the runtime subclass, so log lines carry the concrete service's tag.
     */
    protected final String logTag = AppLog.getTag(getClass());

    @Override
    public void onCreate() {
        super.onCreate();
        // Clearing first keeps repeated onCreate calls on the same instance from registering
        // handlers twice.
        this.handlers.clear();
        createHandlers(this.handlers);
    }

    protected abstract void createHandlers(ArrayList arrayList);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message is dropped silently. The outer catch only covers failures outside
        // dispatchMessage, which already catches for each handler.
        if (remoteMessage != null) {
            try {
                Iterator it = this.handlers.iterator();
                while (it.hasNext()) {
                    ((PushHandler) it.next()).dispatchMessage(remoteMessage);
                }
            } catch (Exception e) {
                AppLog.warnWithThrowable(this.logTag, "Failed to handle push intent", e);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The incoming token is not forwarded as is: each handler uses it only as a gate, then
        // requests a token from its own FirebaseApp.
        try {
            Iterator it = this.handlers.iterator();
            while (it.hasNext()) {
                ((PushHandler) it.next()).handleNewToken(token);
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable("com.galletix", "Failed on new token", e);
        }
    }

    protected Handler getMainHandler() {
        return this.mainHandler;
    }

    abstract class PushHandler {
        /**
         * This field holds the FirebaseApp name passed as appName, despite its name. It selects
         * the app in getFirebaseApp and appears in token logs, while getSenderId reads the actual
         * sender id from the resource.
         */
        private final String senderId;
        private final int senderIdResource;

        abstract void onMessage(RemoteMessage remoteMessage) throws ParseException;

        abstract void onToken(String token);

        /**
         * appName names the FirebaseApp. senderIdResource is the string resource holding the sender id that messages
         * are matched against.
         */
        PushHandler(String appName, int senderIdResource) {
            this.senderId = appName;
            this.senderIdResource = senderIdResource;
        }

        private void handleMessage(RemoteMessage remoteMessage) throws ParseException {
            String from = remoteMessage.getFrom();
            if (isRelevant(from)) {
                // The debug string is built only when logging is enabled.
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(ProxyFCMMessagingServiceBase.this.logTag, "push message received, relevant to us: [" + from + "]");
                }
                onMessage(remoteMessage);
                return;
            }
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(ProxyFCMMessagingServiceBase.this.logTag, "push message received ignored, not relevant to us: [" + from + "]");
            }
        }

        private void requestToken() {
            FcmTokenUtils.getMessaging(getFirebaseApp()).getToken().addOnCompleteListener(new OnCompleteListener() {
                private void handleTokenTask(Task task) {
                    // Failure is logged without the task's exception, unlike FcmTokenUtils, which
                    // attaches it when present.
                    if (!task.isSuccessful()) {
                        AppLog.warn(ProxyFCMMessagingServiceBase.this.logTag, "Get token task failed for: " + PushHandler.this.senderId);
                        return;
                    }
                    String token = (String) task.getResult();
                    if (!TextUtils.isEmpty(token)) {
                        // onToken runs on the listener's thread. A handler that needs the main
                        // thread posts there itself, as the Smooch handler does.
                        PushHandler.this.onToken(token);
                    } else {
                        AppLog.warn(ProxyFCMMessagingServiceBase.this.logTag, "Get token returned with empty token for: " + PushHandler.this.senderId);
                    }
                }

                @Override
                public void onComplete(Task task) {
                    try {
                        handleTokenTask(task);
                    } catch (Exception e) {
                        AppLog.warnWithThrowable(ProxyFCMMessagingServiceBase.this.logTag, "Failed on updating token for: " + PushHandler.this.senderId, e);
                    }
                }
            });
        }

        // A message without a sender is relevant to every handler.
        private boolean isRelevant(String from) {
            if (TextUtils.isEmpty(from)) {
                return true;
            }
            String senderId = getSenderId();
            // Example: with a resource value of "123", a message from "123" is handled and one
            // from "456" is ignored. The match is exact.
            return senderId != null && senderId.equals(from);
        }

        private String resolveToken(String token) {
            // Returns null when either the token or the sender id is null, which makes
            // handleNewToken skip the fetch. Otherwise the token is returned unchanged.
            if (token == null || getSenderId() == null) {
                return null;
            }
            return token;
        }

        FirebaseApp getFirebaseApp() {
            return FirebaseApp.getInstance(this.senderId);
        }

        String getSenderId() {
            // Read from resources on every call, with no caching.
            return ProxyFCMMessagingServiceBase.this.getResources().getString(this.senderIdResource);
        }

        void dispatchMessage(RemoteMessage remoteMessage) {
            try {
                // Catching here lets the loop in onMessageReceived go on to the next handler when
                // one throws.
                handleMessage(remoteMessage);
            } catch (Exception e) {
                AppLog.warnWithThrowable(ProxyFCMMessagingServiceBase.this.logTag, "Failed to handle push intent", e);
            }
        }

        void handleNewToken(String token) {
            try {
                if (StringUtils.isEmpty(resolveToken(token))) {
                    return;
                }
                // requestToken can throw at once if this handler's FirebaseApp is not initialized.
                // The catch logs it, and the remaining handlers still run.
                requestToken();
            } catch (Exception e) {
                AppLog.warnWithThrowable("com.galletix", "Failed on new token", e);
            }
        }
    }
}
