/*
 * Process-wide hub of LiveData streams for the user, client configuration, feature flags, network
 * activity, session flag and per-class values, plus the shared data behind them. A settings post
 * flows through a chain: postSettings fills settingsLiveData, the user mediator turns it into a
 * LiveUser update and posts it, and the feature-flag mediator reacts to the user by refreshing
 * LaunchDarkly and rebuilding the flag map from the settings. Mediators follow their sources only
 * while they have active observers, so that chain runs only while someone observes the flag or
 * user streams. Other callers post JWTs, client config and network activity directly. clear()
 * nulls the user, settings, JWT and typed streams on the main thread and swaps in fresh shared
 * data.
 */
package com.galletix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.galletix.cwttogo.R;
import com.galletix.model.modellogic.BookingToolRules;
import com.galletix.model.provider.ClientConfigSettingsManager;
import com.galletix.model.provider.ClientDialedNumber;
import com.galletix.model.provider.ClientSetup;
import com.galletix.model.shared.BookingToolData;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.IEncryptedPreferences;
import com.utils.common.app.SecurePreferences;
import com.utils.common.app.ServerDialogs;
import com.utils.common.utils.log.AppLog;
import com.welderel.api.ApiStubs;
import com.welderel.common.utils.StringUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ModelsHub {
    private final static String TAG = "m";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built hub.
     */
    private static volatile ModelsHub instance;
    private final MediatorLiveData userLiveData;
    private final MediatorLiveData clientConfigLiveData;
    private final MediatorLiveData featureFlagsLiveData;
    private final MutableLiveData settingsLiveData;
    private final MutableLiveData cwtJwtLiveData;
    private final MutableLiveData networkActivityLiveData;
    private final SharedPrefs statusTracker;
    private final MutableLiveData sessionFlagLiveData;
    /**
     * Lazily created MutableLiveData per class, handed out by getLiveDataFor and wiped by clear().
     */
    private final LiveDataMap typedLiveData;
    private final Map classLiveDataMap;

    private final ChatStateHolder chatStateHolder;

    private Map debugLog;

    private IEncryptedPreferences encryptedPreferences = null;
    /**
     * Volatile so a replacement made by clear() or restoreState is seen by readers on other
     * threads.
     */
    private volatile SharedData sharedData;
    private boolean sessionEnded;

    /**
     * Private, so getInstance is the only way to obtain a hub.
     */
    private ModelsHub() {
        userLiveData = new MediatorLiveData();
        clientConfigLiveData = new MediatorLiveData();
        featureFlagsLiveData = new MediatorLiveData();
        settingsLiveData = new MutableLiveData();
        cwtJwtLiveData = new MutableLiveData();
        chatStateHolder = new ChatStateStore();

        networkActivityLiveData = new MutableLiveData();
        statusTracker = new SharedPrefs();
        sharedData = new SharedData();
        sessionEnded = false;

        sessionFlagLiveData = new MutableLiveData();
        typedLiveData = new LiveDataMap();
        classLiveDataMap = new HashMap();

        // The wiring runs last because both calls attach observers to LiveData fields that must
        // already exist; the flag stream is also seeded with an empty map there.
        observeSettings();
        observeUserUpdates();

        if (AppLog.isLoggingEnabled()) {
            debugLog = new HashMap();
        }
    }

    private void clearOnMainThread() {
        clearLiveData();
    }

    /**
     * Copies the two booking switches from the current settings into the flag map and publishes it
     * only when the map is new or has gained a key.
     */
    private void populateFeatureFlags() {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", "populateFeatureFlags() (ModelsHub.java:186)");
        }
        boolean returnValue;

        boolean shouldPost;
        HashMap<String,Boolean> values = (HashMap<String, Boolean>) featureFlagsLiveData.getValue();
        if (values == null) {
            values = new HashMap<>();
            shouldPost = true;
        } else {
            shouldPost = false;
        }

        // userChanged records whether the map was created here, and that decides between setValue
        // and postValue below.
        boolean userChanged = shouldPost;

        final BookingFlags bookingFlags = (BookingFlags) settingsLiveData.getValue();
        if (bookingFlags != null) {
            // put returns null only for a key not yet present, so shouldPost ends true when either
            // key is new or the map was new. Example: an existing map that already holds both keys
            // gets different values overwritten in place, and nothing is posted.
            returnValue = values.put("KEY_FLIGHT_ENABLED", bookingFlags.isFlightEnabled()) == null || shouldPost;
            shouldPost = values.put("KEY_HOTEL_BOOKING_ENABLED", bookingFlags.isHotelBookingEnabled()) == null || returnValue;
        }

        if (shouldPost) {
            // setValue delivers at once, but LiveData requires the main thread for it; postValue
            // hands the value over to the main thread from any thread.
            if (userChanged) {
                featureFlagsLiveData.setValue(values);
            } else {
                featureFlagsLiveData.postValue(values);
            }
        }
    }

    /**
     * Must run on the main thread because it calls setValue; clear() arranges that.
     */
    private void clearLiveData() {
        userLiveData.setValue(null);
        settingsLiveData.setValue(null);
        cwtJwtLiveData.setValue(null);
        // Drops every per-class stream after nulling it, so later getLiveDataFor calls build new
        // instances.
        typedLiveData.clearAll();
        Iterator iterator = classLiveDataMap.values().iterator();
        if (iterator.hasNext()) {
            // this map is never filled
            iterator.next();
            throw new NullPointerException();
        }
        classLiveDataMap.clear();
        // Later getSharedData callers see a new SharedData, while anything holding the old
        // reference keeps the old one.
        sharedData = new SharedData();
    }

    private void observeUserUpdates() {
        // Each user emission refreshes the LaunchDarkly user and rebuilds the flag map; as a
        // mediator source, this fires only while the flag stream has active observers.
        featureFlagsLiveData.addSource(userLiveData, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo user) {
                LaunchDarklyFeatureFlagManager.getInstance().updateUser();
                populateFeatureFlags();
            }

        });

        // Seeds an empty map so flag readers do not start from null; because postValue is used,
        // the seed arrives later on the main thread.
        HashMap<String,Boolean> values = (HashMap<String, Boolean>) featureFlagsLiveData.getValue();
        if (values == null) {
            values = new HashMap<>();
            featureFlagsLiveData.postValue(values);
        }
    }

    private void observeSettings() {
        // Turns each settings post into a user update, re-reading the settings value rather than
        // using the callback argument.
        userLiveData.addSource(settingsLiveData, new Observer<BookingFlags>() {
            @Override
            public void onChanged(BookingFlags settings) {
                UserInfo user = (UserInfo) userLiveData.getValue();
                BookingFlags latestSettings = (BookingFlags) settingsLiveData.getValue();
                if (latestSettings == null) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.info(TAG, "@@ in onSettingsChangedUpdateUserIfNeeded: null settings");
                    }
                    return;
                }
                // The settings object must also be a SettingsManager. Any other
                // BookingFlags throws ClassCastException here.
                SettingsManager asm = (SettingsManager)latestSettings;
                // With no user yet, a blank LiveUser is filled from settings; it is posted as the
                // first user if any value is non-null or the boolean is true.
                if (user == null) {
                    user = new LiveUser();
                }
                boolean changed = user.onSettingsChangedUpdateUserIfNeeded(asm.getAccountId(), asm.getExternalGuid(), asm.getSubGuid(), asm.getAnonymisedUid(), asm.getAnonymisedSubId(), asm.getAnonymisedTopId(), asm.getFirstName(), asm.getLastName(), asm.getCompanyName(), asm.isNewAirPlatform());
                // Only a real change republishes the user and resets ApiStubs, so repeated
                // identical settings do not ripple through the chain.
                if (changed) {
                    userLiveData.postValue(user);
                    ApiStubs.reset();
                }
            }
        });
    }

    /**
     * In this double-checked locking, the unsynchronised check skips the lock once the hub is
     * built, and the inner check stops two threads that both saw null from building two hubs.
     */
    public static ModelsHub getInstance() {
        if (instance == null) {
            synchronized (ModelsHub.class) {
                if (instance == null) {
                    instance = new ModelsHub();
                }
            }
        }
        return instance;
    }

    /**
     * Active means the stored state is exactly 1; a missing map, a missing action or any other
     * state reads as inactive. Example: an action stored at 2 returns false.
     */
    public boolean isNetworkActive(String action) {
        final HashMap<String, Integer> hash = (HashMap<String, Integer>) networkActivityLiveData.getValue();
        if (null == hash) {
            return false;
        }
        final Integer actionInt = hash.get(action);
        return (null != actionInt && actionInt == 1);
    }

    /**
     * All three strings must be non-blank; the international prefix is not checked here.
     */
    public boolean isValidDialedNumber(ClientDialedNumber clientDialedNumber) {
        if (clientDialedNumber == null) {
            return false;
        }

        if (StringUtils.isBlank(clientDialedNumber.getDialedNumber())) {
            return false;
        }

        if (StringUtils.isBlank(clientDialedNumber.getClientSnSButtonString())) {
            return false;
        }

        if (StringUtils.isBlank(clientDialedNumber.getClientSnSDescription())) {
            return false;
        }

        return true;
    }

    /**
     * The current value is captured before registering and sent straight away, even when null.
     * LiveData also dispatches any value it has been given, so observers must tolerate null and
     * repeats.
     */
    public void observeClientConfigForever(Observer clientConfigObserver) {
        final ClientConfig currentClientConfig = (ClientConfig) clientConfigLiveData.getValue();
        clientConfigLiveData.observeForever(clientConfigObserver);
        clientConfigObserver.onChanged(currentClientConfig);
    }

    /**
     * Same as the forever variant, but tied to the owner's lifecycle.
     */
    public void observeClientConfig(LifecycleOwner owner, Observer clientConfigObserver) {
        final ClientConfig currentClientConfig = (ClientConfig) clientConfigLiveData.getValue();
        clientConfigLiveData.observe(owner, clientConfigObserver);
        clientConfigObserver.onChanged(currentClientConfig);
    }

    /**
     * Reports the flag immediately as true or false, then forwards later values only when they
     * differ from the last one reported.
     */
    public void observeFeatureFlag(LifecycleOwner owner, final String key, final Observer<Boolean> observer) {
        BooleanRef ref = new BooleanRef();
        HashMap<String,Boolean> values = (HashMap<String, Boolean>) featureFlagsLiveData.getValue();
        // A null map, a missing key or a non-true value all start as false.
        ref.value = values != null && Boolean.TRUE.equals(values.getOrDefault(key,Boolean.FALSE));

        featureFlagsLiveData.observe(owner, new Observer<HashMap<String,Boolean>>() {
            @Override
            public void onChanged(HashMap<String, Boolean> flags) {
                Boolean values = flags.get(key);
                // A key absent from a later map yields null, which differs from the recorded value
                // and is forwarded as null.
                if (values!=ref.value) {
                    observer.onChanged(values);
                    ref.value = values;
                }
            }
        });

        observer.onChanged(ref.value);
    }

    /**
     * Sends the current map, possibly null, right away; later maps come through LiveData.
     */
    public void observeFeatureFlags(LifecycleOwner owner, Observer observer) {
        HashMap<String,Boolean> values = (HashMap<String, Boolean>) featureFlagsLiveData.getValue();
        featureFlagsLiveData.observe(owner, observer);
        observer.onChanged(values);
    }

    /**
     * No immediate callback here; the observer hears the map only when LiveData dispatches a held
     * or newly posted value.
     */
    public void observeNetworkActivity(LifecycleOwner owner, Observer observer) {
        networkActivityLiveData.observe(owner, observer);
    }

    /**
     * Forever form of observeFeatureFlag; because the wrapping observer is registered with
     * observeForever, no lifecycle removes it.
     */
    public void observeFeatureFlagForever(final String key, Observer observer) {
        BooleanRef ref = new BooleanRef();
        HashMap<String,Boolean> values = (HashMap<String, Boolean>) this.featureFlagsLiveData.getValue();
        ref.value = values != null && Boolean.TRUE.equals(values.getOrDefault(key,Boolean.FALSE));

        Observer forObserver = (Observer<HashMap<String,Boolean>>) flags -> updateFlag(key,ref,observer,flags);

        featureFlagsLiveData.observeForever(forObserver);

        observer.onChanged(ref.value);
    }

    /**
     * Shared change filter that forwards only when the key's value differs from the last one seen,
     * then records the new value.
     */
    private static void updateFlag(String key, BooleanRef ref, Observer observer, HashMap<String,Boolean> flags) {
        Boolean values = flags.get(key);
        if (values != ref.value) {
            observer.onChanged(values);
            ref.value = values;
        }
    }

    /**
     * Sends the current user, possibly null, before LiveData's own dispatch.
     */
    public void observeUser(LifecycleOwner owner, Observer userObserver) {
        final UserInfo currentUser = (UserInfo)userLiveData.getValue();
        userLiveData.observe(owner, userObserver);
        userObserver.onChanged(currentUser);
    }

    /**
     * Restores only when the live SharedData is not marked fresh, a bundle exists and no booking
     * tool is loaded yet; empty or missing strings leave the current values in place.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (!sharedData.isFresh() && savedInstanceState != null && sharedData.getBookingTool() == null) {
            String sdStr = savedInstanceState.getString("sharedData");
            if (sdStr != null && !sdStr.isEmpty()) {
                sharedData = new Gson().fromJson(sdStr, SharedData.class);
            }
            String ffStr = savedInstanceState.getString("featureFlagsValue");
            if (ffStr != null && !ffStr.isEmpty()) {
                // Gson reads JSON true and false as Boolean, so the map keeps the shape that
                // isFeatureFlagEnabled expects.
                HashMap featureFlagsValue = new Gson().fromJson(ffStr, HashMap.class);
                featureFlagsLiveData.postValue(featureFlagsValue);
            } else {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ onRestoreInstanceState FAILED RESTORING FeatureFlags - " + ffStr);
                }
            }
        }
    }

    /**
     * Serialises the shared data and the flag map into the bundle under the keys that restoreState
     * reads.
     */
    public void saveState(Bundle outState) {
        Gson gson = new Gson();
        outState.putString("sharedData", gson.toJson(sharedData));
        outState.putString("featureFlagsValue", gson.toJson(featureFlagsLiveData.getValue()));
        // Marked after serialising, so the saved copy keeps the earlier flag while the live object
        // is marked fresh and restoreState skips it.
        sharedData.setFresh(true);
    }

    /**
     * A null map, a missing key or a key mapped to null all give false.
     */
    public boolean isFeatureFlagEnabled(String featureFlag) {
        HashMap<String,Boolean> values = (HashMap<String, Boolean>) featureFlagsLiveData.getValue();
        if (values == null) {
            return false;
        } else {
            return Boolean.TRUE.equals(values.getOrDefault(featureFlag,Boolean.FALSE));
        }
    }

    public void refreshFeatureFlags() {
        populateFeatureFlags();
    }

    public void postCwtJwt(String cwtJwt) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore("");
            AppLog.info(TAG, "@@ in postCwtJWT");
        }
        cwtJwtLiveData.postValue(cwtJwt);
    }

    /**
     * Posts only when a token is already held and the new one differs; with nothing held, the
     * token is ignored. Example: held null and posted "a" means nothing is posted.
     */
    public void postCwtJwtIfDifferent(String postedCwtJwt) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ in postCwtJWTIfDifferent");
        }
        String extantCwtJwt = (String) cwtJwtLiveData.getValue();
        if (extantCwtJwt != null && !extantCwtJwt.equals(postedCwtJwt)) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ in postCwtJWTIfDifferent - was different!");
            }
            cwtJwtLiveData.postValue(postedCwtJwt);
        }
    }

    public void postSessionFlag(boolean flag) {
        sessionFlagLiveData.postValue(flag);
    }

    /**
     * Only streams already created are nulled; an unknown class is a no-op.
     */
    public void clearLiveDataFor(Class theClass) {
        typedLiveData.postNullFor(theClass);
    }

    public void postSettings(BookingFlags settings) {
        settingsLiveData.postValue(settings);
    }

    /**
     * Bypasses the settings chain: the posted user replaces the current one even if unchanged, and
     * ApiStubs is reset each time.
     */
    public void postUser(UserInfo user) {
        userLiveData.postValue(user);
        ApiStubs.reset();
    }

    public void updateClientConfig(ClientConfigSettingsManager s) {
        // Each switch defaults to false when the setting is absent.
        final boolean isChatEnabled = s.getBoolean(1149, false);
        final boolean isHotelBookingEnabled = s.getBoolean(1153, false);
        final boolean isFlightBookingEnabled = s.getBoolean(1265, false);
        final boolean isRailBookingEnabled = s.getBoolean(1202, false);
        final boolean isCarBookingEnabled = s.getBoolean(1184, false);

        ClientSetup bookingToolClientSetup;
        String bookingToolCwt = s.getString(1191, null);
        BookingToolData bookingToolData = null;
        // Booking tool data exists only when both the string and a client setup are present for
        // that setting.
        if (bookingToolCwt != null) {
            bookingToolClientSetup = s.getClientSetup(1191, null);
            if (bookingToolClientSetup != null) {
                bookingToolData = new BookingToolData(bookingToolClientSetup);
            }
        }

        ClientDialedNumber clientDialedNumber = s.getClientDialedNumber();
        SharedData data = getInstance().getSharedData();

        // Publishes a new snapshot only when the booking rules return true; the snapshot reads
        // SharedData at construction, so it must be built after the rules run.
        if (BookingToolRules.applyBookingState(data, clientDialedNumber,
                isHotelBookingEnabled, isFlightBookingEnabled, isCarBookingEnabled, isRailBookingEnabled, isChatEnabled, bookingToolCwt, bookingToolData)) {
            clientConfigLiveData.postValue(new ClientConfigImmutableData());
        }

    }

    /**
     * A state of -1 removes the action and any other value is stored, and the same map instance is
     * posted each time. Example: ("load", 1) makes isNetworkActive true, and ("load", -1) makes it
     * false.
     */
    public void announceNetworkActivity(String action, int state) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ announceNetworkActivity: " + action + " -> " + state);
        }
        final HashMap<String, Integer> networkActivityHash = sharedData.getNetworkActivityHash();
        if (state == -1) {
            networkActivityHash.remove(action);
        } else {
            networkActivityHash.put(action, state);
        }

        networkActivityLiveData.postValue(networkActivityHash);
    }

    public void clear() {
        // clearLiveData uses setValue, which LiveData allows only on the main thread. Off-main
        // callers are therefore redirected through a main-looper Handler, and the clear happens
        // later.
        if (Looper.getMainLooper().isCurrentThread()) {
            clearLiveData();
        } else {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(() -> clearOnMainThread());
        }
    }

    /**
     * Edits the map without posting, so observers are not notified of this removal.
     */
    public void removeNetworkActivity(String networkActions) {
        sharedData.getNetworkActivityHash().remove(networkActions);
    }

    /**
     * Builds an HTML listing with one flag per line and a colored value, headed by the
     * LaunchDarkly flavor name from resources.
     */
    public String getFeatureFlagsDebugString() {
        final HashMap<String, Boolean> featureFlags = (HashMap<String, Boolean>) featureFlagsLiveData.getValue();
        if (featureFlags == null) {
            return "null feature flags";
        }

        final Set<String> names = featureFlags.keySet();
        final StringBuilder stringBuilder = new StringBuilder("<b>LaunchDarkly Feature Flags (");
        stringBuilder.append(AppContext.getApplication().getString(R.string.keys_launch_darkly_flavor_name));
        stringBuilder.append(" Env)</b>:<br>");
        for (String name : names) {
            stringBuilder.append(name);
            stringBuilder.append(": ");
            Boolean value = featureFlags.get(name);
            stringBuilder.append(ServerDialogs.toColoredHtml(value));
            stringBuilder.append("<br>");
        }

        return stringBuilder.toString();
    }

    /**
     * Returns an empty string until a client config has been posted.
     */
    public String getClientConfigDebugString() {
        final ClientConfig clientConfig = (ClientConfig) clientConfigLiveData.getValue();
        if (clientConfig != null) {
            return clientConfig.toString();
        } else {
            return "";
        }
    }

    public ChatStateHolder getChatStateHolder() {
        return chatStateHolder;
    }

    public MediatorLiveData getClientConfigLiveData() {
        return clientConfigLiveData;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public IEncryptedPreferences getEncryptedPreferences() {
        if (encryptedPreferences == null) {
            encryptedPreferences = new SecurePreferences();
        }
        return encryptedPreferences;
    }

    public MutableLiveData getSessionFlagLiveData() {
        return sessionFlagLiveData;
    }

    public MediatorLiveData getFeatureFlagsLiveData() {
        return featureFlagsLiveData;
    }

    /**
     * Returns null for an invalid number; otherwise the prefix goes in front when it is not blank.
     * Example: prefix "00" and number "123" give "00123".
     */
    public String getDialedNumberForCall(ClientDialedNumber clientDialedNumber) {
        if (!isValidDialedNumber(clientDialedNumber)) {
            return null;
        }

        final String accessNumber = clientDialedNumber.getInternationalPrefix();
        final String clientNumber = clientDialedNumber.getDialedNumber();

        return StringUtils.isNotBlank(accessNumber) ? accessNumber + clientNumber : clientNumber;
    }

    /**
     * Creates and registers a stream for an unknown class. For a known class, the held value must
     * cast to theClass (null always does); otherwise null is returned and the stream is left as
     * is.
     */
    public MutableLiveData getLiveDataFor(Class theClass) {
        MutableLiveData returnObject = typedLiveData.getFor(theClass);
        if (returnObject == null) {
            returnObject = new MutableLiveData<>();
            typedLiveData.putFor(theClass, returnObject);
        } else {
            try {
                theClass.cast(returnObject.getValue());
            } catch (ClassCastException e) {
                return null;
            }
        }

        return returnObject;
    }

    /** The current traveller, whose profile the home drawer reads. */
    public User getProfileModel() {
        return TelneTiaController.getInstance().getCurrentUser();
    }

    public SharedData getSharedData() {
        return sharedData;
    }

    public SharedPrefs getStatusTracker() {
        return statusTracker;
    }

    public MediatorLiveData<UserInfo> getUserLiveData() {
        return userLiveData;
    }

    /**
     * Returns the shared data's dialed number only if it passes isValidDialedNumber.
     */
    public ClientDialedNumber getValidDialedNumber() {
        if (sharedData != null) {
            ClientDialedNumber validatedNumber = sharedData.getClientDialedNumber();
            if (isValidDialedNumber(validatedNumber)) {
                return validatedNumber;
            }
        }
        return null;
    }

    public void markSessionEnded() {
        this.sessionEnded = true;
    }

    public boolean hasValidDialedNumber() {
        return getValidDialedNumber() != null;
    }

    /**
     * Lifecycle-bound listener that only refreshes the LaunchDarkly user; unlike the mediator
     * source, it does not rebuild the flag map.
     */
    public void observeUserForUpdates(LifecycleOwner owner) {
        userLiveData.observe(owner, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo user) {
                LaunchDarklyFeatureFlagManager.getInstance().updateUser();
            }
        });
    }

    /**
     * Class-keyed registry behind getLiveDataFor; entries stay until clearAll.
     */
    private class LiveDataMap<T> {
        private final Map liveDataByClass;

        public LiveDataMap() {
            liveDataByClass = new HashMap();
        }

        /**
         * Nulls every stream with setValue, so it is for the main thread only, then forgets them.
         */
        protected void clearAll() {
            Collection<MutableLiveData> allLiveData = liveDataByClass.values();
            for (MutableLiveData liveData : allLiveData) {
                liveData.setValue(null);
            }
            liveDataByClass.clear();
        }

        /**
         * Uses postValue, so it can be called from any thread.
         */
        public void postNullFor(Class theClass) {
            if (liveDataByClass.get(theClass) != null) {
                ((MutableLiveData)liveDataByClass.get(theClass)).postValue(null);
            }
        }

        protected MutableLiveData<T> getFor(Class theClass) {
            return (MutableLiveData<T>)liveDataByClass.get(theClass);
        }

        protected void putFor(Class theClass, MutableLiveData liveData) {
            liveDataByClass.put(theClass, liveData);
        }
    }

    /**
     * Mutable holder for the last reported flag, because lambdas and inner classes can capture
     * only effectively final locals.
     */
    static class BooleanRef {
        Boolean value;
    }

    /**
     * Alias of getLiveDataFor.
     */
    public MutableLiveData getLiveData(Class theClass) {
        return getLiveDataFor(theClass);
    }
}
