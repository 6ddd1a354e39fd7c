/*
 * Acts as a lazily created process-wide singleton that wraps one ItineraryServiceImpl and routes
 * sync-related intents to it. Each static send helper builds an intent carrying an action string,
 * and sometimes extras, targeted at this controller class. deliverIntent then passes it
 * synchronously to impl.processIncoming in the calling thread, so nothing is broadcast. The
 * broadcast receiver and the sync worker reach the same impl through getInstance, handleIntent and
 * the package-private worker hooks.
 */
package com.welderel.itineraryservice;

import android.content.Context;
import android.content.Intent;

import com.welderel.StatusFlags;

public class ItineraryServiceController {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully initialized
     * controller to other threads.
     */
    private static volatile ItineraryServiceController instance;

    private final ItineraryServiceImpl impl;

    private ItineraryServiceController() {
        this.impl = new ItineraryServiceImpl();
    }

    private void initialize() {
        impl.initialize();
    }

    /**
     * Unlike the send helpers, this intent targets the class ItineraryServiceImpl reports as its
     * broadcast receiver, and it is returned to the caller rather than delivered.
     */
    public static Intent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, getServiceClass());
        intent.setAction(action);
        return intent;
    }

    private static Class getServiceClass() {
        return ItineraryServiceImpl.getBroadcastReceiverClass();
    }

    public static ItineraryServiceController getInstance() {
        ItineraryServiceController result = instance;
        if (result == null) {
            synchronized (ItineraryServiceController.class) {
                result = instance;
                if (result == null) {
                    result = new ItineraryServiceController();
                    // initialize runs inside the lock and before the instance is stored, so no
                    // thread can obtain a controller whose impl is not yet initialized.
                    result.initialize();
                    instance = result;
                }
            }
        }
        return result;
    }

    private static Class getReceiverClass() {
        return ItineraryServiceController.class;
    }

    /**
     * The component class is this controller; deliverIntent hands the intent straight to
     * processIntent, so the component class does not decide where it goes.
     */
    private static Intent buildReceiverIntent(Context context, String action) {
        Intent intent = new Intent(context, getReceiverClass());
        intent.setAction(action);
        return intent;
    }

    public static void sendAction(Context context, String action) {
        Intent intent = buildReceiverIntent(context, action);
        deliverIntent(context, intent);
    }

    /**
     * The context parameter is not used; delivery always goes through the singleton, creating it
     * on first use.
     */
    static void deliverIntent(Context context, Intent intent) {
        getInstance().processIntent(intent);
    }

    public static void sendSettingsChanged(Context context, String settingsKey) {
        Intent intent = buildReceiverIntent(context, "app_actions.action.systemeventsbroadcastreciever.SETTINGS_CHANGED");
        intent.putExtra("com.galletix.cwttogo.SETTINGS_KEY", settingsKey);
        deliverIntent(context, intent);
    }

    /**
     * Returns whatever StatusFlags ItineraryServiceImpl.getSyncChangesFromIntent reads from the
     * intent.
     */
    public static StatusFlags getUserFromIntent(Intent intent) {
        return ItineraryServiceImpl.getSyncChangesFromIntent(intent);
    }

    public static void dispatchIntent(Context context, Intent intent) {
        intent.setClass(context, getReceiverClass());
        deliverIntent(context, intent);
    }

    public static void sendInitiateSync(Context context) {
        sendAction(context, "app_actions.action.INITIATE_SYNC");
    }

    public static void sendSyncStatusRequest(Context context) {
        sendAction(context, "app_actions.action.REQUEST_CURRENT_SYNC_STATUS_NOTIFICATION");
    }

    public static void sendManualSync(Context context) {
        sendAction(context, "app_actions.action.MANUAL_SYNC");
    }

    public static void sendFirstSync(Context context) {
        sendAction(context, "app_actions.action.FIRST_SYNC");
    }

    public static void sendFirstSyncOnUpgrade(Context context) {
        sendAction(context, "app_actions.action.FIRST_SYNC_ON_UPGRADE");
    }

    public static void sendBoot(Context context) {
        sendAction(context, "app_actions.action.BOOT");
    }

    /**
     * No action is set here; ItineraryServiceImpl.prepareTextToSpeechIntent fills in the trip and
     * option values before delivery.
     */
    public static void sendSyncWithOptions(Context context, String tripId, String multicityId, boolean myTravelers, boolean hideUi) {
        Intent intent = new Intent(context, getReceiverClass());
        ItineraryServiceImpl.prepareTextToSpeechIntent(intent, tripId, multicityId, myTravelers, hideUi);
        deliverIntent(context, intent);
    }

    /**
     * Exact, case-sensitive match against four literal keys; a null key gives false because the
     * literal is the receiver of equals.
     */
    public static boolean isSyncPreferenceKey(String key) {
        return "stop-services-flag".equals(key) ||
                "LAST_PACKAGE_DATE".equals(key) ||
                "LAST_PACKAGE_VERSION".equals(key)
                || "notification-flight-alert-enable-speeking".equals(key);
    }

    private void processIntent(Intent intent) {
        impl.processIncoming(intent);
    }

    public void handleIntent(Intent intent) {
        processIntent(intent);
    }

    /**
     * Package-private hook that ItineraryServiceSyncWorker.onStopped calls.
     */
    void onWorkerStopped(ItineraryServiceSyncWorker worker) {
        impl.onSyncWorkerStop(worker);
    }

    /**
     * Runs the sync for a worker and returns an int code that the worker maps through toResult.
     */
    int getWorkResult(ItineraryServiceSyncWorker worker) {
        return impl.runSyncWorker(worker);
    }

    public interface ItineraryServiceListener {
        void onSyncCompleted(Context context, Intent extraData, boolean syncSuccess);

        void onMissingAccommodationsNotification(Context context, Intent extraData);
    }

}
