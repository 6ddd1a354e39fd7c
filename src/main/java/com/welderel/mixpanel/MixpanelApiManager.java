/*
 * Adapts the Mixpanel Android SDK to the app's third-party reporting interface and creates the SDK
 * instance lazily for one project ID. The application must first be handed in through
 * onApplicationCreateStart; until then getMixpanel returns null and every reporting call does
 * nothing. When the UI starts, the manager sets a Locale people property, may refresh push
 * registration, and then lets the subclass start a session. If in-app messaging is enabled, the
 * inner callbacks object remembers the last resumed activity that can host messages. It asks
 * Mixpanel to show a notification on resume and again whenever Mixpanel reports updates.
 */
package com.welderel.mixpanel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.OnMixpanelUpdatesReceivedListener;
import com.galletix.utils.LogManager;
import com.galletix.utils.Logger;
import com.welderel.utils.variant.variants.messaging.IInAppMessagingParent;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public abstract class MixpanelApiManager implements IThirdPartyReportingManager {

    protected final Logger logger;
    /**
     * The same tag names the logger and prefixes every log message below.
     */
    protected final String logTag = "MixpanelAPIManager";
    protected final String projectId;
    protected final boolean inAppEnabled;
    /**
     * getMixpanel reads this field without a lock on its fast path, so volatile is what makes an
     * instance published inside the synchronized block visible to other threads.
     */
    private volatile MixpanelAPI mixpanel;
    /**
     * Stays null until onApplicationCreateStart runs, and getMixpanel refuses to build an instance
     * while it is null.
     */
    private Application application;
    /**
     * A weak reference keeps a finished activity from being held alive by this manager. The
     * AtomicReference lets clearActivityIfMatches clear it with compareAndSet without losing a
     * newer value.
     */
    private final AtomicReference<WeakReference<Activity>> lastActivityRef = new AtomicReference<>();
    /**
     * One instance serves both as the activity lifecycle listener and as the Mixpanel updates
     * listener.
     */
    private final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();

    protected MixpanelApiManager(boolean inAppEnabled, String projectId) {
        this.inAppEnabled = inAppEnabled;
        this.projectId = projectId;
        logger = LogManager.getLogger(logTag);
    }

    /**
     * Called only from getMixpanel, under its lock, right after a new instance is created, so each
     * created instance gets its listeners once.
     */
    private void registerCallbacks(Application application, MixpanelAPI mixpanel) {
        if (inAppEnabled) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            mixpanel.getPeople().addOnMixpanelUpdatesReceivedListener(lifecycleCallbacks);
        }
    }

    /**
     * initPushService runs only when the subclass reports a non-null push project ID. Any
     * exception is logged and swallowed, so a push failure never stops session start.
     */
    private void initPushHandling(Context context, MixpanelAPI mixpanel) {
        try {
            final String pushProjectId = getPushProjectId(context);
            if (pushProjectId != null) {
                initPushService(context);
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.logDebug(logTag + ": failed to init Mixpanel push handling, project ID: " + projectId, e);
            }
        }
    }

    /**
     * A null locale from the subclass skips the people property, and failures are only logged.
     */
    private void initLocale(Context context, MixpanelAPI mixpanel) {
        try {
            final Locale locale = getLocale(context);
            if (locale != null) {
                mixpanel.getPeople().set("Locale", locale);
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.logDebug(logTag + ": failed to init Mixpanel locale, project ID: " + projectId, e);
            }
        }
    }

    // Removes every entry whose value is null
    private void removeNullValues(Map properties) {
        // values() is a view backed by the map, so removing from it removes the whole entry.
        final Collection values = properties.values();
        // Collection.remove drops one match per call and returns true while it found one. For
        // {a=null, b=1, c=null} the loop removes twice and stops on the third call.
        while (values.remove(null)) {
        }
    }

    /**
     * A null result, whether from the SDK or from a caught exception, makes refreshPushIfNeeded
     * treat the ID as changed.
     */
    private String getDistinctId(MixpanelAPI mixpanel) {
        try {
            return mixpanel.getPeople().getDistinctId();
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.logDebug(logTag + ": failed to get distinct ID, project ID: " + projectId, e);
            }
        }
        return null;
    }

    private String getPushRegistrationId(MixpanelAPI mixpanel) {
        try {
            return mixpanel.getPeople().getPushRegistrationId();
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.logDebug(logTag + ": failed to get push registrationId ID, project ID: " + projectId, e);
            }
        }
        return null;
    }

    /**
     * Push handling is re-initialised only when shouldRefreshPush agrees and one of these holds: a
     * new session (the first ID is forced to null), the two distinct ID reads differ, or no
     * registration ID exists. For example, with isNewSession false, "X" read twice and a
     * registration ID present, nothing happens.
     */
    protected void refreshPushIfNeeded(Context context, MixpanelAPI mixpanel, boolean isNewSession) {
        final String currentDistinctId = isNewSession ? null : getDistinctId(mixpanel);
        if (shouldRefreshPush(context, mixpanel)) {
            if (currentDistinctId == null || !currentDistinctId.equals(getDistinctId(mixpanel)) || getPushRegistrationId(mixpanel) == null) {
                initPushHandling(context, mixpanel);
            }
        }
    }

    protected abstract void onError(Exception e);

    protected abstract Locale getLocale(Context context);

    protected abstract void onSessionStart(Context context, MixpanelAPI mixpanel);

    protected abstract boolean shouldRefreshPush(Context context, MixpanelAPI mixpanel);

    protected Context getApplicationContext() {
        return application;
    }

    /**
     * Double-checked locking. When the application or project ID is missing, or getInstance
     * throws, the field stays null and the next call tries again.
     */
    protected MixpanelAPI getMixpanel() {
        MixpanelAPI result = mixpanel;
        if (result == null) {
            synchronized (this) {
                result = mixpanel;
                if (result == null) {
                    final Application app = application;
                    if (app == null || projectId == null) {
                        if (logger.isInfoEnabled()) {
                            logger.logMessage(logTag + ": cannot initialize Mixpanel. Have context: " + (app != null) + ", project ID: " + projectId);
                        }
                    } else {
                        try {
                            // Assigned only after getInstance returns, so other threads never see
                            // a half-set field and the callbacks are registered before the lock is
                            // released.
                            result = MixpanelAPI.getInstance(app, projectId);
                            mixpanel = result;
                            if (result != null) {
                                registerCallbacks(app, result);
                            }
                        } catch (Exception e) {
                            if (logger.isErrorEnabled()) {
                                logger.logDebug(logTag + ": failed to initialize Mixpanel, project ID: " + projectId, e);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public abstract void initPushService(Context context);

    @Override
    public abstract String getPushProjectId(Context context);

    @Override
    public void onApplicationCreateStart(Application application) {
        // Must be called before any other method can reach the SDK.
        this.application = application;
    }

    @Override
    public void onApplicationUiStart() {
        // Read once into a local so the null check and the later uses see the same value.
        final Application app = application;
        if (app != null) {
            final MixpanelAPI mixpanel = getMixpanel();
            if (mixpanel != null) {
                initLocale(app, mixpanel);
                // false means push is refreshed only when the distinct ID or registration ID
                // checks call for it.
                refreshPushIfNeeded(app, mixpanel, false);
                // Runs after the locale and push steps, so the subclass starts the session with
                // those already set.
                onSessionStart(app, mixpanel);
            }
        }
    }

    @Override
    public void onApplicationUiFinished() {
        if (getMixpanel() != null) {
            final MixpanelAPI mixpanel = getMixpanel();
            // Each call records one "Entrance Trigger" event when an instance is available.
            mixpanel.track("Entrance Trigger");
        }
    }

    @Override
    public void flushReporting() {
        final MixpanelAPI mixpanel = getMixpanel();
        if (mixpanel != null) {
            mixpanel.flush();
        }
    }

    @Override
    public void timeEvent(String eventName) {
        final MixpanelAPI mixpanel = getMixpanel();
        if (mixpanel != null) {
            mixpanel.timeEvent(eventName);
        }
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        final MixpanelAPI mixpanel = getMixpanel();
        if (mixpanel != null) {
            try {
                mixpanel.track(eventName, properties);
            } catch (Exception e) {
                // Tracking failures go to the subclass through onError, unlike setup failures,
                // which are only logged.
                onError(e);
            }
        }
    }

    @Override
    public void trackMap(String eventName, Map properties) {
        final MixpanelAPI mixpanel = getMixpanel();
        if (mixpanel != null) {
            // Strips null-valued entries from the caller's map in place before it is handed to the
            // SDK.
            removeNullValues(properties);
            try {
                mixpanel.trackMap(eventName, properties);
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    @Override
    public void cleanUpOnLogout() {
        // On logout, clears the super properties and the stored push registration ID. The null
        // check on people guards the second step.
        final MixpanelAPI mixpanel = getMixpanel();
        if (mixpanel != null) {
            mixpanel.clearSuperProperties();
            final MixpanelAPI.People people = mixpanel.getPeople();
            if (people != null) {
                people.clearPushRegistrationId();
            }
        }
    }

    /**
     * A non-static inner class, so it reads the outer inAppEnabled, lastActivityRef and
     * getMixpanel.
     */
    final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks,
            OnMixpanelUpdatesReceivedListener {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        /**
         * A resumed activity that declares itself a message container becomes the remembered
         * activity. Any other resumed activity clears the reference, so later updates are not
         * shown over it.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            if (!inAppEnabled) {
                return;
            }
            if (activity instanceof IInAppMessagingParent && ((IInAppMessagingParent) activity).isInAppMessagesContainer()) {
                lastActivityRef.set(new WeakReference<>(activity));
                // The activity is remembered even when it can't show messages right now, so a
                // later onMixpanelUpdatesReceived can try again.
                if (((IInAppMessagingParent) activity).mayShowInAppMessagesNow()) {
                    try {
                        final MixpanelAPI mixpanel = getMixpanel();
                        if (mixpanel != null) {
                            mixpanel.getPeople().showNotificationIfAvailable(activity);
                        }
                    } catch (Exception e) {
                        if (logger.isErrorEnabled()) {
                            logger.logDebug(logTag + ": failed to call showNotificationIfAvailable() activity start", e);
                        }
                    }
                }
            } else {
                lastActivityRef.set(null);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            clearActivityIfMatches(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            clearActivityIfMatches(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            clearActivityIfMatches(activity);
        }

        @Override
        public void onMixpanelUpdatesReceived() {
            if (inAppEnabled) {
                WeakReference<Activity> ref = lastActivityRef.get();
                if (ref != null) {
                    final Activity activity = ref.get();
                    if (activity instanceof IInAppMessagingParent && ((IInAppMessagingParent) activity).isInAppMessagesContainer() && ((IInAppMessagingParent) activity).mayShowInAppMessagesNow()) {
                        try {
                            final MixpanelAPI mixpanel = getMixpanel();
                            if (mixpanel != null) {
                                mixpanel.getPeople().showNotificationIfAvailable(activity);
                            }
                        } catch (Exception e) {
                            if (logger.isErrorEnabled()) {
                                logger.logDebug(logTag + ": failed to call showNotificationIfAvailable() on onMixpanelUpdatesReceived", e);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Clears the reference when the remembered activity is the one pausing, stopping or being
         * destroyed, or has already been collected. compareAndSet uses the reference read first,
         * so a newer one set by onActivityResumed is kept. For example, A pauses and clears, B
         * resumes and is stored, then A's stop sees B and leaves it alone.
         */
        private void clearActivityIfMatches(Activity activity) {
            final WeakReference<Activity> ref = lastActivityRef.get();
            if (ref == null) {
                return;
            }
            final Activity currentActivity = ref.get();
            if (currentActivity == activity || currentActivity == null) {
                lastActivityRef.compareAndSet(ref, null);
            }
        }
    }
}
