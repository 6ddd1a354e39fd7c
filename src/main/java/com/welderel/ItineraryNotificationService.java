/*
 * Keeps one wake-up alarm armed for the next flight-departure notification (type code 18) and,
 * when that alarm's broadcast comes back, posts a flight reminder. Static helpers turn boot,
 * settings, reschedule and clock-change events into intents that the getInstance singleton
 * dispatches through onIntentResult by integer action id. Bursts of settings or clock events are
 * merged by ActionTask into a single rescheduling pass four seconds later. The boolean flags and
 * the weather download field together define isIdle, which decides whether rescheduleTask is
 * queued and whether the scheduler wake lock is held or released. Weather callbacks are re-posted
 * to the work handler and their results cached in SqlCache.
 */
package com.welderel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;

import androidx.core.app.AlarmManagerCompat;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.NotificationTypeBase;
import com.galletix.utils.AppContext;
import com.galletix.weather.WeatherCasterRecord;
import com.galletix.weather.WeatherCasterResult;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.time.Clock;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.notifications.ItineraryNotificationKey;
import com.welderel.notificationservice.NotificationServiceBroadcastReceiver;
import com.welderel.services.BasePushService;
import com.welderel.services.TripNotificationBuilder;
import com.welderel.sync.ItinerarySyncNotifier;
import com.welderel.ui.activities.singlepane.FlightViewRootActivity;
import com.welderel.ui.itembase.FlightTimes;
import com.welderel.utils.ItineraryItemKeys;
import com.welderel.utils.SqlCache;
import com.welderel.notifications.NotificationTypes;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ItineraryNotificationService extends BasePushService {

    private static final String TAG = "o";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully initialized service,
     * settings included.
     */
    private static volatile ItineraryNotificationService instance;
    /**
     * One shared type-5 task, so the delayed post made by ActionTask.scheduleDelayed can be found
     * and removed again by stopAll's removeCallbacks.
     */
    private final ActionTask checkTask = new ActionTask(5);
    private SettingsManager settings;
    private final WeatherCasterResult weatherResult = new WeatherCasterResult();
    private final WeatherDownloadCallback downloadCallback = new WeatherDownloadCallback();
    /**
     * True while rescheduleTask is queued but not yet run; scheduleRun uses it to queue at most
     * one copy, and onResult withdraws that copy when work becomes active.
     */
    private boolean runPending = false;
    /**
     * True while checkTask is queued; it is part of isIdle, so the wake lock is kept through the
     * four-second merging window.
     */
    private boolean delayedPending = false;
    /**
     * Set by the first type 1 or 4 ActionTask of a burst; later ones are ignored until
     * finishAction clears it.
     */
    private boolean actionHandled = false;
    private boolean alarmCancelled = false;
    private boolean stateCleared = false;
    private boolean weatherPending = false;
    private boolean weatherRetryPending = false;
    /**
     * Non-null while a weather download is in flight; hasWeatherJob reads it and
     * onWeatherDownloadEnd clears it.
     */
    private DownloadFuture weatherDownload = null;
    /**
     * Clears runPending before tryStart so that a later scheduleRun can queue this task again.
     */
    private final Runnable rescheduleTask = new Runnable() {
        @Override
        public void run() {
            runPending = false;
            tryStart();
        }
    };
    /**
     * Maps intent action strings to the ids switched on in onIntentResult; mapActionToId reads it.
     */
    private final HashMap actionIds = buildActionMap();
    private final WakeLockManager scheduler;

    /**
     * The passed context is not used; the superclass gets the context from AppContext. settings is
     * only assigned later in initHandlers, so instances must come from getInstance.
     */
    private ItineraryNotificationService(Context context) {
        super(AppContext.getContext());
        scheduler = WakeLockManager.create("WMPS");
    }

    /**
     * Idle means no weather download, no weather flag set and no delayed check queued; runPending
     * is not part of it.
     */
    private final boolean isIdle() {
        return !hasWeatherJob() && !isWeatherPending() && !isDelayedPending();
    }

    private final boolean isDelayedPending() {
        return delayedPending;
    }

    /**
     * True for exactly the three keys that handleSettingsAction reacts to.
     */
    public static boolean isNotificationAction(String settingsKey) {
        if (!"stop-services-flag".equals(settingsKey) && !"notification-flight-time".equals(settingsKey) && !"notification-flight".equals(settingsKey)) {
            return false;
        }
        return true;
    }

    private final void handleSettingsAction(String settingsKey) {
        // Flight reminder keys queue a merged reschedule through ActionTask type 1.
        if ("notification-flight-time".equals(settingsKey) || "notification-flight".equals(settingsKey)) {
            postNotificationAction();
        } else if ("stop-services-flag".equals(settingsKey)) {
            // When isNotReady is true the stop flag leads to the same merged reschedule as type 4;
            // otherwise everything is stopped at once through stopAll.
            if (this.settings.isNotReady()) {
                postStopAction();
                return;
            }
            stopAll();
        }
    }

    /**
     * Cache failures are only logged, so a storage error inside the work-handler callback does not
     * escape.
     */
    private void saveWeatherResult(WeatherCasterResult weatherCasterResult) {
        try {
            cacheWeatherResult(weatherCasterResult);
        } catch (Exception e) {
            AppLog.warn(TAG, "failed to save last restlt: [" + e + "] " + e.getMessage());
        }
    }

    /**
     * Returns false without touching AlarmManager when the notification or its local time is null,
     * and true once the alarm is set.
     */
    private boolean scheduleAlarm(NotificationTypeBase notificationTypeBase, long reminderOffset) {
        if (notificationTypeBase == null) {
            return false;
        }
        Date dateTimeLocal = notificationTypeBase.getDateTimeLocal();
        if (dateTimeLocal == null) {
            AppLog.warn(TAG, "can't schedule next notification: null time");
            return false;
        }
        // The reminder offset is added to the notification's wall-clock time.
        long time = dateTimeLocal.getTime() + reminderOffset;
        // The stored time is local wall-clock time; shift it to an absolute instant.
        long offset = TimeZone.getDefault().getOffset(time);
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared alarm PendingIntent: each call
        // replaces the previous key extra, and setting the alarm again replaces the earlier one,
        // so only the nearest notification is armed.
        PendingIntent createNotificationIntent = createNotificationIntent(ItineraryNotificationKey.fromSchema(notificationTypeBase));
        // The debug line prints the same trigger instant twice, first in GMT and then in the
        // device zone.
        if (AppLog.isLoggingEnabled()) {
            Date date = new Date(time - offset);
            DateFormatter createGmtUsFormatter = DateUtils.createGmtUsFormatter(DateFormatPattern.BRACKETED_TIMESTAMP);
            String format = createGmtUsFormatter.format(date);
            createGmtUsFormatter.setTimeZone(TimeZone.getDefault());
            String localTime = createGmtUsFormatter.format(date);
            AppLog.debug(TAG, "next run scheduled at " + format + ", local time: " + localTime);
        }
        // Example: a notification at wall-clock 10:00 with a 3-hour offset gives 13:00; in a UTC+2
        // zone the offset is 7,200,000 ms, so the alarm fires at 11:00 UTC, which is 13:00 on the
        // device. setAndAllowWhileIdle lets it fire in device idle mode.
        AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, time - offset, createNotificationIntent);
        return true;
    }

    /**
     * If nothing could be scheduled (isSettingsEnabled false, no upcoming notification, or a null
     * time), the existing alarm is cancelled so an outdated one cannot fire.
     */
    private void checkNotificationKey(ItineraryNotificationKey itineraryNotificationKey) {
        if (!checkFlightNotification(itineraryNotificationKey)) {
            cancelItineraryAlarm();
        }
    }

    /**
     * Acts only on type code 18, and only when the notification's item provider is a Flight; other
     * types are logged and dropped.
     */
    private void alertNotification(NotificationTypeBase notificationTypeBase) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, "attempting to alert current notification: " + notificationTypeBase);
        }
        int typeCode = NotificationTypes.typeCode(notificationTypeBase.getType());
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, "current notification type id: [" + typeCode + "], supported type ids: [18]");
        }
        if (typeCode == 18) {
            ItineraryItemBase itineraryItem = notificationTypeBase.getItem().getProvider();
            if (itineraryItem instanceof Flight) {
                checkFlightTime((Flight) itineraryItem, notificationTypeBase);
            }
        }
    }

    /**
     * Null flights and a disabled flight-notify setting end quietly; exceptions from building the
     * notification, such as the missing-leg IllegalArgumentException, are logged instead of
     * thrown.
     */
    private void showFlightReminder(Flight flight) {
        if (flight != null) {
            if (this.settings.isFlightNotify()) {
                try {
                    showFlightNotification(flight);
                    AppLog.debug(TAG, "flight reminder notification pushed");
                } catch (Exception e) {
                    AppLog.warnWithThrowable(TAG, "flight reminder notification push failed", e);
                }
            } else {
                AppLog.debug(TAG, "flight reminder is not enabled, not attempting to launch notification");
            }
        }
    }

    // Four hours minus the configured reminder lead time in minutes.
    private final long getReminderOffset() {
        // Example: a 60-minute setting gives 14,400,000 − 3,600,000 = 10,800,000 ms, so alarms
        // fire three hours after the notification's local time.
        return 14400000L - (((long) this.settings.getFlightTimeMinutes()) * 60000);
    }

    static void sendAction(Context context, String action) {
        startService(context, createIntent(context, action));
    }

    private final void cancelAlarm() {
        cancelPending((AlarmManager) getSystemService("alarm"));
    }

    /**
     * Hands the intent straight to the singleton's onIntent rather than to Context.startService;
     * getInstance throws IllegalArgumentException on a null context.
     */
    static void startService(Context context, Intent intent) {
        getInstance(context).onIntent(intent);
    }

    /**
     * Cancels the armed alarm, drops any queued delayed check and resets the merging flags;
     * without a work handler only the alarm is cancelled.
     */
    private final void stopAll() {
        cancelAlarm();
        Handler workHandler = getWorkHandler();
        if (workHandler != null) {
            workHandler.removeCallbacks(this.checkTask);
            this.delayedPending = false;
            this.actionHandled = false;
            this.alarmCancelled = false;
            this.stateCleared = false;
            // The flags were just cleared, so this is idle unless a weather download or weather
            // flag is still set.
            if (isIdle()) {
                scheduleRun();
            }
        }
    }

    /**
     * The key travels as an extra and is read back by onIntentResult for action id 3.
     */
    public static void sendSettingsChanged(Context context, String settingsKey) {
        Intent createIntent = createIntent(context, "app_actions.action.systemeventsbroadcastreciever.SETTINGS_CHANGED");
        createIntent.putExtra("com.galletix.cwttogo.SETTINGS_KEY", settingsKey);
        startService(context, createIntent);
    }

    private void cancelItineraryAlarm() {
        cancelPending((AlarmManager) getSystemService("alarm"));
    }

    /**
     * True when there is no message handler or it has no queued messages; onResult then releases
     * the wake lock instead of acquiring it.
     */
    private boolean isNetworkBlocked() {
        BasePushService.MessageHandler messageHandler = getMessageHandler();
        if (messageHandler == null) {
            return true;
        }
        return !messageHandler.hasPendingMessages();
    }

    /**
     * createCancelIntent builds an intent that PendingIntent matching treats as equal to the
     * alarm's (extras are ignored), so this cancels whatever alarm scheduleAlarm last set.
     */
    private void cancelPending(AlarmManager alarmManager) {
        alarmManager.cancel(createCancelIntent());
    }

    /**
     * Acquires the scheduler wake lock with its default timeout on the work handler;
     * releaseService is its counterpart.
     */
    private final void unbindBackground() {
        scheduler.acquireWithDefaultTimeout(getWorkHandler(), this);
    }

    /**
     * Dropped without effect when there is no work handler.
     */
    private void postAction(int actionType) {
        Handler workHandler = getWorkHandler();
        if (workHandler != null) {
            workHandler.post(new ActionTask(actionType));
        }
    }

    /**
     * Type 4 behaves like type 1 in ActionTask.run: both start the four-second merging window.
     */
    private void postStopAction() {
        Handler workHandler = getWorkHandler();
        if (workHandler != null) {
            workHandler.post(new ActionTask(4));
        }
    }

    private void postNotificationAction() {
        postAction(1);
    }

    /**
     * Runs as checkTask. It reschedules only when a window was opened and an action arrived in it;
     * if that throws, the flags are still reset and a run queued before rethrowing, so later
     * actions are not left ignored.
     */
    private void finishAction() {
        if (this.delayedPending && this.actionHandled) {
            try {
                checkFlightNotification(null);
            } catch (Throwable e) {
                this.delayedPending = false;
                this.actionHandled = false;
                this.alarmCancelled = false;
                this.stateCleared = false;
                if (isIdle()) {
                    scheduleRun();
                }
                throw e;
            }
        }
        // Reset so the next type 1 or 4 action opens a fresh window.
        this.delayedPending = false;
        this.actionHandled = false;
        this.alarmCancelled = false;
        this.stateCleared = false;
        if (isIdle()) {
            scheduleRun();
        }
    }

    /**
     * handleResultNotification(1) goes to the superclass; the wake lock is released only if the
     * service is still idle after it.
     */
    private final void tryStart() {
        if (isIdle()) {
            handleResultNotification(1);
            if (isIdle()) {
                releaseService();
            }
        }
    }

    /**
     * Called after a weather download ends; does nothing while a download is still set.
     */
    private void checkWeather() {
        if (!hasWeatherJob()) {
            updateSettingsState();
            if (isIdle()) {
                scheduleRun();
            }
        }
    }

    private final void releaseService() {
        scheduler.releaseOnHandler(getWorkHandler());
    }

    /**
     * Returns false without scheduling when isSettingsEnabled is false; the key, null or not, is
     * passed on to the next-notification search.
     */
    private boolean checkFlightNotification(ItineraryNotificationKey itineraryNotificationKey) {
        if (isSettingsEnabled()) {
            return scheduleFlightAlarm(itineraryNotificationKey);
        }
        return false;
    }

    /**
     * Example: notification 10:00, offset 3 h, elapsed 13:05, first-leg local departure 14:00
     * gives localDepartureAhead and reminderReached both true, so the reminder shows. A flight
     * with no legs, or a null notification time, fails the check and is only logged.
     */
    private void checkFlightTime(Flight flight, NotificationTypeBase notificationTypeBase) {
        boolean localDepartureAhead;
        boolean reminderReached;
        List<FlightLeg> legs = flight.getLegs();
        FlightLeg flightLeg = legs.size() > 0 ? legs.get(0) : null;
        Date legDepartureDateUTC = flightLeg == null ? null : flightLeg.getLegDepartureDateUTC();
        Date legDepartureDate = flightLeg == null ? null : flightLeg.getLegDepartureDate();
        Date dateTimeLocal = notificationTypeBase == null ? null : notificationTypeBase.getDateTimeLocal();
        Clock timeSource = this.settings.getTimeSource();
        long timeMillis = timeSource.getTimeMillis();
        long elapsedMillis = timeSource.getElapsedMillis();
        boolean utcDepartureAhead = legDepartureDateUTC != null && legDepartureDateUTC.getTime() >= timeMillis;
        if (legDepartureDate != null && legDepartureDate.getTime() >= elapsedMillis) {
            localDepartureAhead = true;
        } else {
            localDepartureAhead = false;
        }
        long reminderOffset = getReminderOffset();
        if (dateTimeLocal == null || dateTimeLocal.getTime() + reminderOffset > elapsedMillis) {
            reminderReached = false;
        } else {
            reminderReached = true;
        }
        // Either clock reading showing departure at or after now is enough; the reminder time must
        // also have been reached.
        if (utcDepartureAhead || localDepartureAhead) {
            if (reminderReached) {
                showFlightReminder(flight);
                return;
            }
        }
        AppLog.debug(TAG, "time validity check for current notification failed: du: " + utcDepartureAhead + ", dl: " + localDepartureAhead + ", nl: " + reminderReached);
    }

    /**
     * Action strings not listed here map to null through mapActionToId.
     */
    private static HashMap buildActionMap() {
        HashMap hashMap = new HashMap();
        hashMap.put("app_actions.action.notification.BOOT", 2);
        hashMap.put("app_actions.action.systemeventsbroadcastreciever.SETTINGS_CHANGED", 3);
        hashMap.put("app_actions.action.notification.RESCHEDULE", 10);
        hashMap.put("app_actions.action.notification.RESCHEDULE_ALL", 11);
        hashMap.put("app_actions.action.notification.TIME_CHANGED", 18);
        hashMap.put("app_actions.action.notification.TIMEZONE_CHANGED", 19);
        hashMap.put("app_actions.action.notification.ITINERARY_BASED_NOTIFICATION", 20);
        return hashMap;
    }

    /**
     * Targets NotificationServiceBroadcastReceiver explicitly; both alarm PendingIntents are built
     * from this intent.
     */
    static Intent createReceiverIntent(Context context, String action) {
        Intent intent = new Intent(context, getReceiverClass());
        intent.setAction(action);
        return intent;
    }

    static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(context, ItineraryNotificationService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * Runs on the work handler; the shared weatherResult is overwritten with the newest record
     * before being cached.
     */
    private void storeWeatherRecord(WeatherCasterRecord weatherCasterRecord) {
        this.weatherResult.setRecord(weatherCasterRecord);
        saveWeatherResult(this.weatherResult);
    }

    private void logWeatherError(Throwable error) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debugWithThrowable(TAG, "Failed on get weather data. : " + (error == null ? null : error.getMessage()), error);
        }
    }

    /**
     * Posted by WeatherDownloadCallback.onStart; clearing the field lets isIdle become true again.
     */
    private void onWeatherDownloadEnd() {
        this.weatherDownload = null;
        checkWeather();
    }

    /**
     * Runs the task inline when there is no work handler, otherwise queues it once; runPending
     * stays true until the task starts or onResult withdraws it.
     */
    private final void scheduleRun() {
        if (!this.runPending) {
            Handler workHandler = getWorkHandler();
            this.runPending = true;
            if (workHandler == null) {
                this.rescheduleTask.run();
            } else {
                workHandler.post(this.rescheduleTask);
            }
        }
    }

    /**
     * The key comes from the alarm's extra. Alerting happens only when it decodes and still
     * matches a stored notification; the finally block schedules the next alarm even if lookup or
     * alerting throws.
     */
    private void handleItineraryNotification(Intent intent) {
        ItineraryNotificationKey itineraryNotificationKey = (ItineraryNotificationKey) ExtrasHelper.getDeserialized(intent, "app_actions.action.notification.ITINERARY_BASED_NOTIFICATION.NOTIFICATION_KEY", ItineraryNotificationKey.READER);
        try {
            if (itineraryNotificationKey != null) {
                NotificationTypeBase findNotificationByKey = findNotificationByKey(itineraryNotificationKey);
                if (findNotificationByKey != null) {
                    alertNotification(findNotificationByKey);
                }
            }
        } finally {
            checkFlightNotification(itineraryNotificationKey);
        }
    }

    /**
     * Successful and unsuccessful results go under two separate cache keys, so a failed result
     * does not overwrite the last successful one.
     */
    private void cacheWeatherResult(WeatherCasterResult weatherCasterResult) throws IOException {
        String cacheKey;
        if (weatherCasterResult.isSuccessful()) {
            cacheKey = "app_cache_key.action.notification.wc.morning";
        } else {
            cacheKey = "app_cache_key.action.notification.wc.evening";
        }
        SqlCache.getInstance(getBaseContext()).putBytes(cacheKey, DataStreams.toByteArray(weatherCasterResult), 14400000L);
    }

    /**
     * Returns false when the search finds no upcoming type-18 notification or the one found has no
     * local time.
     */
    private boolean scheduleFlightAlarm(ItineraryNotificationKey itineraryNotificationKey) {
        boolean scheduled;
        long reminderOffset = getReminderOffset();
        NotificationTypeBase findFlightNotification = findFlightNotification(18, itineraryNotificationKey, reminderOffset);
        if (findFlightNotification != null) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "closest flight departure notification " + findFlightNotification);
            }
            scheduled = scheduleAlarm(findFlightNotification, reminderOffset);
        } else {
            AppLog.debug(TAG, "no flight departure notifications");
            scheduled = false;
        }
        return scheduled;
    }

    static Class getReceiverClass() {
        return NotificationServiceBroadcastReceiver.class;
    }

    /**
     * Double-checked locking on the class: initHandlers runs before the instance is published, so
     * callers never see settings unset. A null context throws IllegalArgumentException even when
     * the instance already exists.
     */
    public static ItineraryNotificationService getInstance(Context context) {
        if (context != null) {
            ItineraryNotificationService itineraryNotificationService = instance;
            if (itineraryNotificationService == null) {
                synchronized (ItineraryNotificationService.class) {
                    itineraryNotificationService = instance;
                    if (itineraryNotificationService == null) {
                        itineraryNotificationService = new ItineraryNotificationService(context);
                        itineraryNotificationService.initHandlers();
                        instance = itineraryNotificationService;
                    }
                }
            }
            return itineraryNotificationService;
        }
        throw new IllegalArgumentException("context is null");
    }

    /**
     * Same receiver, action and request code as createNotificationIntent but with no key extra; it
     * matches that PendingIntent for cancel.
     */
    private PendingIntent createCancelIntent() {
        return PendingIntent.getBroadcast(this, 0, createReceiverIntent(this, "app_actions.action.notification.ITINERARY_BASED_NOTIFICATION"), ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private PendingIntent createNotificationIntent(ItineraryNotificationKey itineraryNotificationKey) {
        Intent createReceiverIntent = createReceiverIntent(this, "app_actions.action.notification.ITINERARY_BASED_NOTIFICATION");
        // Uses the same extra name that handleItineraryNotification reads the key from.
        ExtrasHelper.getExternalizable(createReceiverIntent, "app_actions.action.notification.ITINERARY_BASED_NOTIFICATION.NOTIFICATION_KEY", itineraryNotificationKey);
        return PendingIntent.getBroadcast(this, 0, createReceiverIntent, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private NotificationTypeBase findFlightNotification(int type, ItineraryNotificationKey itineraryNotificationKey, long reminderOffset) {
        // The search lower bound is the clock's elapsed time minus the reminder offset, matching
        // scheduleAlarm, which fires at notification time plus the same offset.
        return ItineraryStore.EventSearch.findNext(this.settings.getTimeSource().getElapsedMillis() - reminderOffset, type, itineraryNotificationKey);
    }

    private NotificationTypeBase findNotificationByKey(ItineraryNotificationKey itineraryNotificationKey) {
        return ItineraryStore.getInstance().findEventByKey(itineraryNotificationKey);
    }


    public static void onBoot(Context context) {
        sendAction(context, "app_actions.action.notification.BOOT");
    }

    /**
     * Skipped when isSettingsEnabled is false; any Exception is logged so a bad alarm intent does
     * not propagate out of onIntentResult.
     */
    private void handleAction(Intent intent) {
        try {
            if (isSettingsEnabled()) {
                handleItineraryNotification(intent);
            } else if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "background services blocked, not attempting to launch notification");
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "error while handling itinerary based notification", e);
        }
    }

    private void clearWeatherFlags() {
        this.weatherPending = false;
        this.weatherRetryPending = false;
    }

    public static void onRescheduleAll(Context context) {
        sendAction(context, "app_actions.action.notification.RESCHEDULE_ALL");
    }

    public static void onReschedule(Context context) {
        sendAction(context, "app_actions.action.notification.RESCHEDULE");
    }

    /**
     * Returns true when it changed state: with isNotReady false every flag is cleared and the
     * alarm cancelled, and with no network only the weather flags are cleared. Returns false,
     * changing nothing, when isNotReady is true and the network is up.
     */
    private boolean updateSettingsState() {
        boolean isNotReady = this.settings.isNotReady();
        boolean updated = true;
        if (!isNotReady) {
            resetState();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            clearWeatherFlags();
        } else {
            updated = false;
        }
        return updated;
    }

    /**
     * Unlike stopAll, leaves any checkTask already queued on the handler in place.
     */
    private void resetState() {
        this.delayedPending = false;
        this.actionHandled = false;
        this.alarmCancelled = false;
        this.stateCleared = false;
        this.weatherPending = false;
        this.weatherRetryPending = false;
        cancelAlarm();
    }

    public static void onTimeChanged(Context context) {
        sendAction(context, "app_actions.action.notification.TIME_CHANGED");
    }

    public static void onTimezoneChanged(Context context) {
        sendAction(context, "app_actions.action.notification.TIMEZONE_CHANGED");
    }

    private final boolean hasWeatherJob() {
        return this.weatherDownload != null;
    }

    private final boolean isWeatherPending() {
        return this.weatherPending || this.weatherRetryPending;
    }

    /**
     * Reads isNotReady; both callers treat true as permission to schedule or alert.
     */
    private final boolean isSettingsEnabled() {
        return this.settings.isNotReady();
    }

    @Override
    protected void onResult(int resultId) {
        boolean networkBlocked;
        // When idle, the wake lock is released unless the inline scheduleRun for a non-1 result
        // left work pending. When busy, the lock is acquired and any queued rescheduleTask
        // withdrawn, since finishAction and checkWeather queue it again once idle.
        if (isIdle()) {
            if (resultId == 1) {
                networkBlocked = isNetworkBlocked();
            } else {
                networkBlocked = false;
                scheduleRun();
            }
            if (!networkBlocked && !isIdle()) {
                unbindBackground();
                return;
            }
            releaseService();
            return;
        }
        unbindBackground();
        if (this.runPending) {
            Handler workHandler = getWorkHandler();
            if (workHandler != null) {
                this.runPending = false;
                workHandler.removeCallbacks(this.rescheduleTask);
            }
        }
    }

    @Override
    protected void onIntentResult(Intent intent) {
        AppLog.debug(TAG, "notification service started");
        // Ids: 2 (boot) reschedules directly, 3 (settings) goes to handleSettingsAction, 10
        // reschedules or cancels, 11, 18 and 19 open the four-second window, 20 handles a fired
        // alarm; any other id is ignored.
        int actionId = getActionId(intent);
        if (actionId != 2) {
            if (actionId != 3) {
                if (actionId != 10) {
                    if (actionId != 11) {
                        switch (actionId) {
                            case 18:
                            case 19:
                                break;
                            case 20:
                                handleAction(intent);
                                return;
                            default:
                                return;
                        }
                    }
                    // Reached for 11, 18 and 19; the break only leaves the switch.
                    postStopAction();
                    return;
                }
                checkNotificationKey(null);
                return;
            }
            handleSettingsAction(ExtrasHelper.getString(intent, "com.galletix.cwttogo.SETTINGS_KEY"));
            return;
        }
        checkFlightNotification(null);
    }

    /**
     * Throws IllegalArgumentException when the flight has no first leg. The status description
     * picks cancelled or diverted text; otherwise the departure time is formatted in GMT with the
     * 12- or 24-hour pattern the device uses, so no device-zone shift is applied.
     */
    public void showFlightNotification(Flight flight) {
        String message;
        CharSequence charSequence;
        FlightLeg firstLeg = flight.getFirstLeg();
        if (firstLeg != null) {
            if (FlightTimes.isLxOrDcsnCarrier(flight.getStatus2().getDescription())) {
                if (FlightTimes.isLxCarrier(flight.getStatus2().getDescription())) {
                    message = getString(R.string.text_flight_cancelled);
                } else {
                    message = getString(R.string.text_flight_diverted);
                }
            } else {
                Locale currentLocale = LocaleUtils.getCurrentLocale(this);
                boolean is24HourFormat = DateFormat.is24HourFormat(this);
                Date legDepartureDate = firstLeg.getLegDepartureDate();
                DateFormatter createGmtPatternFormatter = is24HourFormat ? DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, currentLocale) : DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, currentLocale);
                message = getString(R.string.flight_reminder_flight_departs) + " " + createGmtPatternFormatter.format(legDepartureDate);
            }
            // Title is the airline name followed by the flight number, separated by a space.
            charSequence = String.format("%s %s", new Object[]{firstLeg.getLegAirlineName(), firstLeg.getFlightNumber()});
            long currentTimeMillis = System.currentTimeMillis();
            Intent intent = new Intent(this, FlightViewRootActivity.class);
            intent.setAction("com.welderel.ui.activities.singlepane.FlightViewRootActivity.ACTION_SHOW");
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ExtrasHelper.getExternalizable(intent, "com.welderel.current_app.ItemBaseActivity.item_id", ItineraryItemKeys.keyForItem(flight));
            Intent intent2 = new Intent(this, FlightViewRootActivity.class);
            intent2.setAction("com.welderel.ui.activities.singlepane.FlightViewRootActivity.ACTION_SHARE");
            intent2.putExtra("has_options_menu_key", true);
            intent2.putExtra("is_share", true);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ExtrasHelper.getExternalizable(intent2, "com.welderel.current_app.ItemBaseActivity.item_id", ItineraryItemKeys.keyForItem(flight));
            // Only the share intent is wrapped here; the show intent goes unwrapped to
            // TripNotificationBuilder. Request code 0 with FLAG_UPDATE_CURRENT means a later
            // reminder replaces this PendingIntent's extras.
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent2, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            // The tag derived from the itinerary id is passed to the builder together with the
            // flight-sound setting.
            String normalizeTag = ItinerarySyncNotifier.normalizeTag(flight.getItineraryId());
            Bundle bundle = new Bundle();
            bundle.putString("content_title_key", charSequence.toString());
            bundle.putString("ticker_text_key", message.toString());
            bundle.putString("content_message_key", message.toString());
            bundle.putInt("small_icon_key", R.drawable.icon_notification);
            bundle.putLong("when_key", currentTimeMillis);
            new TripNotificationBuilder(getApplicationContext()).buildTripNotification(bundle, intent, activity, normalizeTag, this.settings.isFlightSound());
            return;
        }
        throw new IllegalArgumentException("Unexpected null flight leg");
    }

    @Override
    protected void initHandlers() {
        super.initHandlers();
        // settings is set after the superclass handlers; getInstance calls this before publishing
        // the instance.
        this.settings = SettingsManager.getInstance(getBaseContext());
    }

    @Override
    protected Integer mapActionToId(String str) {
        // Returns null for unknown action strings.
        return (Integer) this.actionIds.get(str);
    }

    public void handleIntent2(Intent intent) {
        handleIntentNotification(intent);
    }

    @Override
    protected void stopService() {
    }

    @Override
    protected boolean shouldStop() {
        // Always reports false; stopService above does nothing.
        return false;
    }

    /**
     * Types 1 and 4 open a merging window: the first schedules checkTask (type 5) four seconds
     * later, and later ones are ignored until finishAction runs. Type 5 closes the window; other
     * types do nothing.
     */
    private final class ActionTask implements Runnable {
        private final int actionType;

        ActionTask(int actionType) {
            this.actionType = actionType;
        }

        /**
         * Returns true at once if checkTask is already queued; otherwise records whether
         * postDelayed accepted it, so delayedPending is only true while a check is actually
         * queued.
         */
        private boolean scheduleDelayed() {
            if (ItineraryNotificationService.this.delayedPending) {
                return true;
            }
            Handler workHandler = ItineraryNotificationService.this.getWorkHandler();
            if (workHandler != null) {
                boolean postDelayed = workHandler.postDelayed(ItineraryNotificationService.this.checkTask, 4000L);
                ItineraryNotificationService.this.delayedPending = postDelayed;
                return postDelayed;
            }
            return false;
        }

        @Override
        public void run() {
            if (this.actionType == 1 || this.actionType == 4) {
                if (!ItineraryNotificationService.this.actionHandled) {
                    scheduleDelayed();
                    ItineraryNotificationService.this.actionHandled = true;
                }
            } else if (this.actionType == 5) {
                ItineraryNotificationService.this.finishAction();
            }
        }
    }

    /**
     * Each callback hands its work to postToWorkHandler instead of touching service fields on the
     * calling thread. onStart clears the download and re-checks, onError only logs, onSuccess
     * stores and caches the record, and onFinish does nothing.
     */
    private final class WeatherDownloadCallback implements RequestListener {
        @Override
        public void onError(DownloadFuture downloadFuture, Throwable error, int errorCode, DownloadCallbackErrors.DownloadError downloadError) {
            ItineraryNotificationService.this.postToWorkHandler(new Runnable() {
                @Override
                public void run() {
                    ItineraryNotificationService.this.logWeatherError(error);
                }
            });
        }

        @Override
        public void onStart(DownloadFuture downloadFuture) {
            ItineraryNotificationService.this.postToWorkHandler(new Runnable() {
                @Override
                public void run() {
                    ItineraryNotificationService.this.onWeatherDownloadEnd();
                }
            });
        }

        @Override
        public void onFinish(DownloadFuture downloadFuture) {
        }

        @Override
        public void onSuccess(DownloadFuture downloadFuture, Object data) {
            // Casts the result to WeatherCasterRecord; any other data type throws
            // ClassCastException here.
            onWeatherRecord(downloadFuture, (WeatherCasterRecord) data);
        }

        public void onWeatherRecord(DownloadFuture downloadFuture, final WeatherCasterRecord weatherCasterRecord) {
            ItineraryNotificationService.this.postToWorkHandler(new Runnable() {
                @Override
                public void run() {
                    ItineraryNotificationService.this.storeWeatherRecord(weatherCasterRecord);
                }
            });
        }
    }
}
