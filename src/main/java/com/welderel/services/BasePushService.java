/*
 * Queues incoming push intents and result ids onto a handler bound to the main looper, then
 * dispatches them back into the subclass hooks on the main thread. Subclasses call initHandlers
 * first, then feed work through onIntent or handleResultNotification. These post a message to
 * MessageHandler, whose handleMessage calls handleIntent or handleResult, which run prepareService
 * followed by onIntentResult and onResult. When no handler exists or the message cannot be queued,
 * the service stops itself if shouldStop allowed it. A second, separate work handler is reachable
 * through postToWorkHandler.
 */
package com.welderel.services;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galletix.utils.AppContext;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.HandlerUtils;

/**
 * Base class for push services (handling notification intents).
 */
public abstract class BasePushService extends ContextWrapper {
    /**
     * Bound to the main looper, so queued intents and result ids reach the service on the main
     * thread whichever thread enqueued them.
     */
    public static class MessageHandler extends Handler {

        /**
         * True while an unhandled result or intent message is still queued.
         */
        public final boolean hasPendingMessages() {
            return hasMessages(1) || hasMessages(2);
        }

        boolean sendIntent(Intent intent) {
            Message message = Message.obtain(this, 2);
            message.obj = intent;
            // Returns false when the main looper is quitting; callers treat that as a failed
            // hand-off.
            return sendMessage(message);
        }

        boolean sendResult(int result) {
            return sendMessage(Message.obtain(this, 1, result, 0));
        }

        // what 1 carries a result id in arg1, what 2 carries an intent in obj
        @Override
        public void handleMessage(Message message) {
            if (message != null) {
                switch (message.what) {
                    case 1:
                        service.handleResult(message.arg1);
                        return;

                    case 2:
                        Object item = message.obj;
                        // A null obj is forwarded too; handleIntent then skips the intent hooks
                        // but still reports result 0.
                        if (item instanceof Intent || item == null) {
                            service.handleIntent((Intent) item);
                        }
                        return;
                }
            }
            super.handleMessage(message);
        }

        private final BasePushService service;

        MessageHandler(BasePushService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }
    }

    /**
     * Map an intent action to a service-specific message id.
     *
     * @param action The action to be mapped.
     * @return The id of the message associated with the given action or null.
     */
    protected abstract Integer mapActionToId(String action);

    protected abstract boolean shouldStop();

    protected abstract void onResult(int resultId);

    protected abstract void onIntentResult(Intent intent);

    protected final int getActionId(Intent intent) {
        return getIdForAction(intent == null ? null : intent.getAction());
    }

    /**
     * A null action and an unmapped action both give 0; for example, mapActionToId returning null
     * for an unknown action yields 0 rather than an unboxing failure.
     */
    protected final int getIdForAction(String action) {
        if (action == null) {
            return 0;
        }
        Integer id = mapActionToId(action);
        return id != null ? id.intValue() : 0;
    }

    /**
     * Throws IllegalStateException when AppContext has no Application registered yet.
     */
    protected final Application getAppOrThrow() {
        Application app = AppContext.getApplication();
        if (app != null) {
            return app;
        }
        throw new IllegalStateException();
    }

    /**
     * Wraps AppContext.getContext(); the context argument is not used as the base context.
     */
    protected BasePushService(Context context) {
        super(AppContext.getContext());
    }

    /**
     * Must run before any work or notification is posted. Until then both fields are null, so
     * postToWorkHandler drops its runnable and the notification methods go straight to the stop
     * check.
     */
    protected void initHandlers() {
        messageHandler = new MessageHandler(this);
        workHandler = HandlerUtils.createMainHandler();
    }

    protected final void postToWorkHandler(Runnable runnable) {
        // Reads the volatile field once so the null check and the post use the same handler.
        Handler workHandler = this.workHandler;
        if (workHandler != null) {
            workHandler.post(runnable);
        }
    }

    protected void prepareService() {
        shouldStop();
    }

    /**
     * Reached from MessageHandler on the main thread. A null intent skips the login prompt and
     * onIntentResult, but onResult(0) is still reported.
     */
    final void handleIntent(Intent intent) {
        prepareService();
        if (intent != null) {
            MainVariantProvider.getMainVariant().presentGeneralPushNotificationIfNotLoggedIn(intent);
            onIntentResult(intent);
        }
        onResult(0);
    }

    final void handleResult(int resultId) {
        prepareService();
        onResult(resultId);
    }

    protected void handleIntentNotification(Intent intent) {
        if (intent != null) {
            // shouldStop is evaluated before queuing; its answer is used only if the hand-off
            // fails.
            boolean canStop = shouldStop();
            MessageHandler messageHandler = this.messageHandler;
            if (messageHandler == null || !messageHandler.sendIntent(intent)) {
                if (canStop) {
                    stopService();
                }
            }
        }
    }

    protected void handleResultNotification(int resultId) {
        boolean canStop = shouldStop();
        if (messageHandler == null || !messageHandler.sendResult(resultId)) {
            if (canStop) {
                stopService();
            }
        }
    }

    private volatile MessageHandler messageHandler;
    private volatile Handler workHandler;

    protected abstract void stopService();

    protected void onIntent(Intent intent) {
        handleIntentNotification(intent);
    }

    protected MessageHandler getMessageHandler() {
        return messageHandler;
    }

    protected Handler getWorkHandler() {
        return workHandler;
    }
}
