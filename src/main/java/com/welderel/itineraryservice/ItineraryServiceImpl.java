/*
 * Turns action intents into itinerary work: processIncoming starts a sync, opens a screen, cancels
 * a notification or passes a push message or push token on, depending on the action. Every sync is
 * queued as one unique WorkManager job named WORK_NAME. KEEP leaves a queued or running sync
 * alone, and REPLACE starts it over. The worker then calls runSyncWorker, and WorkManager's stop
 * reaches onSyncWorkerStop. The two share the download field, while manualSync passes the manual
 * flag from the intent thread to the worker thread. The status flags are read and written only
 * under their own lock, and each change is broadcast to the app's package.
 */
package com.welderel.itineraryservice;

import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galletix.cwttogo.R;
import com.galletix.request.ItineraryListSyncRequest;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AppFile;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.log.AppLog;
import com.welderel.AppPreferences;
import com.welderel.ItineraryNotificationService;
import com.welderel.ItineraryStore;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.StatusFlags;
import com.welderel.push.PushManager;
import com.welderel.push.PushMessages;
import com.welderel.push.PushProvider;
import com.welderel.push.item.CurrentItemFlight;
import com.welderel.push.item.CurrentItemMissingAccommodationsGeneral;
import com.welderel.push.item.ManualBookingItem;
import com.welderel.push.item.ShareTripItem;
import com.welderel.push.item.TripApproval;
import com.welderel.push.register.PushRegistrar;
import com.welderel.push.v1.FlightAlertArrangerNotification;
import com.welderel.push.v1.ItineraryChangedNotification;
import com.welderel.push.v1.PushBundleHelper;
import com.welderel.push.v1.PushMessage;
import com.welderel.push.v1.PushMessageParser;
import com.welderel.services.TripNotificationBuilder;
import com.welderel.sync.LocalItineraryDataMap;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.sync.ItinerarySyncNotifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The itinerary sync behind ItineraryServiceController. Action intents become sync runs on
 * WorkManager; a run downloads the itinerary list into a processing file, loads it into
 * ItineraryStore and broadcasts the sync status as StatusFlags.
 */
public class ItineraryServiceImpl {
    private static final String TAG = "ItineraryServiceImpl";

    /**
     * The broadcast sent by broadcastStatus; its long extra under EXTRA_STATUS_FLAGS is what
     * getSyncChangesFromIntent reads back.
     */
    static final String ACTION_STATUS = "app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION";
    static final String EXTRA_STATUS_FLAGS = "app_actions.extra.SYNC_STATUS_FLAGS";
    static final String EXTRA_TRIP_ID = "app_actions.extra.TRIP_ID";
    static final String EXTRA_MULTICITY_ID = "app_actions.extra.MULTICITY_ID";
    static final String EXTRA_MY_TRAVELERS = "app_actions.extra.MY_TRAVELERS";
    static final String EXTRA_HIDE_UI = "app_actions.extra.HIDE_UI";
    /**
     * The one unique-work name that every enqueueSync and the logout's cancelUniqueWork use, so
     * WorkManager holds at most one sync chain under it.
     */
    static final String WORK_NAME = "itinerary_sync";
    /**
     * The download writes this file and loadFromFile reads the same name back, so both steps must
     * use this constant.
     */
    static final String PROCESSING_FILE = "itineraries_processing.xml";

    /**
     * Both helpers hold no state, so one shared instance of each serves every caller.
     */
    public static final ManualBookingHandler manualBookingHandler = new ManualBookingHandler();
    public static final MissingAccommodationsTask missingAccommodationsTask = new MissingAccommodationsTask();

    /**
     * Touched by the intent thread and the worker thread; every read and write happens inside
     * synchronized (status).
     */
    private final StatusFlags status = new StatusFlags();
    private ItineraryServiceController.ItineraryServiceListener listener;
    /**
     * Set by MANUAL_SYNC before the work is queued and read by the worker, hence volatile; only a
     * successful run clears it, so a retried manual sync is still sent as manual.
     */
    private volatile boolean manualSync;
    /**
     * The download of the running sync, kept so onSyncWorkerStop on another thread can cancel it;
     * it is null outside the download step.
     */
    private volatile RequestDownload.RequestTask download;

    /**
     * Must run before processIncoming gets an itinerary-changed or missing-accommodations action,
     * because listener stays null until then and those cases would throw a NullPointerException.
     */
    void initialize() {
        listener = new ItineraryServiceListenerImpl();
    }

    static Class getBroadcastReceiverClass() {
        return ItineraryServiceBroadcastReceiver.class;
    }

    /**
     * Null when the intent carries no status, so StatusListenerRegistrar skips it.
     */
    static StatusFlags getSyncChangesFromIntent(Intent intent) {
        // The hasExtra check is needed because getLongExtra would otherwise return the default 0,
        // which cannot be told apart from a real status with no flags set.
        if (intent == null || !intent.hasExtra(EXTRA_STATUS_FLAGS)) {
            return null;
        }
        return new StatusFlags(intent.getLongExtra(EXTRA_STATUS_FLAGS, 0L));
    }

    /**
     * Makes the intent a MANUAL_SYNC action, so processIncoming handles it with a replacing manual
     * sync; the trip, multicity, travelers and hide-UI values travel as extras.
     */
    static void prepareTextToSpeechIntent(Intent intent, String tripId, String multicityId, boolean myTravelers, boolean hideUi) {
        intent.setAction("app_actions.action.MANUAL_SYNC");
        intent.putExtra(EXTRA_TRIP_ID, tripId);
        intent.putExtra(EXTRA_MULTICITY_ID, multicityId);
        intent.putExtra(EXTRA_MY_TRAVELERS, myTravelers);
        intent.putExtra(EXTRA_HIDE_UI, hideUi);
    }

    public static void requestManualSync(Context context) {
        ItineraryServiceController.sendManualSync(context);
    }

    /**
     * Null for a missing, blank or unparseable yyyy-MM-dd date.
     */
    static Calendar parseLocalDate(String date) {
        // The text is trimmed before parsing, so surrounding spaces are accepted; the Calendar
        // holds midnight of that day in the device's default time zone.
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.trim()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The null check comes before each comparison so a null is never unboxed; (null, null) and (0,
     * 0) give false, and (0, 12.5) gives true.
     */
    static boolean isAnyNonZero(Double latitude, Double longitude) {
        return (latitude != null && latitude != 0d) || (longitude != null && longitude != 0d);
    }

    void processIncoming(Intent intent) {
        String action = intent.getAction();
        // An intent without an action is dropped quietly, while an unknown action reaches the
        // debug log in the default case.
        if (action == null) {
            return;
        }
        Context context = AppContext.getContext();
        switch (action) {
            case "app_actions.action.REQUEST_CURRENT_SYNC_STATUS_NOTIFICATION":
                broadcastStatus(context);
                break;
            case "app_actions.action.CHECK_SYNC":
                // Only syncs when nothing was loaded yet; a running or queued sync is kept.
                if (!ItineraryStore.getInstance().hasData()) {
                    enqueueSync(context, ExistingWorkPolicy.KEEP);
                }
                break;
            case "app_actions.action.MANUAL_SYNC":
                // The flag is set before the work is queued, so the worker that runs next sees the
                // manual request.
                manualSync = true;
                // REPLACE cancels a sync that is queued or running and starts a new one.
                enqueueSync(context, ExistingWorkPolicy.REPLACE);
                break;
            case "app_actions.action.INITIATE_SYNC":
                enqueueSync(context, ExistingWorkPolicy.REPLACE);
                break;
            case "app_actions.action.FIRST_SYNC":
                // The services a sign-in starts: the device's push token is fetched again and comes
                // back as the registration callback.
                PushProvider push = PushManager.getInstance().getService(context, false);
                if (push != null) {
                    push.register(context);
                }
                enqueueSync(context, ExistingWorkPolicy.KEEP);
                break;
            case "app_actions.action.FIRST_SYNC_ON_UPGRADE":
            case "app_actions.action.BOOT":
                // KEEP enqueues only when no sync is queued or running under WORK_NAME.
                enqueueSync(context, ExistingWorkPolicy.KEEP);
                break;
            case "app_actions.action.POLLING_SERVICE_LOGOUT":
                // The queued or running sync is cancelled before the store is emptied and the
                // flags reset. The reset status is then broadcast so listeners see the logged-out
                // state.
                WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
                ItineraryStore.getInstance().resetData();
                synchronized (status) {
                    status.setFlags1And4(false);
                    status.unsetFlags3And6(false);
                    status.setDataChanged(false);
                }
                broadcastStatus(context);
                break;
            case "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_ACTION":
                // A tap on the itinerary-changed notification is handed to the listener with true
                // as the last argument.
                listener.onSyncCompleted(context, intent, true);
                break;
            case "app_actions.action.FLIGHT_ALERT_NOTIFICATION_ACTION": {
                // A flight alert opens its flight's item view, as the home's flight card does.
                ExtrasHelper.cancelNotification(context, ItinerarySyncNotifier.getNotificationTag(intent),
                        ItinerarySyncNotifier.getNotificationId(intent));
                // The key read from the intent gives the itinerary id, sequence and item id that
                // pick the item to show.
                ItineraryItemKey key = ItinerarySyncNotifier.getItemKey(intent);
                Intent itemView = new Intent(context, ItemViewRootActivity.class);
                ItemViewRootActivity.putItemExtras(itemView, key.getItineraryId(), key.getSequence(), key.getItemId(), 10, false);
                // The context here need not be an Activity, and starting an activity from a
                // context that is not one requires FLAG_ACTIVITY_NEW_TASK.
                itemView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(itemView);
                break;
            }
            case "app_actions.action.ACTION_FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFICATION_ACTION":
                // The arranger's alert names no item: it opens the home.
                ExtrasHelper.cancelNotification(context, ItinerarySyncNotifier.getNotificationTag(intent),
                        ItinerarySyncNotifier.getNotificationId(intent));
                // CLEAR_TOP brings a HomeActivity already in the task to the front and closes the
                // screens above it, instead of stacking a second home.
                context.startActivity(new Intent(context, HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case "com.welderel.push.common.mesage_received":
                handlePushMessage(context, intent);
                break;
            case "com.welderel.push.common.registration_callback":
                registerPushToken(context, intent);
                break;
            case "app_actions.action.MISSING_ACCOMMODATIONS_NOTIFICATION_ACTION":
                listener.onMissingAccommodationsNotification(context, intent);
                break;
            case "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_DELETE":
            case "app_actions.action.FLIGHT_ALERT_NOTIFICATION_DELETE":
            case "app_actions.action.ACTION_FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFICATION_DELETE":
                // Dismissing one of these notifications only cancels it by its tag and id; no sync
                // or screen follows.
                ExtrasHelper.cancelNotification(context, ItinerarySyncNotifier.getNotificationTag(intent),
                        ItinerarySyncNotifier.getNotificationId(intent));
                break;
            default:
                AppLog.debug(TAG, "unhandled action " + action);
        }
    }

    /**
     * A push token from Firebase goes to the back end for the logged-in user; a failed
     * registration sends nothing.
     */
    private void registerPushToken(Context context, Intent intent) {
        PushProvider push = PushManager.getInstance().getService(context, false);
        // Nothing is sent unless a push provider exists, the callback intent carries no error, and
        // a user is logged in.
        if (push == null || push.getError(context, intent) != null || !SettingsManager.isUserLoggedIn()) {
            return;
        }
        // The token comes from the callback intent through the provider and is sent with the
        // provider's name; both outcomes are only logged.
        PushRegistrar.register(SettingsManager.getInstance(context), push.getRegistrationId(context, intent), push.getProviderName(),
                new PushRegistrar.RegisterCallback() {
                    @Override
                    public void onStart(DownloadFuture request) {
                    }

                    @Override
                    public void onFailure(DownloadFuture caller, Throwable error, int httpResponseCode) {
                        AppLog.warnWithThrowable(TAG, "push token not registered: " + httpResponseCode, error);
                    }

                    @Override
                    public void onSuccess(DownloadFuture caller, Object result) {
                        AppLog.debug(TAG, "push token registered");
                    }
                });
    }

    /**
     * A schema 1 push: a travel arranger's flight alert, for a traveller's flight that the arranger's own
     * trips don't hold, is posted as it comes; the store posts a local item (flight alert, check-in) itself; an itinerary
     * change starts the sync, which posts the change notification; a trip approval or shared trip
     * is posted for the home screen, which opens its screen.
     */
    private void handlePushMessage(Context context, Intent intent) {
        // Any exception in parsing or posting is caught and logged, so a malformed push ends here
        // and not in processIncoming.
        try {
            Bundle extras = intent.getExtras();
            // Only schema "1" is handled; any other value, missing included, is ignored.
            if (!"1".equals(PushMessages.getSchemaVersion(extras))) {
                return;
            }
            PushMessage message = PushMessageParser.parse(null, PushBundleHelper.getContent(extras));
            // The order matters: an arranger alert is posted before the store sees it, and the
            // store may claim the message before the itinerary-change and metadata checks run.
            if (message.getNotification() instanceof FlightAlertArrangerNotification) {
                ItinerarySyncNotifier.showTelneTiaNotification(context, (CurrentItemFlight) message.getNotification().getScreen().getPayload(),
                        ((FlightAlertArrangerNotification) message.getNotification()).getArrangeesCount(), new LocalItineraryDataMap.PendingState());
                return;
            }
            // A true result means the store has already dealt with the message.
            if (ItineraryStore.getInstance().handlePushData(message, new LocalItineraryDataMap.PendingState())) {
                return;
            }
            // An itinerary change restarts any sync with REPLACE; any other message with metadata
            // is offered to the home notification.
            if (message.getNotification() instanceof ItineraryChangedNotification) {
                enqueueSync(context, ExistingWorkPolicy.REPLACE);
            } else if (message.getMetadata() != null) {
                showHomeNotification(context, PushBundleHelper.getMessage(extras), message.getMetadata().getPayload());
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "push message not handled", e);
        }
    }

    private void showHomeNotification(Context context, String text, Object payload) {
        Intent home = new Intent(context, HomeActivity.class);
        // Only a TripApproval or ShareTripItem payload posts a notification; any other payload
        // returns before anything is built.
        if (payload instanceof TripApproval) {
            home.putExtra("trip approval", (TripApproval) payload);
        } else if (payload instanceof ShareTripItem) {
            home.putExtra("share trip", (ShareTripItem) payload);
        } else {
            return;
        }
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every such notification shares one
        // PendingIntent, whose extras become those of the latest payload.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, home, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        new TripNotificationBuilder(context).notifyPlain(builder, 11, "push");
    }

    private void enqueueSync(Context context, ExistingWorkPolicy policy) {
        // A fresh request is built on every call; the policy decides what happens to a sync
        // already queued or running under WORK_NAME.
        OneTimeWorkRequest request = ItineraryServiceSyncWorker.createRequest();
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, policy, request);
    }

    /**
     * Runs one sync on the worker's thread: 0 on success, 2 to have WorkManager retry a failed
     * download.
     */
    int runSyncWorker(ItineraryServiceSyncWorker worker) {
        Context context = worker.getApplicationContext();
        // The flags change under the lock, but the broadcast runs after it is released, because
        // getStatus takes the same lock again.
        synchronized (status) {
            // A start after a failure marks the retry of a failed sync.
            status.setFlags3And6(status.isSyncFailed());
            status.setFlags1And4(true);
        }
        broadcastStatus(context);
        boolean success = false;
        boolean changed = false;
        try {
            ItineraryListSyncRequest request = new ItineraryListSyncRequest(context, PROCESSING_FILE);
            request.setSyncManually(manualSync);
            request.setUserProfile(AppPreferences.from(context).getUserProfile());
            // No callback is passed; the worker thread waits for the result through get() instead.
            RequestDownload.RequestTask task = new RequestDownload.RequestTask(request.createRequest(), null);
            download = task;
            // get() blocks the worker thread until the download ends. A failed or cancelled
            // download throws, the catch logs it, and success stays false, so the run returns 2.
            task.executeSerially();
            task.get();
            // Runs only after a complete download and returns whether the store's data changed,
            // which the status then records.
            changed = ItineraryStore.getInstance().loadFromFile(new AppFile(context, PROCESSING_FILE), false, null);
            success = true;
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "itinerary sync failed", e);
        } finally {
            // Cleared in finally on every path, so a stop that comes after the download has ended
            // has no task to cancel.
            download = null;
        }
        if (success) {
            manualSync = false;
            // The synced trips' reminders are set again.
            ItineraryNotificationService.onReschedule(context);
        }
        // The status is updated before the last broadcast, so listeners get the outcome of this
        // run.
        updateStatusAfterSync(success, changed);
        broadcastStatus(context);
        // For example, a download cancelled by onSyncWorkerStop makes get() throw, so success
        // stays false and 2 asks WorkManager for a retry.
        return success ? 0 : 2;
    }

    /**
     * Called after every run; changed counts only on success, because the failure branch leaves
     * the data-changed flag as it was.
     */
    void updateStatusAfterSync(boolean success, boolean changed) {
        synchronized (status) {
            status.unsetFlags3And6(!success);
            if (success) {
                status.unsetFlags1And4(true);
                status.setDataChanged(changed);
            } else {
                status.setFlags1And4(false);
            }
        }
    }

    long getStatus() {
        // Takes a snapshot of the flags under the lock; this long is what broadcastStatus puts
        // into the intent.
        synchronized (status) {
            return status.getFlags();
        }
    }

    /**
     * WorkManager stopped the run: the download in flight is cancelled and the sync counts as
     * failed until the retry.
     */
    void onSyncWorkerStop(ItineraryServiceSyncWorker worker) {
        // The volatile field is read once into a local, so the finally in runSyncWorker cannot
        // null it between the check and the cancel.
        RequestDownload.RequestTask task = download;
        if (task != null) {
            // cancel(true) also allows interrupting a download that is already running.
            task.cancel(true);
        }
    }

    private void broadcastStatus(Context context) {
        Intent intent = new Intent(ACTION_STATUS);
        // setPackage keeps the broadcast inside this app, and the permission further limits it to
        // receivers that hold the general permission.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATUS_FLAGS, getStatus());
        context.sendBroadcast(intent, AppConfig.getGeneralPermission(context));
    }

    public static class ManualBookingHandler {
        static final String EXTRA_ITEM = "MANUAL_BOOKING_ITEM";

        public ManualBookingItem getManualBookingItem(Intent intent) {
            // Returns null when the intent carries no manual-booking extra; otherwise ExtrasHelper
            // reads the value with a new ManualBookingItem passed in.
            if (intent == null || !intent.hasExtra(EXTRA_ITEM)) {
                return null;
            }
            return (ManualBookingItem) ExtrasHelper.getIntentValue(intent, EXTRA_ITEM, new ManualBookingItem());
        }
    }

    public static class MissingAccommodationsTask {
        static final String EXTRA_GENERAL = "MISSING_ACCOMMODATIONS_GENERAL";

        /**
         * Delegates to ItinerarySyncNotifier so the id and tag are read the same way the sync's
         * own notifications store them.
         */
        public int getNotificationId(Intent intent) {
            return ItinerarySyncNotifier.getNotificationId(intent);
        }

        public String getNotificationTag(Intent intent) {
            return ItinerarySyncNotifier.getNotificationTag(intent);
        }

        public CurrentItemMissingAccommodationsGeneral getGeneralFromIntent(Intent intent) {
            // Returns null when the extra is missing; otherwise the value is read with a new
            // CurrentItemMissingAccommodationsGeneral passed in.
            if (intent == null || !intent.hasExtra(EXTRA_GENERAL)) {
                return null;
            }
            return (CurrentItemMissingAccommodationsGeneral) ExtrasHelper.getIntentValue(intent, EXTRA_GENERAL,
                    new CurrentItemMissingAccommodationsGeneral());
        }
    }
}
