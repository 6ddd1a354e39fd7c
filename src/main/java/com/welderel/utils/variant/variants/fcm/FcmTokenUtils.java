/*
 * Fetches a Firebase Cloud Messaging token for a named FirebaseApp and hands it to a
 * TokenConsumer. requestToken is the entry point and only wraps fetchToken, so setup failures are
 * logged instead of thrown, such as FirebaseApp.getInstance throwing for an app name that was
 * never initialized. fetchToken starts the asynchronous getToken task. Its completion listener
 * checks the result, picks the thread and calls the consumer, logging each failure. getMessaging
 * resolves the messaging instance for an app and falls back to the default instance.
 */
package com.welderel.utils.variant.variants.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.HandlerUtils;

public abstract class FcmTokenUtils {
    protected static final String logTag = AppLog.getTag(FcmTokenUtils.class);

    /**
     * Callbacks for one token request: isEnabled only affects which thread delivers, isValid gates
     * delivery, and onValidToken receives a non-empty token.
     */
    public interface TokenConsumer {
        boolean isEnabled();

        boolean isValid(Context context);

        void onValidToken(String token);
    }

    public static void requestToken(Context context, String appName, boolean z, TokenConsumer tokenConsumer) {
        try {
            fetchToken(context, appName, z, tokenConsumer);
        } catch (Exception e) {
            AppLog.warnWithThrowable(logTag, "Failed on callGetToken for: " + appName, e);
        }
    }

    private static void fetchToken(final Context context, final String appName, boolean z, final TokenConsumer tokenConsumer) {
        // Only this application context is passed on to isValid when the listener fires later.
        final Context applicationContext = context.getApplicationContext();
        getMessaging(FirebaseApp.getInstance(appName)).getToken().addOnCompleteListener(new OnCompleteListener() {
            // appName is only used in logs. isValid is checked at
            // delivery time, and consumer exceptions are logged.
            private void deliverToken(TokenConsumer tokenConsumer, Context context, String token, String appName) {
                try {
                    if (tokenConsumer.isValid(context)) {
                        tokenConsumer.onValidToken(token);
                    }
                } catch (Exception e) {
                    AppLog.warnWithThrowable(FcmTokenUtils.logTag, "Failed on onValidPushToken call for: " + appName, e);
                }
            }

            private void handleTask(Task task) {
                if (task.isSuccessful()) {
                    String token = (String) task.getResult();
                    // A successful task with a null or empty token is not delivered; it is only
                    // logged.
                    if (!TextUtils.isEmpty(token)) {
                        // Enabled consumers get the token on the main thread.
                        final boolean postToMainThread = tokenConsumer.isEnabled() && !HandlerUtils.isMainThread();
                        final Runnable runnable = () -> deliverToken(tokenConsumer, applicationContext, token, appName);
                        if (postToMainThread) {
                            HandlerUtils.createMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    runnable.run();
                                }
                            });
                        } else {
                            runnable.run();
                        }
                        return;
                    }
                    AppLog.warn(FcmTokenUtils.logTag, "Get token returned with empty token for: " + appName);
                    return;
                }
                // A failed task may carry no exception, so the throwable is logged only when there
                // is one.
                Exception exception = task.getException();
                if (exception == null) {
                    AppLog.warn(FcmTokenUtils.logTag, "Get token task failed for: " + appName);
                    return;
                }
                AppLog.warnWithThrowable(FcmTokenUtils.logTag, "Get token task failed for: " + appName, exception);
            }

            @Override
            public void onComplete(Task task) {
                // Anything thrown while handling is logged here, including from isEnabled or the
                // main handler, so nothing escapes into the task framework.
                try {
                    handleTask(task);
                } catch (Exception e) {
                    AppLog.warnWithThrowable(FcmTokenUtils.logTag, "Failed on updating token for: " + appName, e);
                }
            }
        });
    }

    public static FirebaseMessaging getMessaging(FirebaseApp firebaseApp) {
        FirebaseMessaging messaging;
        try {
            // firebaseApp.get looks up the messaging component of this specific app. A null result
            // and an exception both lead to FirebaseMessaging.getInstance(), which belongs to the
            // default app.
            messaging = (FirebaseMessaging) firebaseApp.get(FirebaseMessaging.class);
        } catch (Exception e) {
            AppLog.errorWithThrowable(logTag, "firebaseApp.get(FirebaseMessaging.class) failed: fallback to default which will not work for non-default projects", e);
            messaging = null;
        }
        return messaging != null ? messaging : FirebaseMessaging.getInstance();
    }
}
