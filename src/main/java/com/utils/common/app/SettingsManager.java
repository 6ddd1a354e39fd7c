/*
 * Keeps the app's user settings in SharedPreferences and answers feature checks by layering static
 * test overrides over either server shared data from ModelsHub or stored preference values. Names,
 * ids, credentials and tokens go through the encrypted preferences held by ModelsHub, and several
 * getters first delete a plain-text key for the same data. ManagerHolder caches one manager per
 * application context and, on first creation, registers a SettingsChangeBroadcaster that sends a
 * settings-changed broadcast for selected keys, while every preference change also reposts the
 * manager to ModelsHub. A TrustedClock is loaded lazily and fed server time samples, and server
 * profile data either overwrites stored fields or only fills blanks, depending on whether its
 * last-update stamp matches the stored one.
 */
package com.utils.common.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;

import com.galletix.model.BookingFlags;
import com.galletix.model.ModelsHub;
import com.galletix.model.TimestampStore;
import com.galletix.schemas.CityRecord;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.UserProfile;
import com.galletix.schemas.itinerary.UserProfileResult;
import com.galletix.schemas.itinerary.UserProfileServerData;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.utils.permissions.PermissionChecker;
import com.galletix.utils.FeatureConfig;
import com.utils.common.pojo.pojo.AutoCompleteRadius;
import com.utils.common.pojo.pojo.Autocomplete;
import com.utils.common.pojo.pojo.HotelBooking;
import com.utils.common.pojo.pojo.SearchTypesForItem;
import com.utils.common.request.json.networkobj.ClientBookingItem;
import com.utils.common.request.json.networkobj.ClientGenericSession;
import com.utils.common.request.json.networkobj.ConfigurationResponse;
import com.utils.common.request.json.networkobj.OpenXBanner;
import com.utils.common.utils.DeviceIdUtils;
import com.utils.common.utils.InstallationId;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.time.Clock;
import com.utils.common.utils.time.TrustedClock;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.common.utils.xml.impl.XmlDates;
import com.welderel.ManagerFactory;
import com.welderel.common.utils.StringUtils;
import welderel.mocks.StubHelper;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply onPrefsReset, getTargetClass and refreshHomeCity, and a ManagerHolder subclass
 * decides which concrete manager createManager builds. Most writes commit synchronously through
 * the small put helpers near the end; a few use apply() and return before the write reaches disk.
 */
public abstract class SettingsManager extends PreferencesStore implements BookingFlags, TimestampStore {

    /**
     * Read once when the class loads; getAffiliateCode appends it after the _AF_ marker.
     */
    public static final int appVariant = AppConfig.getBuildNumber();
    protected static final String logTag = SettingsManager.class.getSimpleName();

    // override flags: 0 = use the shared data value, 1 = forced on, 2 = forced off
    private static int flightOverride = 0;
    /**
     * Like the other override fields this is static, so a value set by setOverrides affects every
     * manager instance until resetStatics returns it to 0.
     */
    private static int hotelOverride = 0;

    private static int corporateOverride = 0;

    private static int pushOverride = 0;

    private static int isosOverride = 0;

    private static int tripApprovalOverride = 0;

    /**
     * Filled lazily by getDeviceId; volatile so a value written by one thread is seen by the
     * unsynchronized first read in another.
     */
    private volatile String deviceId;
    /**
     * Serializes resetPreferences, the credential writes in putRemote and clearRemoteState, and
     * stop-services flag changes, so a reset cannot interleave with those writes.
     */
    private final Object lock = new Object();

    /**
     * Preference keys for the three currency slots; getCurrencyKey and setCurrencyKey index this
     * array directly, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private final String[] currencyKeys = {
            "CURRENCY_1",
            "CURRENCY_2",
            "CURRENCY_3"
    };

    /**
     * Held weakly so the manager does not keep the context alive; getWeakContext returns null once
     * it is cleared and getContext throws instead.
     */
    private final WeakReference contextRef;

    /**
     * Static result of the last checkPackageVersion run: 0 for no change, 1 when the package file
     * date changed, 2 when the stored version differs. resetPushState puts it back to 0.
     */
    private static int versionCheckResult = 0;

    // disabled while preference defaults are loaded so that the profile is not marked as updated
    private boolean profileUpdateEnabled = true;

    /**
     * Assigned by attachBroadcaster when ManagerHolder creates the manager.
     */
    private volatile SettingsChangeBroadcaster settingsListener;
    /**
     * timeHelper and timeSource hold the same TrustedClock; its saved state is loaded only on
     * first use through initTimeHelper, tracked by the volatile timeInitialized flag.
     */
    private final TrustedClock timeHelper;
    private final Clock timeSource;
    private volatile boolean timeInitialized;

    protected SettingsManager(Context context) {
        super(context);

        // super(context) has already run, so this check stops construction only after the parent
        // constructor has received the null.
        if (context == null) {
            throw new IllegalArgumentException("null context");
        }

        this.contextRef = new WeakReference<>(context);
        timeHelper = TrustedClock.getInstance(context);
        timeSource= timeHelper;
        timeInitialized = false;

        //check if set default currencies
        String c0 = getCurrencyKey(0);
        // Defaults are written only when slot 0 has no value, so currencies the user chose survive
        // later constructions.
        if (c0 == null) {
            setCurrencyKeys("USD", "EUR", "GBP");
        }

        // Publishes this manager to ModelsHub at once, before any preference change can trigger
        // the listener registered next.
        ModelsHub.getInstance().postSettings(SettingsManager.this);
        // preferenceListener is an instance field, and Java runs field initializers before the
        // constructor body, so it is already non-null here; the field also keeps a strong
        // reference to the listener for as long as the manager lives.
        registerListener(preferenceListener);
    }

    /**
     * Double-checked loading: the volatile flag skips the lock once loaded, and the second check
     * under the lock makes sure loadState runs only once even when threads race on first use.
     */
    private final TrustedClock initTimeHelper() {
        if (!timeInitialized) {
            boolean needPersist = false;
            synchronized (timeHelper) {
                if (!timeInitialized) {
                    timeHelper.loadState();
                    needPersist = true;
                    timeInitialized = true;
                }
            }
            // Only the thread that performed the load persists, and it does so after leaving the
            // lock so other threads waiting for the clock are not held up by the write.
            if (needPersist) {
                // persist the freshly loaded state right away
                timeHelper.saveState(false);
            }
        }
        return timeHelper;
    }


    /**
     * Availability follows isCalendarEnabled, which honours pushOverride before the server push
     * flag. getContext throws IllegalStateException when the context reference has been cleared.
     */
    public boolean isFlightAlertAvailable() {
        Context context = getContext();
        return (context != null) && isCalendarEnabled(context);
    }

    /**
     * Delegates to isVersionAllowed, which returns AppConfig.isChatEnabled() and ignores the
     * context.
     */
    public final boolean isOnTablet(Context context) {
        return isVersionAllowed(context);
    }

    /**
     * Reads the server hotel flag directly, so unlike isHotelAllowed it ignores hotelOverride.
     */
    public boolean isEnabledByServer(Context context) {
        return ModelsHub.getInstance().getSharedData().isHotelEnabled();
    }

    @Override
    public boolean isFlightEnabled() {
        Context context = getContext();
        return (context != null) && isFlightAllowed(context);
    }

    @Override
    public boolean isHotelBookingEnabled() {
        Context context = getContext();
        return (context != null) && isHotelAllowed(context);
    }

    /**
     * The static field is copied once so the switch works on a single value even if setOverrides
     * runs concurrently. 1 forces true, 2 forces false, anything else defers to the server push
     * flag.
     */
    public final boolean isCalendarEnabled(Context context) {
        final int pushOverride = SettingsManager.pushOverride;
        switch (pushOverride) {
            case 1:
                return true;

            case 2:
                return false;
            default:
                return ModelsHub.getInstance().getSharedData().isPushEnabled();
        }
    }

    public final boolean isVersionAllowed(Context context) {
        return AppConfig.isChatEnabled();
    }

    /**
     * Same override pattern as isCalendarEnabled: flightOverride 1 returns true, 2 returns false,
     * and 0 or any other value uses the server flag from shared data.
     */
    public final boolean isFlightAllowed(Context context) {
        switch (flightOverride) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return ModelsHub.getInstance().getSharedData().isFlightEnabled();
        }
    }

    public final boolean isHotelAllowed(Context context) {

        switch (hotelOverride) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return ModelsHub.getInstance().getSharedData().isHotelEnabled();
        }
    }

    // Booking of each kind, as the server's shared configuration allows it.
    public final boolean isFlightBookingEnabled(Context context) {
        return ModelsHub.getInstance().getSharedData().isFlightBookingEnabled();
    }

    public final boolean isCarBookingEnabled(Context context) {
        return ModelsHub.getInstance().getSharedData().isCarBookingEnabled();
    }

    public final boolean isRailBookingEnabled(Context context) {
        return ModelsHub.getInstance().getSharedData().isRailBookingEnabled();
    }

    /**
     * Unlike the other overridable checks, the fallback here is the locally stored
     * trip-approval-android preference, not the server shared data.
     */
    public final boolean isTripApprovalEnabled(Context context) {
        switch (tripApprovalOverride) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return isTripApprovalAllowed();
        }
    }

    /**
     * Returns the Android ID of the device, falling back to the installation ID.
     */
    public String getDeviceId() {
        // The id is computed outside the lock, so two threads may both compute it; the
        // synchronized block keeps whichever was stored first and hands that same value to both
        // callers.
        String id = this.deviceId;
        if (id == null) {
            Context context = getContext();
            id = DeviceIdUtils.getAndroidId(context);
            // Falls back to the installation id when no Android id is returned.
            if (id == null) {
                id = InstallationId.getInstallationId(context);
            }
            synchronized (this) {
                if (this.deviceId == null) {
                    this.deviceId = id;
                } else {
                    id = this.deviceId;
                }
            }
        }
        return id;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }


    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Static, and decided by the main variant provider rather than by any preference in this
     * store.
     */
    public static boolean isUserLoggedIn() {
        return MainVariantProvider.getMainVariant().isLoggedIn();
    }

    /**
     * Triggers the one-time clock load before handing out the clock, so callers never receive a
     * TrustedClock whose saved state was not loaded.
     */
    public final Clock getTimeSource() {
        initTimeHelper();
        return timeSource;
    }

    /**
     * requestTime and responseTime are compared with SystemClock.elapsedRealtime(), so they must
     * be elapsedRealtime readings, not wall-clock times. Example: request at 1000, response at
     * 2500 and now at 4000 give a 1500 ms round trip and a 1500 ms age, so the sample is accepted.
     */
    public void applyTimeSync(long requestTime, long responseTime, long serverTime) {
        // reject the sample if the round trip took more than 5 minutes or the response is older than 5 hours
        long totalDelay = (responseTime-requestTime);
        if (totalDelay < 0 || (totalDelay > (5*60000))) {
            return;
        }
        long timestamp = SystemClock.elapsedRealtime();
        long returnLegDelay = timestamp - responseTime;
        if (returnLegDelay < 0 || (returnLegDelay > (5*3600000))) {
            return;
        }

        // Only samples that pass both checks load the clock and hand the response time and server
        // time to setManualTime.
        TrustedClock ts = initTimeHelper();
        ts.setManualTime(responseTime, serverTime);
    }

    /**
     * Null actions and any action other than these three are ignored. After boot the clock state
     * is saved; after a time or zone change the clock first checks for drift, then saves.
     */
    public void onSystemBroadcast(String action) {
        if (action == null) return;

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            initTimeHelper().saveState(false);
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)) {
            TrustedClock ts = initTimeHelper();
            ts.resyncIfDrifted();
            ts.saveState(false);
        }
    }


    /**
     * Never returns null: when the weak reference is cleared it throws IllegalStateException, so
     * callers that must tolerate a missing context use getWeakContext.
     */
    @Override
    public Context getContext() {
        Context context = getWeakContext();
        if (context == null) {
            throw new IllegalStateException("no active context");
        }
        return context;
    }

    public Context getWeakContext() {
        Reference ref = this.contextRef;
        if (ref == null) return null;
        return (Context) ref.get();
    }

    /**
     * Delegates to the holder in ManagerFactory, which returns the cached manager for the
     * application context or creates one; a null context yields null.
     */
    public static SettingsManager getInstance(Context context) {
        return ManagerFactory.settingsHolder.getManager(context);
    }

    /**
     * Resets the feature overrides
     */
    public static void resetStatics() {
        // Returns the listed overrides to 0, so their features follow the shared data or stored
        // values again, and turns both MockFlags flags back on.
        SettingsManager.hotelOverride = 0;
        SettingsManager.corporateOverride = 0;
        SettingsManager.flightOverride = 0;

        SettingsManager.isosOverride = 0;
        SettingsManager.pushOverride = 0;

        SettingsManager.tripApprovalOverride = 0;

        MockFlags.setFlightResultsMockDisabled(true);
        MockFlags.setFlightReservationMockDisabled(true);
    }

    public static void setOverrides(boolean hotelEnabled, boolean corporateEnabled, boolean isosEnabled,
            boolean flightEnabled, boolean disableFlagA, boolean disableFlagB, boolean tripApprovalEnabled) {
        // Each feature becomes forced on (1) or off (2). Push is always forced on, whatever the
        // arguments are. The two MockFlags flags take the inverse of their disable arguments.
        hotelOverride = hotelEnabled ? 1 : 2;
        corporateOverride = corporateEnabled ? 1 : 2;
        flightOverride = flightEnabled ? 1 : 2;
        pushOverride = 1;
        isosOverride = isosEnabled ? 1 : 2;
        tripApprovalOverride = tripApprovalEnabled ? 1 : 2;
        MockFlags.setFlightResultsMockDisabled(!disableFlagA);
        MockFlags.setFlightReservationMockDisabled(!disableFlagB);
    }

    /**
     * Only clears the static version-check result back to 0.
     */
    public void resetPushState() {
        versionCheckResult = 0;
    }

    public int getVersionCheckResult() {
        return versionCheckResult;
    }


    /**
     * Returns the timestamp of when the rate us card was first seen.
     */
    public long getRateUsFirstSeen() {
        // -1 marks a missing timestamp; callers use hasRateUsTimestamp to tell that case apart.
        return getPrefs().getLong("KEY_RATE_US_FIRST_SEEN_TIMESTAMP", -1l);
    }

    /**
     * Test if date not expired after specific interval
     *
     * @return true if within 365 days of the first seen timestamp
     */
    private boolean isWithinRateUsWindow() {

        // The window is 365 days from the stored first-seen time. With no stored time firstSeen is
        // -1, so the sum is just under one interval and any current clock time is past it; the
        // method then returns false.
        long firstSeen = getRateUsFirstSeen();
        long expiryInterval = DateUtils.daysToMillis(365l);

        Long now = new Date().getTime();
        if (now < (firstSeen + expiryInterval)) return true;
        return false;
    }

    /**
     * Returns true if has timestamp of when rate us card shown
     *
     * @return true has timestamp
     */
    public boolean hasRateUsTimestamp() {
        // Presence check only; the stored time may lie outside the 365-day window.
        return getPrefs().contains("KEY_RATE_US_FIRST_SEEN_TIMESTAMP");
    }

    /**
     * Returns true if rate us card was selected yes.
     */
    public boolean isRateUsSelected() {
        // Only status 1 counts as selected; setRateUsYes writes 1 and resetRateUsStatus writes 0.
        return getPrefs().getInt("RATE_US_SELECTED_STATUS", 0) == 1;
    }

    public void setRateUsYes() {
        getPrefs().edit().putInt("RATE_US_SELECTED_STATUS", 1).commit();
    }

    /**
     * Resets the rate us status.
     */

    public void resetRateUsStatus() {
        getPrefs().edit().putInt("RATE_US_SELECTED_STATUS", 0).commit();
    }

    /**
     * Called after a new version or install is registered; nothing more is done there.
     */
    public void noopHook() {
    }

    /**
     * With disableUserContext false, only a few login-related keys are dropped and the
     * stop-services flag keeps its bits. With true, the whole file is cleared and a short list of
     * values read beforehand is written back. Either way the flag gains bit 8, the shared token
     * may be re-stored, profile and social keys are removed, and remember-me is restored if it was
     * set.
     */
    public void resetPreferences(boolean disableUserContext) {

        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        // Held for the whole reset so credential writes and stop-services updates that take the
        // same lock cannot run between reading the old values and committing.
        synchronized (lock) {
            // The subclass hook runs first, inside the lock, before any value is read or cleared.
            onPrefsReset();

            // Read before clearing so the first booking currency survives both kinds of reset.
            String currency1 = prefs.getString("KEY_BOOKING_CURRENCY_1", null);

            // Read before any change so it can be written back through putEncrypted after the
            // reset.
            String sharedSecurityToken = ModelsHub.getInstance().getEncryptedPreferences().getPrimaryUserIdentifier();

            // With a full reset the flag starts from 0 instead of the stored value.
            int stopServicesFlag = disableUserContext ? 0 : getStopServicesFlag(prefs);

            if (disableUserContext) {
                stopServicesFlag &= ~0x11;
            }


            // Captured now because a full reset clears KEY_REMEMBER_ME; it is written back after
            // the commit.
            boolean rememberMe = isRememberMe();

            if (disableUserContext) {
                String serverEnv = getServerEnvironment();

                long packageDate = 0;
                String packageVersion = null;
                String customLang = null;
                // Any exception leaves the defaults of 0 and null, and those defaults are not
                // written back below.
                try {
                    packageDate = prefs.getLong("LAST_PACKAGE_DATE", packageDate);
                    packageVersion = prefs.getString("LAST_PACKAGE_VERSION", packageVersion);
                    customLang = prefs.getString("user-language-custom", customLang);
                } catch (Exception e) {

                }

                String chinaPrivacyVersion = getChinaPrivacyVersion();

                // Read from the status tracker but written back into this preference file, and
                // only when true.
                boolean bPolicyPopupShown = ModelsHub.getInstance().getStatusTracker().getBoolean("POLICY_GUIDANCE_POPUP_SHOWN", false);

                // SharedPreferences.Editor applies clear() before any puts in the same commit, so
                // the values added to this editor after this line survive.
                editor.clear();
                if (bPolicyPopupShown) {
                    editor.putBoolean("POLICY_GUIDANCE_POPUP_SHOWN", true);
                }
                editor.putString("KEY_CHINA_PRIVACY_INSTALLED_VERSION", chinaPrivacyVersion);
                editor.putBoolean("WAS_LOGGED_IN", true);
                editor.putString("server-environment", serverEnv);

                // 0 and null mean nothing was read, so the keys stay absent and the next
                // checkPackageVersion finds the stored date 0 differing from the file date and
                // reports 1.
                if (packageDate != 0) {
                    editor.putLong("LAST_PACKAGE_DATE", packageDate);
                }
                if (packageVersion != null) {
                    editor.putString("LAST_PACKAGE_VERSION", packageVersion);
                }
                // The custom language is kept only when StubHelper.isLoggedIn() is true and the
                // value is a real language, not the _default_ marker.
                if (StubHelper.isLoggedIn() && customLang != null && !"_default_".equals(customLang)) {
                    editor.putString("user-language-custom", customLang);
                }
            } else {
                // A partial reset keeps the file and drops only the password expiry check and the
                // last-login home city.
                editor.remove("PASSWORD_EXPIRY_SYNC_CHECK");
                editor.remove("LAST_LOGIN_HOME_CITY_ID");
            }
            // Written back in both branches; after a full reset this restores the currency read
            // before the clear.
            editor.putString("KEY_BOOKING_CURRENCY_1", currency1);
            // Bit 8 is always set, so hasStopServicesFlag() reports true after any reset until
            // clearStopServices runs. Example: a stored flag of 1 becomes 1 | 8 = 9 on a partial
            // reset; a full reset stores 8.
            stopServicesFlag |= 8;
            editor.putInt("stop-services-flag", stopServicesFlag);

            // The token goes back unless this is a full reset and FeatureConfig does not ask to
            // preserve it.
            if (!disableUserContext || FeatureConfig.isTokenPreservedOnReset()) {
                ModelsHub.getInstance().getEncryptedPreferences().putEncrypted(editor, sharedSecurityToken);
            }

            // Removed in both modes, so a partial reset also loses the profile timestamp, the
            // agent and ISOS numbers and the social login data.
            editor.remove("KEY_USER_PROFILE_LAST_UPDATE");
            editor.remove("CORPORATE_TRAVEL_AGENT_PHONE_NUMBER");
            editor.remove("ISOS_NUMBER");
            editor.remove("sec-SOCIAL_SECURITY_TOKEN");
            editor.remove("KEY_SOCIAL_TOKEN_EXPIRATION_MILLIS");
            editor.remove("KEY_SOCIAL_USER_ID");

            // The encrypted store's remember-me setting becomes true exactly when the reset is a
            // full one.
            ModelsHub.getInstance().getEncryptedPreferences().setRememberMe(disableUserContext);

            editor.remove("LAST_LOGGED_IN_DATA");
            editor.commit();

            // Runs after the commit; setPrimaryUserRegistered uses apply(), so this flag may reach
            // disk after the method returns.
            setPrimaryUserRegistered(true);
            // Restores the plain remember-me flag read before the reset, which a full reset would
            // otherwise have lost.
            if (rememberMe) {
                setRememberMe(true);
            }
        }
    }

    /**
     * Subclass hook called at the start of resetPreferences while lock is held.
     */
    protected abstract void onPrefsReset();

    public boolean isFlightSound() {
        // Stored as the text on or off, not as a boolean; a missing key means off.
        return readOnOff("notification-flight-sound", false);
    }

    public boolean isFlightSpeaking() {
        return getBooleanPref("notification-flight-alert-enable-speeking", false);
    }

    public boolean isFlightSpeakingFrom(SharedPreferences prefs) {
        return (prefs != null) && prefs.getBoolean("notification-flight-alert-enable-speeking", false);
    }

    public boolean isFlightNotify() {
        return readOnOff("notification-flight", true);
    }

    /**
     * Parses an HH:MM string into minutes since midnight, falling back to 240 when the value is
     * missing or malformed.
     */
    public int getFlightTimeMinutes() {
        return parseMinutes(getStringPrefOrNull("notification-flight-time"), 240);
    }

    public void setFlightAlertSpeaking(boolean speaking) {
        // Writes only on a change, which avoids a synchronous commit when the value is already
        // set.
        if (getBooleanPref("notification-flight-alert-enable-speeking", false) != speaking) {
            putBooleanPref("notification-flight-alert-enable-speeking", speaking);
        }
    }

    public boolean isRateUsAvailable() {
        Context context = getContext();
        return (context != null) && isChatAllowed(context);
    }

    public final boolean isChatAllowed(Context context) {
        return ModelsHub.getInstance().getSharedData().isChatEnabled();
    }

    public boolean isOnlineCheckInIntroShown() {
        SharedPreferences prefs = getPrefs();
        return (prefs.getInt("online-check-in-popup-intro-status", 0) != 0);
    }

    public void setOnlineCheckInIntro(boolean complete) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putInt("online-check-in-popup-intro-status", complete ? 1 : 0).commit();
    }

    /**
     * The lock orders this credential write against resetPreferences.
     */
    public void putRemote(final String sap, final String password, final boolean isRemember) {
        synchronized (lock) {

            ModelsHub.getInstance().getEncryptedPreferences().storeCredentials(sap, password, isRemember);
        }
    }

    public void clearRemoteState() {
        synchronized (lock) {

            ModelsHub.getInstance().getEncryptedPreferences().commit();
        }
    }

    /**
     * Reads the encrypted store's remember-me flag, not the plain KEY_REMEMBER_ME preference.
     */
    public boolean isRemoteAvailable() {
        return ModelsHub.getInstance().getEncryptedPreferences().isRememberMe();
    }

    public String getLastTypedEmail() {
        return ModelsHub.getInstance().getEncryptedPreferences().getLastTypedEmail();
    }

    /**
     * Deletes any plain-text lastname key before returning the encrypted value, so the plain copy
     * does not linger once the name is read.
     */
    public String getLastName() {
        removeIfPresent("lastname");
        return ModelsHub.getInstance().getEncryptedPreferences().getLastName();
    }

    public String getFirstName() {
        removeIfPresent("firstname");
        return ModelsHub.getInstance().getEncryptedPreferences().getFirstName();
    }

    /**
     * Each getter also deletes its plain-text key; if a part is null, Java string concatenation
     * inserts the word null.
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getAnonymisedSubId() {
        removeIfPresent("SO_ANONYMISED_SUBID");
        return ModelsHub.getInstance().getEncryptedPreferences().getAnonymisedSubId();
    }

    public String getAnonymisedTopId() {
        removeIfPresent("SO_ANONYMISED_TOPID");
        return ModelsHub.getInstance().getEncryptedPreferences().getAnonymisedTopId();
    }

    public String getAnonymisedUid() {
        removeIfPresent("SO_ANONYMISED_UID");
        return ModelsHub.getInstance().getEncryptedPreferences().getAnonymisedUid();
    }

    public boolean hasAnonymisedUid() {
        return getPrefs().contains("SO_ANONYMISED_UID");
    }

    public String getLastTypedIdentifier() {
        return ModelsHub.getInstance().getEncryptedPreferences().getLastTypedIdentifier();
    }

    public void setLastTypedIdentifier(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setLastTypedIdentifier(string);
    }

    public String getLastLoggedInPrimaryUserEmail() {
        return ModelsHub.getInstance().getEncryptedPreferences().getLastLoggedInPrimaryUserEmail();
    }

    public void setLastLoggedInPrimaryUserEmail(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setLastLoggedInPrimaryUserEmail(string);
    }

    public String getPrimaryUserIdentifier() {
        return ModelsHub.getInstance().getEncryptedPreferences().getPrimaryUserIdentifier();
    }

    public String getPrimaryEmail() {
        return ModelsHub.getInstance().getEncryptedPreferences().getPrimaryUserEmail();
    }

    public void setEmailAddressValue(String email) {
        ModelsHub.getInstance().getEncryptedPreferences().setPrimaryUserEmail(email);
    }

    /**
     * The remember-me email stored with the credentials, or null.
     */
    public String getSavedUsername() {
        return ModelsHub.getInstance().getEncryptedPreferences().getRememberMeEmail();
    }

    // The user's first and last name, read back by getFirstName() and getLastName().
    public void setAccountValue(String firstName) {
        ModelsHub.getInstance().getEncryptedPreferences().setBookingFirstName(firstName);
    }

    public void setRemoteZ(String lastName) {
        ModelsHub.getInstance().getEncryptedPreferences().setBookingLastName(lastName);
    }

    // The anonymised traveller, sub-unit and top-unit ids, read back by getAnonymisedUid(),
    // getAnonymisedSubId() and getAnonymisedTopId().
    public void setRemoteH(String travellerGuid) {
        ModelsHub.getInstance().getEncryptedPreferences().putValue(IEncryptedPreferences.EncKeys.KEY_ENCRYPTED_ANONYMISED_UID, travellerGuid);
    }

    public void setRemoteS(String subUnit) {
        ModelsHub.getInstance().getEncryptedPreferences().putValue(IEncryptedPreferences.EncKeys.KEY_ENCRYPTED_ANONYMISED_SUBID, subUnit);
    }

    public void setRemoteG(String topUnit) {
        ModelsHub.getInstance().getEncryptedPreferences().putValue(IEncryptedPreferences.EncKeys.KEY_ENCRYPTED_ANONYMISED_TOPID, topUnit);
    }

    public String getBookingPhoneNumber() {
        removeIfPresent("BOOKING_PROFILE_PHONE_NUMBER");
        return ModelsHub.getInstance().getEncryptedPreferences().getBookingPhoneNumber();
    }

    public void setBookingPhone(String value) {
        ModelsHub.getInstance().getEncryptedPreferences().setBookingPhoneNumber(value);
    }

    public void setSecureExternalGuid(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setExternalGuid(string);
    }

    public void setEncryptedToken(String string) {
        // A null editor is passed here, unlike resetPreferences which hands over its own editor.
        ModelsHub.getInstance().getEncryptedPreferences().putEncrypted(null, string);
    }

    public void setPrimaryUserIdentifier(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setPrimaryUserIdentifier(string);
    }

    public void setBookingEmailPlaceholder(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setBookingEmailPlaceholder(string);
    }

    public void setLastTypedEmail(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setLastTypedEmail(string);
    }

    public void setAuthIdentifier(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setAuthIdentifier(string);
    }

    public void setLastAuthErrorMessage(String string) {
        ModelsHub.getInstance().getEncryptedPreferences().setLastAuthErrorMessage(string);
    }

    public void clearSecureData() {
        ModelsHub.getInstance().getEncryptedPreferences().clearAll();
    }

    public void resetSecureData() {
        ModelsHub.getInstance().getEncryptedPreferences().reset();
    }

    /**
     * Synchronous commit of the plain-preference flag; the encrypted store keeps its own
     * remember-me value, set in resetPreferences and read by isRemoteAvailable.
     */
    public void setRememberMe(boolean rememberMe) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("KEY_REMEMBER_ME", rememberMe);
        edit.commit();
    }

    public boolean isRememberMe() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("KEY_REMEMBER_ME", false);
    }


    /**
     * Written with apply(), so the call returns before the write reaches disk.
     */
    public void setPrimaryUserRegistered(boolean isAlreadyRegistered) {
        final SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("KEY_PRIMARY_USER_ALREADY_REGISTERED", isAlreadyRegistered);
        edit.apply();
    }

    /**
     * True when any stop-services bit is set or the user is not logged in.
     */
    public boolean needsReauth() {
        return hasStopServicesFlag() || !isUserLoggedIn();
    }

    /**
     * Plain negation of needsReauth.
     */
    public boolean isNotReady() {
        return !needsReauth();
    }

    public boolean hasStopServicesFlag() {
        return getStopServicesFlagValue() != 0;
    }

    /**
     * If reading the int fails, for example because the key holds another type, the flag is
     * overwritten with 4 under the lock and 4 is returned, so hasStopServicesFlag() reports true.
     */
    public int getStopServicesFlagValue() {
        try {
            return getPrefs().getInt("stop-services-flag", 0);
        } catch (Exception e) {
            synchronized (lock) {
                setStopServicesFlag(4);
                return 4;
            }
        }
    }

    public void setStopServicesFlag(int flag) {
        final SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor preferencesEdit = prefs.edit();
        putStopServicesFlag(preferencesEdit, flag);
        preferencesEdit.commit();
    }

    private void putStopServicesFlag(SharedPreferences.Editor edit, int flag) {
        edit.putInt("stop-services-flag", flag);
    }

    /**
     * With unconditional false the flag is written only when it is nonzero, sparing a synchronous
     * commit when it is already 0.
     */
    public void clearStopServices(boolean unconditional) {

        synchronized (lock) {
            if (unconditional || hasStopServicesFlag()) {
                setStopServicesFlag(0);
            }
        }
    }

    /**
     * Built as settings prefix + app version + _AF_ + build number; for example prefix P, version
     * V and build 42 give PV_AF_42.
     */
    public String getAffiliateCode() {
        return AppConfig.getSettingsPrefix() + getAppVersion() + "_AF_" + appVariant;
    }

    public String getAppVersion() {
        return "25.1.24006";
    }

    /**
     * Falls back to AppConfig.getDomain() when nothing is stored; a full resetPreferences writes
     * this value back after clearing.
     */
    public String getServerEnvironment() {
        return getStringPrefDefault("server-environment", AppConfig.getDomain());
    }

    public void setServerEnvironment(String environment) {
        putStringPref("server-environment", environment);
    }

    /**
     * Compares the package file's modification time and this build's version string with the
     * values stored on the last run. A first run, with nothing stored, gives 1 because the stored
     * date 0 differs from the file date while the empty stored version does not count as a new
     * version. A different stored version gives 2; an unchanged date and version gives 0.
     */
    private int checkPackageVersion() throws PackageManager.NameNotFoundException {
        SharedPreferences prefs = getPrefs();

        // Falls back to the application context when the weak reference is cleared.
        Context context = getWeakContext();
        if (context == null) {
            context = AppContext.getContext();
        }

        int retCode = 0;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Throws NameNotFoundException, which checkNewVersion catches, when the package cannot be
        // found.
        pm.getPackageInfo(packageName, 0);
        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);

        // The date compared below is the last-modified time of the package's source file.
        File file = new File(applicationInfo.sourceDir);
        long newDate = file.lastModified();

        long packageDate = 0;
        String packageVer = "25.1.24006";
        String lastPackageVer = null;
        try {
            lastPackageVer = prefs.getString("LAST_PACKAGE_VERSION", null);
            packageDate = prefs.getLong("LAST_PACKAGE_DATE", 0);
        } catch (Exception e) {

        }

        boolean needUpdate = false;

        if (lastPackageVer == null) lastPackageVer = "";

        if (newDate != packageDate) {
            needUpdate = true;
        }

        boolean isNewVersion = false;
        // An empty stored version, from a first run or a failed read, is not treated as a version
        // change.
        if (!packageVer.equals(lastPackageVer) && !lastPackageVer.isEmpty()) {
            isNewVersion = true;
            needUpdate = true;
        }

        if (needUpdate) {

            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("LAST_PACKAGE_VERSION", packageVer);
            edit.putLong("LAST_PACKAGE_DATE", newDate);

            // The result code depends on the commit succeeding; if it fails, 0 is stored in
            // versionCheckResult and returned.
            if (edit.commit()) {
                retCode = isNewVersion ? 2 : 1;
                if (AppLog.isLoggingEnabled()) {
                    if (retCode == 2) {
                        AppLog.debug(logTag, "New version: [" + packageVer + "], previouse version: [" + lastPackageVer + "]");
                    } else {
                        AppLog.debug(logTag, "New install: [" + newDate + "], previouse version time: [" + packageDate + "]");
                    }
                }
            }
        }
        versionCheckResult = retCode;
        return retCode;
    }

    /**
     * Any failure, including a missing package, is logged when logging is on and otherwise
     * ignored, leaving versionCheckResult unchanged.
     */
    public void checkNewVersion() {
        try {
            checkPackageVersion();
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(logTag, "Failed on new version check: " + e);
            }
        }
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences prefs = getPrefs();
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterSettingsListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void detachListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    }

    public void refresh() {
    }

    /**
     * Stored with apply(), which updates the in-memory preferences at once, so getTimestamp sees
     * the new value before it reaches disk.
     */
    @Override
    public void setTimestamp(long timestamp) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putLong("ACTIVE_USER_LAST_UPDATE", timestamp).apply();
    }

    @Override
    public long getTimestamp() {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong("ACTIVE_USER_LAST_UPDATE", 0);
    }

    public boolean isNewAirPlatform() {
        return getBooleanPref("new-air-platform", false);
    }

    public boolean isTripApprovalAllowed() {
        return getBooleanPref("trip-approval-android", false);
    }

    public void setTripApprovalAllowed(boolean allowed) {
        putBooleanPref("trip-approval-android", allowed);
    }

    public boolean isUserMigratedToPing() {
        return getBooleanPref("KEY_IS_USER_MIGRATED_TO_PING", false);
    }

    public int getLoggingLevel() {
        return getPrefs().getInt("logging-level", AppLog.getLevel());
    }

    /**
     * Keys added to broadcastKeys trigger the settings-changed broadcast; keys also placed in
     * localKeys get an Intent without a target class. The base class adds only stop-services-flag;
     * subclasses may add more.
     */
    protected void collectPreserveKeys(HashSet<String> broadcastKeys, HashSet<String> localKeys) {
        broadcastKeys.add("stop-services-flag");
    }

    /**
     * Holds the manager weakly; its key sets and target class are fixed when it is constructed.
     */
    protected static final class SettingsChangeBroadcaster implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final WeakReference managerRef;
        private final HashSet<String> broadcastKeys;
        private final HashSet<String> localKeys;
        private final Class<?> targetClass;

        public SettingsChangeBroadcaster(SettingsManager manager) {
            managerRef = new WeakReference(manager);
            broadcastKeys = new HashSet<String>(0xC);
            localKeys = new HashSet<String>(0x6);
            manager.collectPreserveKeys(broadcastKeys, localKeys);
            targetClass = manager.getTargetClass();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Each callback first resolves the manager and its context; if either is gone the
            // listener unregisters itself.
            SettingsManager manager = (SettingsManager) managerRef.get();
            if (manager != null) {
                Context context = manager.getWeakContext();
                if (context != null) {
                    // Changes to keys outside broadcastKeys are ignored but keep the listener
                    // registered.
                    if (broadcastKeys.contains(key)) {
                        Intent intent = null;
                        // Local keys get an Intent with no component; other keys go to
                        // targetClass, and when that is null no broadcast is sent.
                        if (localKeys.contains(key)) {
                            intent = new Intent();
                        } else {
                            if (targetClass != null) {
                                intent = new Intent(context, targetClass);
                            }
                        }
                        if (intent != null) {
                            // The package, action and key extra are set on each broadcast;
                            // receivers must hold the permission returned by
                            // AppConfig.getGeneralPermission.
                            intent.setPackage(context.getPackageName());
                            intent.setAction("app_actions.action.settingsmanager.SETTINGS_CHANGED");
                            intent.putExtra("com.galletix.cwttogo.SETTINGS_KEY", key);
                            context.sendBroadcast(intent, AppConfig.getGeneralPermission(context));
                        }
                    }
                    return;
                }
            }
            // the manager or its context is gone
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Receiver class used by SettingsChangeBroadcaster for keys outside the local set; null skips
     * those broadcasts.
     */
    protected abstract Class<?> getTargetClass();

    void attachBroadcaster(SettingsChangeBroadcaster broadcaster) {
        settingsListener = broadcaster;
    }

    /**
     * readAgain false applies the XML defaults only if they have not been applied before, and
     * existing values are not overwritten; the finally block turns profile marking back on even if
     * loading throws.
     */
    public void loadPreferenceDefaults(int resId) {
        try {
            profileUpdateEnabled = false;
            PreferenceManager.setDefaultValues(getContext(), resId, false);
        } finally {
            profileUpdateEnabled = true;
        }
    }

    /**
     * Reposts the manager to ModelsHub on any change in this preference file, whatever the key.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            ModelsHub.getInstance().postSettings(SettingsManager.this);
        }
    };

    public void setExternalGuid(String guid) {
        ModelsHub.getInstance().getEncryptedPreferences().setExternalGuid(guid);
    }

    /**
     * If a plain SO_EXTERNAL_GUID exists, it is copied to the encrypted store only when the
     * encrypted guid is blank, and the plain key is then deleted. The encrypted value is preferred
     * whenever it is not blank.
     */
    public String getExternalGuid() {
        // The variable holds the encrypted external guid, read before the plain key is examined.
        String primaryuseremail = ModelsHub.getInstance().getEncryptedPreferences().getValue(IEncryptedPreferences.EncKeys.KEY_EXTERNAL_GUID);
        String externalGuid = getStringPrefOrNull("SO_EXTERNAL_GUID");
        if (StringUtils.isNotBlank(externalGuid)) {
            if (StringUtils.isBlank(primaryuseremail)) {
                setExternalGuid(externalGuid);
            }
            removeIfPresent("SO_EXTERNAL_GUID");
        }
        return StringUtils.isNotBlank(primaryuseremail) ? primaryuseremail : externalGuid;
    }

    // The stored password reference ("ps_ref"), shown and scrambled on the extra settings screen.
    public String getExternalId() {
        return ModelsHub.getInstance().getEncryptedPreferences().getValue(IEncryptedPreferences.EncKeys.PS_REF);
    }

    public void setExternalId(String value) {
        ModelsHub.getInstance().getEncryptedPreferences().putValue(IEncryptedPreferences.EncKeys.PS_REF, value);
    }

    /**
     * With updateProfile true the profile is also marked UPDATED in the same apply(), unless
     * marking is paused by loadPreferenceDefaults.
     */
    public void setCorporateAgentPhone(String value, boolean updateProfile) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("CORPORATE_TRAVEL_AGENT_PHONE_NUMBER", value);
        if (updateProfile) {
            putProfileUpdated(edit);
        }
        edit.apply();
    }

    public String getCorporateAgentPhone() {
        // When the corporate agent is in use, the server-provided number written by putServerData
        // is returned instead of the one set through setCorporateAgentPhone.
        String key = isCorporateTravelAgentUsed() ? "SO_AUTO_CORPORATE_TRAVEL_AGENT_PHONE_NUMBER" : "CORPORATE_TRAVEL_AGENT_PHONE_NUMBER";
        return getStringPrefOrNull(key);
    }

    public void setApprovedTripId(String tripId) {
        putStringPref("APPROVED_TRIP_ID", tripId);
    }

    public String getApprovedTripId() {
        return getStringPrefOrNull("APPROVED_TRIP_ID");
    }


    /**
     * Resolution order: corporateOverride, then FeatureConfig's forced value, then the stored
     * server flag, then FeatureConfig's default.
     */
    public final boolean isCorporateTravelAgentUsed() {
        switch (corporateOverride) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return isEligibleCorporate();
        }
    }

    /**
     * A non-null value from FeatureConfig wins over the stored SO_ELIGIBLE_CORPORATE_NUMBER flag.
     */
    public final boolean isEligibleCorporate() {
        Boolean forced = FeatureConfig.getCorporateNumberEligibilityOverride();
        if (forced != null) {
            return forced;
        }
        return getBooleanPref("SO_ELIGIBLE_CORPORATE_NUMBER", FeatureConfig.isCorporateNumberEligibleByDefault());
    }

    /**
     * Same chain as isCorporateTravelAgentUsed, using isosOverride and the ISOS eligibility
     * settings.
     */
    public final boolean isIsosEnabled() {
        switch (isosOverride) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return isEligibleIsos();
        }
    }

    public final boolean isEligibleIsos() {
        Boolean forced = FeatureConfig.getIsosEligibilityOverride();
        if (forced != null) {
            return forced;
        }
        return getBooleanPref("SO_ELIGIBLE_ISOS", FeatureConfig.isIsosEligibleByDefault());
    }

    public void setEligibleIsos(boolean eligible) {
        putBooleanPref("SO_ELIGIBLE_ISOS", eligible);
    }

    /**
     * Unlike getStopServicesFlagValue, a read failure here yields 0 without writing anything, so
     * resetPreferences starts from a clear flag.
     */
    private int getStopServicesFlag(SharedPreferences prefs) {
        try {
            return prefs.getInt("stop-services-flag", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public void markOfflineFirstTimeDone() {
        putBooleanPref("portrait_offline_first_time", false);
    }

    /**
     * Only the _default_ marker is removed, and only when StubHelper.isLoggedIn() is true; a real
     * language choice stays.
     */
    public void clearCustomLanguage() {
        boolean loggedIn = StubHelper.isLoggedIn();
        if (!loggedIn) return;

        String lang = getStringPrefDefault("user-language-custom", null);
        boolean fake = "_default_".equals(lang);

        if (fake) {
            SharedPreferences prefs = getPrefs();
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("user-language-custom");
            edit.apply();
        }
    }

    /**
     * Returns null when StubHelper.isLoggedIn() is false or when no supported custom language is
     * stored.
     */
    public Locale getLocale() {

        boolean loggedIn = StubHelper.isLoggedIn();
        if (!loggedIn) return null;

        SharedPreferences prefs = getPrefs();
        Locale locale = getLocaleFromPrefs(prefs);
        return locale;
    }

    /**
     * Maps the five supported codes to locales; any other value, the _default_ marker or a missing
     * key gives null. Example: fr_FR returns Locale.FRANCE.
     */
    public static Locale getLocaleFromPrefs(SharedPreferences prefs) {

        if (StubHelper.isLoggedIn()) {
            String customLang = getCustomLanguage(prefs);

            if (customLang != null) {
                if ("en_US".equals(customLang)) {
                    return Locale.US;
                } else if ("fr_FR".equals(customLang)) {
                    return Locale.FRANCE;
                } else if ("it_IT".equals(customLang)) {
                    return Locale.ITALY;
                } else if ("de_DE".equals(customLang)) {
                    return Locale.GERMANY;
                } else if ("es_ES".equals(customLang)) {
                    // Locale has no constant for Spain, so the locale is built from language and
                    // country.
                    return new Locale("es", "ES");
                }
            }
        }
        return null;
    }

    /**
     * Treats the _default_ marker the same as no language.
     */
    private static String getCustomLanguage(SharedPreferences prefs) {
        String customLang = null;
        if (StubHelper.isLoggedIn()) {
            customLang = prefs.getString("user-language-custom", null);
            boolean fake = "_default_".equals(customLang);

            if (fake) {
                customLang = null;
            }
        }
        return customLang;
    }

    /**
     * Checks first so a synchronous commit happens only when the key exists.
     */
    private void removeIfPresent(String key) {
        if (getPrefs().contains(key)) {
            getPrefs().edit().remove(key).commit();
        }
    }

    public void removePref(String key) {
        if (getPrefs().contains(key)) {
            getPrefs().edit().remove(key).commit();
        }
    }

    /**
     * True only when both the stored and the new profile carry a pending one-time marketing
     * request.
     */
    private boolean bothHaveMarketingRequest(UserProfile cachedProfile, UserProfile updatedProfile) {
        return cachedProfile.getOneTimeMarketingMessagesRequest() != null && updatedProfile.getOneTimeMarketingMessagesRequest() != null;
    }

    //region [home city]

    public void setHomeCity(final CityRecord cityRecord, boolean profileUpdatedRequired) {
        // Commits synchronously; the profile is marked updated only when profileUpdatedRequired is
        // true.
        final SharedPreferences prefs = getPrefs();
        final SharedPreferences.Editor edit = prefs.edit();

        putHomeCity(edit, cityRecord, profileUpdatedRequired);

        edit.commit();
    }

    protected void putHomeCity(final SharedPreferences.Editor edit, final CityRecord cityRecord, boolean profileUpdatedRequired) {
        // Every field is written, and putString with null removes a key, so null fields in the
        // record clear the stored values.
        edit.putString("HOME_CITY_ID", cityRecord.m_aStringCityId);
        edit.putString("HOME_CITY_WEATHER_ID", cityRecord.m_aStringWeatherStation);
        edit.putString("HOME_CITY_NAME", cityRecord.m_aStringName);
        edit.putString("HOME_CITY_STATE", cityRecord.mStateCode);
        edit.putString("HOME_CITY_COUNTRY_CODE", cityRecord.mCountryCode);
        edit.putString("KEY_HOME_CITY_TIME_ZONE", cityRecord.timeZone);

        if (profileUpdatedRequired) {
            putProfileUpdated(edit);
        }

        // refreshHomeCity() runs while the new values are still only in the editor, before the
        // caller commits.
        refreshHomeCity();
    }

    protected abstract void refreshHomeCity();

    /**
     * Returns an empty string, not null, when no home city is stored.
     */
    public String getHomeCityId() {
        return getPrefs().getString("HOME_CITY_ID", "");
    }

    //endregion

    //region [currency]

    public void setCurrencyKeys(String k1, String k2, String k3) {
        // One synchronous commit writes all three slots together.
        final SharedPreferences prefs = getPrefs();
        final SharedPreferences.Editor edit = prefs.edit();

        edit.putString(currencyKeys[0], k1);
        edit.putString(currencyKeys[1], k2);
        edit.putString(currencyKeys[2], k3);

        edit.commit();
    }

    public String getCurrencyKey(int index) {
        return getStringPrefOrNull(currencyKeys[index]);
    }

    public void setCurrencyKey(int index, String value) {
        putStringPref(currencyKeys[index], value);
    }

    //endregion

    //region [generic]

    protected void putProfileUpdated(final SharedPreferences.Editor edit) {
        // Marks the stored profile as UPDATED and stamps it with the trusted clock's current time,
        // formatted by XmlDates. Does nothing while loadPreferenceDefaults has
        // profileUpdateEnabled set to false. Only adds to the editor; the caller commits.
        if (profileUpdateEnabled) {
            AppLog.debug(logTag, "set updated state to user profile.");

            edit.putString("KEY_USER_PROFILE_STATUS", "UPDATED");

            Calendar calendar = DateUtils.newCalendar();

            // getTimeSource() loads the trusted clock on first use, so this can trigger the
            // one-time state load.
            long backendTimeAsServerTime = getTimeSource().getTimeMillis();
            calendar.setTimeInMillis(backendTimeAsServerTime);
            String lastUpdate = XmlDates.formatCalendar(calendar);
            edit.putString("KEY_USER_PROFILE_LAST_UPDATE", lastUpdate);
        }
    }

    /**
     * With apply false the edits go into a fresh editor that is never committed, so nothing is
     * stored.
     */
    public void updateProfileState(boolean apply) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        putProfileUpdated(edit);
        if (apply) {
            edit.commit();
        }
    }

    private void putOnOffPref(String key, boolean value) {
        putStringPref(key, value ? "on" : "off");
    }

    private boolean readOnOff(String s, boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return readOnOffPref(prefs, s, defaultValue);
    }

    private boolean readOnOffPref(SharedPreferences prefs, String key, boolean defaultValue) {
        // The default is turned into on or off text so a missing key yields defaultValue; the
        // match ignores case.
        String value = prefs.getString(key, defaultValue ? "on" : "off");
        return "on".equalsIgnoreCase(value);
    }

    protected boolean readBoolean(SharedPreferences preferences, String key) {
        return preferences.getBoolean(key, false);
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        final SharedPreferences prefs = getPrefs();
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    protected void putBooleanCommit(SharedPreferences.Editor edit, String key, boolean b) {
        edit.putBoolean(key, b).commit();
    }

    private void putOnOff(SharedPreferences.Editor edit, String key, boolean value) {
        edit.putString(key, value ? "on" : "off");
    }

    /**
     * Reuses the caller's editor or opens one, letting several optional writes share one commit.
     */
    protected static SharedPreferences.Editor getEditor(SharedPreferences prefs, SharedPreferences.Editor edit) {
        edit = edit == null ? prefs.edit() : edit;
        return edit;
    }

    /**
     * Null removes the key if present; a value is written only when it differs. Returns the
     * editor, which stays null when nothing changed and none was passed in.
     */
    protected static SharedPreferences.Editor putOptionalBoolean(SharedPreferences prefs, SharedPreferences.Editor edit, String key, Boolean value) {
        if (value == null) {
            if (prefs.contains(key)) {
                edit = getEditor(prefs, edit);
                edit.remove(key);
            }
        } else {
            boolean booleanValue = value.booleanValue();
            // The fallback is the opposite of the new value, so a missing key always counts as
            // different. Example: value true with no key reads false, so true is written.
            boolean fake = prefs.getBoolean(key, !booleanValue);

            if (booleanValue != fake) {
                edit = getEditor(prefs, edit);
                edit.putBoolean(key, booleanValue);
            }
        }
        return edit;
    }

    /**
     * Same contract as putOptionalBoolean: null removes, equal values are skipped, and the editor
     * is created only when needed.
     */
    protected static SharedPreferences.Editor putOptionalString(final SharedPreferences prefs, SharedPreferences.Editor edit, String key, String serverValue) {
        if (serverValue == null) {
            if (prefs.contains(key)) {
                edit = getEditor(prefs, edit);
                edit.remove(key);
            }
        } else if (!serverValue.equals(prefs.getString(key, null))) {
            edit = getEditor(prefs, edit);
            edit.putString(key, serverValue);
        }
        return edit;
    }

    /**
     * Accepts exactly five characters with a colon at index 2. Example: 07:30 gives 450; 25:00
     * gives 1500 % 1440 = 60; -1:00 gives -60 and keeps the default; 7:30 fails the length check.
     */
    private static int parseMinutes(String value, int defaultMinutes) {
        if (value != null) {
            if ((value.length() == 5) && (value.charAt(2) == ':')) {
                try {
                    int hour = Integer.parseInt(value.substring(0, 2));
                    int minute = Integer.parseInt(value.substring(3, 5));
                    int withinDay = hour * 60 + minute;
                    if (withinDay >= 0) {
                        defaultMinutes = withinDay % (24 * 60);
                    }
                } catch (NumberFormatException error) {
                    AppLog.warnWithThrowable("SettingsManager", "int convert error", error);
                }
            }
        }
        return defaultMinutes;
    }

    protected boolean getBooleanPref(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    private long getLongPref(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    private void putLongPref(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    /**
     * Synchronous commit, like putLongPref and putStringPref, so each call writes to disk before
     * returning.
     */
    private void putBooleanPref(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    protected void putStringPref(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    protected String getStringPrefOrNull(String key) {
        return getPrefs().getString(key, null);
    }

    private String getStringPrefDefault(String key, String def) {
        return getPrefs().getString(key, def);
    }

    //endregion

    //region [calendar]

    public void setCalendarPopupMessage(boolean value) {
        putBooleanPref("DEFAULT_KEY_CALENDAR_SYNC_POPUP_MESSAGE", value);
    }


    public void setCalendarDisplayNotify(boolean value) {
        putBooleanPref("KEY_CALENDAR_SYNC_DISPLAY_NOTIFY", value);
    }

    public long getLastSuccessfulPolling() {
        return getLongPref("KEY_LAST_SUCCESSFUL_POLLING", 0);
    }

    public void setLastSuccessfulPolling(long value) {
        // Uses apply(), unlike the neighbouring timestamp setters, which commit synchronously.
        getPrefs().edit().putLong("KEY_LAST_SUCCESSFUL_POLLING", value).apply();
    }

    public void setLastUsersRetrieved(long lastTimeTriggered) {
        putLongPref("KEY_LAST_TIME_USERS_RETRIEVED", lastTimeTriggered);
    }

    public long getLastUsersRetrieved() {
        return getLongPref("KEY_LAST_TIME_USERS_RETRIEVED", 0);
    }

    public void setConfigurationUpdated(long lastTriggerTime) {
        putLongPref("KEY_LAST_TIME_CONFIGURATION_UPDATED", lastTriggerTime);
    }

    public long getLastConfigUpdated() {
        return getLongPref("KEY_LAST_TIME_CONFIGURATION_UPDATED", 0);
    }

    public long getIsosLastCheckIn() {
        return getLongPref("KEY_ISOS_LAST_CHECK_IN_TIMESTAMP", 0);
    }

    public void setIsosLastCheckIn(long timestamp) {
        putLongPref("KEY_ISOS_LAST_CHECK_IN_TIMESTAMP", timestamp);
    }

    public void setSessionTimeout(long timeout) {
        putLongPref("KEY_SESSION_TIMEOUT", timeout);
    }

    /**
     * Leaves KEY_CALENDAR_SYNC_DISPLAY_NOTIFY untouched; setCalendarAll writes all three keys in
     * one commit.
     */
    public void setCalendarSync(boolean state, String sessionGuid) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("KEY_CALENDAR_SYNC_CALENDAR_ID", sessionGuid);
        // Stored as on or off text, the form isCalendarSyncState reads back.
        putOnOff(edit, "KEY_CALENDAR_SYNC_STATE", state);
        edit.commit();
    }

    private void putCalendarSync(final SharedPreferences.Editor edit, final boolean state, final String sessionGuid, final boolean displayNotify) {
        edit.putString("KEY_CALENDAR_SYNC_CALENDAR_ID", sessionGuid);
        putOnOff(edit, "KEY_CALENDAR_SYNC_STATE", state);
        edit.putBoolean("KEY_CALENDAR_SYNC_DISPLAY_NOTIFY", displayNotify);
    }

    public void setCalendarAll(boolean state, String sessionGuid, boolean displayNotify) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();

        putCalendarSync(edit, state, sessionGuid, displayNotify);

        edit.commit();
    }

    public void setCalendarSyncState(boolean state) {

        putOnOffPref("KEY_CALENDAR_SYNC_STATE", state);
    }

    public boolean isCalendarSyncState() {
        return readOnOff("KEY_CALENDAR_SYNC_STATE", false);
    }

    public boolean isCalendarPopupMessage() {
        return getBooleanPref("DEFAULT_KEY_CALENDAR_SYNC_POPUP_MESSAGE", false);
    }


    public String getCalendarId() {
        return getStringPrefOrNull("KEY_CALENDAR_SYNC_CALENDAR_ID");
    }

    public boolean isCalendarDisplayNotify() {
        // Defaults to true when never set.
        return getBooleanPref("KEY_CALENDAR_SYNC_DISPLAY_NOTIFY", true);
    }

    public boolean isCalendarSyncActive() {
        // Combines location permission with the display-notify flag.
        return hasLocationPermission() && isCalendarDisplayNotify();
    }

    public final boolean hasLocationPermission() {
        // Passes the weak context, which is null once the reference has been cleared.
        boolean fromBaseConfig = PermissionChecker.hasLocationPermissions(getWeakContext());
        return fromBaseConfig;
    }

    //endregion

    //region [configuration]

    public void clearServerConfig() {
        // Removes the stored server configuration in one commit; the autocomplete entries stored
        // by applyConfiguration are not among the removed keys.
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("KEY_CONFIGURATION_CLIENT_HOTELBOOKING_ALLOWBOOKING")
                .remove("KEY_CONFIGURATION_CLIENT_COBRANDING")
                .remove("KEY_LAST_TIME_CONFIGURATION_UPDATED")
                .remove("KEY_CONFIGURATION_CLIENT_BOOKING_ITEM")
                .remove("KEY_CONFIGURATION_CLIENT_PROMOTION_BANNER")
                .remove("KEY_CONFIGURATION_CLIENT_SHOULD_SHOW_PROMOTION_BANNER");

        edit.commit();
    }


    public void applyConfiguration(ConfigurationResponse configuration) {
        // A null response or a response without data leaves all stored configuration unchanged.
        if (configuration == null || configuration.data == null) return;

        AppLog.verbose(logTag, "SETTING :" + configuration);
        // setCoBranding itself ignores a null map.
        setCoBranding(configuration.data.co_branding);

        HotelBooking hotelBooking = configuration.data.hotel_booking;
        if (hotelBooking != null) {
            // Each section is stored only when present, so a response that omits it keeps the
            // previously stored value.
            putBooleanPref("KEY_CONFIGURATION_CLIENT_HOTELBOOKING_ALLOWBOOKING", hotelBooking.allowBooking);
        }

        ClientGenericSession genericSession = configuration.data.client_generic_session;
        if (genericSession != null) {
            // Stored through setSessionTimeout, which commits at once.
            setSessionTimeout(genericSession.sessionTiemout);

        }


        ClientBookingItem bookingItem = configuration.data.client_booking_item;
        if (bookingItem != null) {
            putObject("KEY_CONFIGURATION_CLIENT_BOOKING_ITEM", bookingItem);
        }

        Autocomplete autocomplete = configuration.data.autocomplete;

        if (autocomplete != null) {
            putObject("KEY_CLIENT_AUTOCOMPLETE", autocomplete);
        }

        AutoCompleteRadius autocompleteRadius = configuration.data.autocompleteRadius;

        if (autocompleteRadius != null) {
            putObject("KEY_CLIENT_AUTOCOMPLETE_RADIUS", autocompleteRadius);
        }

        Map<String, String> autocompleteImages = configuration.data.autocompleteImages;
        if (autocompleteImages != null) {
            putObject("KEY_CLIENT_AUTOCOMPLETE_IMAGES", autocompleteImages);
        }

        // The banner flag is always written: the server value when the section is present,
        // otherwise false.
        OpenXBanner openXBanner = configuration.data.openXBanner;
        if (openXBanner != null) {
            putBooleanPref("KEY_CONFIGURATION_CLIENT_SHOULD_SHOW_PROMOTION_BANNER", openXBanner.isEnableOpenX());
        } else {
            putBooleanPref("KEY_CONFIGURATION_CLIENT_SHOULD_SHOW_PROMOTION_BANNER", false);
        }
    }


    //endregion


    public void setCoBranding(Map coBranding) {
        if (coBranding == null) return;
        putObject("KEY_CONFIGURATION_CLIENT_COBRANDING", coBranding);
    }

    public Map getCoBranding() {
        return (Map) getObject("KEY_CONFIGURATION_CLIENT_COBRANDING", Map.class);
    }

    public Autocomplete getClientAutocomplete() {
        return (Autocomplete) getObject("KEY_CLIENT_AUTOCOMPLETE", Autocomplete.class);
    }

    public Map getClientAutocompleteImages() {
        return (Map) getObject("KEY_CLIENT_AUTOCOMPLETE_IMAGES", Map.class);
    }

    /**
     * Returns null when no autocomplete configuration is stored or it has no entry for the key;
     * otherwise the entry's radius.
     */
    public Integer getRadius(String key) {

        Autocomplete clientAutocomplete = getClientAutocomplete();
        if (clientAutocomplete != null) {
            SearchTypesForItem searchTypesForItem = (SearchTypesForItem) clientAutocomplete.get(key);
            if (searchTypesForItem != null) {
                return searchTypesForItem.radius;
            }
        }
        return null;
    }

    public AutoCompleteRadius getAutocompleteRadius() {
        return (AutoCompleteRadius) getObject("KEY_CLIENT_AUTOCOMPLETE_RADIUS", AutoCompleteRadius.class);
    }

    public boolean shouldShowPromoBanner() {

        return getBooleanPref("KEY_CONFIGURATION_CLIENT_SHOULD_SHOW_PROMOTION_BANNER", false);

    }


    //region[user profile]


    public void setBookingFirstName(String value) {
        putStringPref("BOOKING_PROFILE_FIRSTNAME", value);
    }

    public void setBookingLastName(String value) {
        putStringPref("BOOKING_PROFILE_LASTNAME", value);
    }

    public void setBookingEmail(String value) {
        putStringPref("BOOKING_PROFILE_EMAIL", value);
    }

    public void clearWhatsNewOnLogin() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("KEY_SHOW_WHATS_NEW_ON_LOGIN", false);
        edit.commit();
    }

    public void setWhatsNewCardClicked() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("WHATS_NEW_CARD_WAS_CLICKED", true);
        edit.commit();
    }

    public boolean wasCardClicked() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("WHATS_NEW_CARD_WAS_CLICKED", false);
    }

    public void clearWhatsNewCardClicked() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("WHATS_NEW_CARD_WAS_CLICKED", false);
        edit.commit();
    }

    public void incrementWhatsNewCount() {
        // Adds one to the stored count, which starts from 0, and commits.
        int currentValue = getWhatsNewAppCount();
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("SHOW_WHATS_NEW_APP_COUNT", ++currentValue);
        edit.commit();
    }

    public void resetWhatsNewCount() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("SHOW_WHATS_NEW_APP_COUNT", 0);
        edit.commit();
    }

    public boolean shouldShowWhatsNew() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean("KEY_SHOW_WHATS_NEW_ON_LOGIN", false);
    }

    public boolean shouldShowSocialShareCard() {
        return getPrefs().getBoolean("KEY_SHOW_SOCIAL_SHARE_CARD", true);
    }

    public int getWhatsNewAppCount() {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt("SHOW_WHATS_NEW_APP_COUNT", 0);
    }

    public void setWhatsNextViewStatus(String status) {
        SharedPreferences prefs = getPrefs();

        String fake = prefs.getString("home-whats-next-view-status", null);
        // Writes only when the new status differs, with null compared as a value, and uses
        // apply().
        if (!com.utils.common.utils.StringUtils.equalsNullable(status, fake)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("home-whats-next-view-status", status);
            edit.apply();
        }
    }

    public String getWhatsNextViewStatus() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("home-whats-next-view-status", null);
    }

    public void setChatAvailable(boolean available) {
        getPrefs().edit().putBoolean("LAST_CHAT_AVAILABILITY_STATE_KEY", available).commit();
    }

    public boolean isChatAvailable() {
        return getPrefs().getBoolean("LAST_CHAT_AVAILABILITY_STATE_KEY", false);
    }

    /**
     * The count runs 1 to 4 and wraps: a stored 4 restarts at 0 before the increment. Example: 3
     * becomes 4, then 4 becomes 1.
     */
    public void incrementRateUsCount() {

        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();

        int currentRateUsCount = getRateUsTriggerCount();
        if (currentRateUsCount == 4l) {
            currentRateUsCount = 0;
        }

        edit.putInt("RATE_US_TRIGGER_COUNT", ++currentRateUsCount);
        edit.commit();
    }

    public int getRateUsTriggerCount() {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt("RATE_US_TRIGGER_COUNT", 0);
    }


    /**
     * Actions to take when the app is launched
     */
    public void onAppLaunch() {
        // Starts a new 365-day window when none exists or the old one has passed, then bumps the
        // trigger count and clears the selected status.
        if (!hasRateUsTimestamp()) {
            recordRateUsFirstSeen();
        } else if (!isWithinRateUsWindow()) {
            recordRateUsFirstSeen();
        }
        incrementRateUsCount();
        resetRateUsStatus();
    }

    public void maybeShowRateUs() {

        // Sets the selected status in every case except a window still open with a trigger count
        // of 4 or more. Example: inside the window with count 2 it sets yes; with count 4 it
        // leaves the status as is.
        if (!hasRateUsTimestamp()) {
            setRateUsYes();
        } else if (isWithinRateUsWindow() && getRateUsTriggerCount() < 4l) {
            setRateUsYes();
        } else if (!isWithinRateUsWindow()) {
            setRateUsYes();
        }

    }

    /**
     * Restarts the window at the current time and sets the trigger count to 4, so maybeShowRateUs
     * inside the window does not set yes until onAppLaunch wraps the count back to 1.
     */
    public void markRateUsShown() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        Long now = new Date().getTime();
        edit.putLong("KEY_RATE_US_FIRST_SEEN_TIMESTAMP", now);
        edit.putInt("RATE_US_TRIGGER_COUNT", 4);
        edit.commit();
    }

    /**
     * Record the timestamp of when the rate us card was first shown
     */
    private void recordRateUsFirstSeen() {
        // Overwrites any earlier first-seen time with the current wall-clock time.
        getPrefs().edit().putLong("KEY_RATE_US_FIRST_SEEN_TIMESTAMP", new Date().getTime())
                .commit();
    }

    /**
     * Writes the three server-provided fields through the optional helpers, so a null field
     * removes its key. A null serverData leaves the editor as passed in, possibly null.
     */
    protected SharedPreferences.Editor putServerData(SharedPreferences prefs, SharedPreferences.Editor edit, UserProfileServerData serverData) {
        if (serverData != null) {
            edit = putOptionalBoolean(prefs, edit, "SO_ELIGIBLE_CORPORATE_NUMBER", serverData.getEligibleCorporateNumber());
            edit = putOptionalString(prefs, edit, "SO_LI_EMAIL", serverData.getLiEmail());
            edit = putOptionalString(prefs, edit, "SO_AUTO_CORPORATE_TRAVEL_AGENT_PHONE_NUMBER", serverData.getAutoCorporateTravelAgentPhoneNumber());
        }
        return edit;
    }

    /**
     * The stored value is a boolean; UserProfileServerData.clampInt turns it into the profile's
     * Integer.
     */
    private Integer readMaPushNotification(SharedPreferences prefs) {
        return UserProfileServerData.clampInt(0, readBoolean(prefs, "MA_GENERAL_PUSH_NOTIFICATION"));
    }

    protected void putMaPushNotification(SharedPreferences.Editor edit, int value) {
        // putBooleanCommit commits the whole editor at once, so any other edits already added to
        // the same editor are stored with it.
        putBooleanCommit(edit, "MA_GENERAL_PUSH_NOTIFICATION", UserProfileServerData.isNonNegative(value));
    }

    /**
     * Rebuilds a profile from stored values, with fixed defaults for missing keys, for comparison
     * with server data.
     */
    protected UserProfile readUserProfile(SharedPreferences prefs) {
        UserProfile savedProfile = new UserProfile();
        savedProfile.setState(prefs.getString("KEY_USER_PROFILE_STATUS", "SYNCHRONIZED"));
        savedProfile.setId(prefs.getString("KEY_USER_PROFILE_ID", "-22222222"));
        savedProfile.setAccountId(prefs.getString("KEY_USER_PROFILE_ACCOUNT_ID", null));
        savedProfile.setLastUpdate(prefs.getString("KEY_USER_PROFILE_LAST_UPDATE", ""));
        savedProfile.setVersion(prefs.getString("KEY_USER_PROFILE_VERSION", "7"));
        savedProfile.setTemperatureUnit(prefs.getString("weather-temperature", "F"));
        savedProfile.setHomeLocation(new Location(getHomeCity()));
        savedProfile.setOneTimeMarketingMessagesRequest(prefs.getString("PENDING_MARKETING_MESSAGES_REQUEST", null));
        savedProfile.setDistanceUnit(prefs.getString("weather-wind", "MI"));
        savedProfile.setMAPushNotification(readMaPushNotification(prefs));
        savedProfile.setCorporateTravelAgentPhoneNumber(prefs.getString("CORPORATE_TRAVEL_AGENT_PHONE_NUMBER", ""));

        // -1 marks a missing flags value and becomes null; a stored value of 0 or more is used as
        // is.
        long flagsValue = prefs.getLong("RELEVANT_MARKETING_MESSAGES_FLAGS", -1);
        if (flagsValue >= 0) {
            savedProfile.setRelevantMarketingMessagesFlags(flagsValue);
        } else {
            savedProfile.setRelevantMarketingMessagesFlags(null);
        }
        return savedProfile;
    }

    /**
     * When the server profile is null or carries the same last-update stamp as the stored one,
     * syncUserProfileFields only fills blank stored fields. Otherwise the stored profile fields
     * are overwritten in one editor, then ModelsHub receives the manager again.
     */
    public void updateUserProfile(UserProfileResult updated) {
        if (updated == null) {
            return;
        }
        SharedPreferences prefs = getPrefs();
        UserProfile cachedProfile = readUserProfile(prefs);

        final boolean loggingEnabled = AppLog.isLoggingEnabled();
        if (loggingEnabled) {
            AppLog.debug(logTag, "TRY TO SET  user profile.");
        }

        UserProfile updatedProfile = updated.getUserProfile();
        UserProfileServerData serverData = updated.getServerData();
        if (updatedProfile == null || cachedProfile.getLastUpdate().equals(updatedProfile.getLastUpdate())) {
            syncUserProfileFields(cachedProfile, updatedProfile, serverData, prefs);
        } else {
            if (loggingEnabled) {
                AppLog.debugFormat(logTag, "@@ update user profile. last_update=%1$s", updatedProfile.getLastUpdate());
            }
            // Overwrite path: status, id, account id, stamp and version are replaced
            // unconditionally; the optional fields below are written only when the server supplies
            // them.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("KEY_USER_PROFILE_STATUS", updatedProfile.getState());
            edit.putString("KEY_USER_PROFILE_ID", updatedProfile.getId());
            edit.putString("KEY_USER_PROFILE_ACCOUNT_ID", updatedProfile.getAccountId());
            edit.putString("KEY_USER_PROFILE_LAST_UPDATE", updatedProfile.getLastUpdate());
            edit.putString("KEY_USER_PROFILE_VERSION", updatedProfile.getVersion());

            Long flagsValue = updatedProfile.getRelevantMarketingMessagesFlags();
            if (flagsValue != null) {
                edit.putLong("RELEVANT_MARKETING_MESSAGES_FLAGS", flagsValue);
            }

            // putHomeCity is called with false, so the home city does not mark the profile as
            // updated, and refreshHomeCity runs before this editor commits.
            if (updatedProfile.getHomeLocation() != null) {
                CityRecord rec = new CityRecord(updatedProfile.getHomeLocation());
                putHomeCity(edit, rec, false);
                // The last-login home city marker is dropped once the server supplies a home city
                // with a non-empty id.
                if (prefs.contains("LAST_LOGIN_HOME_CITY_ID")) {
                    if (!StringUtils.isEmpty(rec.m_aStringCityId)) {
                        edit.remove("LAST_LOGIN_HOME_CITY_ID");
                    }
                }
            }

            // A pending one-time marketing request is cleared when the server profile also carries
            // one.
            if (bothHaveMarketingRequest(cachedProfile, updatedProfile)) {
                edit.remove("PENDING_MARKETING_MESSAGES_REQUEST");
            }

            String temperatureUnit = updatedProfile.getTemperatureUnit();
            if (StringUtils.isNotBlank(temperatureUnit)) {
                edit.putString("weather-temperature", updatedProfile.getTemperatureUnit());
            }

            String distanceUnit = updatedProfile.getDistanceUnit();
            if (StringUtils.isNotBlank(distanceUnit)) {
                edit.putString("weather-wind", updatedProfile.getDistanceUnit());
            }

            String corporateAgent = updatedProfile.getCorporateTravelAgentPhoneNumber();
            if (corporateAgent != null) {
                edit.putString("CORPORATE_TRAVEL_AGENT_PHONE_NUMBER", updatedProfile.getCorporateTravelAgentPhoneNumber());
            }

            Integer maPushNotification = updatedProfile.getMAPushNotification();
            if (maPushNotification != null) {
                // putMaPushNotification commits this editor at once, so every edit added above is
                // already stored at this point.
                putMaPushNotification(edit, maPushNotification);
            }

            // The password expiry and server data are added after that and stored by the final
            // commit.
            edit = putPasswordExpiry(prefs, edit, updatedProfile);
            edit = putServerData(prefs, edit, serverData);
            edit.commit();
            // Posted only on the overwrite path; the fill-in path relies on preferenceListener,
            // which posts when a committed key changes.
            ModelsHub.getInstance().postSettings(SettingsManager.this);
        }
    }

    protected void syncUserProfileFields(UserProfile cachedProfile,
                                         UserProfile updatedProfile, final UserProfileServerData updatedServerData, SharedPreferences prefs) {
        // The editor is created only when a field needs writing, and the commit happens only if
        // one was created.
        SharedPreferences.Editor edit = null;

        if (updatedProfile != null) {

            Long flagsValue = updatedProfile.getRelevantMarketingMessagesFlags();
            if (flagsValue != null) {
                // A missing key is written outright; an existing one only when it differs from the
                // server value.
                if (!prefs.contains("RELEVANT_MARKETING_MESSAGES_FLAGS")) {
                    edit = getEditor(prefs, edit);
                    edit.putLong("RELEVANT_MARKETING_MESSAGES_FLAGS", flagsValue);
                } else {
                    long cachedFlags = prefs.getLong("RELEVANT_MARKETING_MESSAGES_FLAGS", -1);
                    if (cachedFlags != flagsValue) {
                        edit = getEditor(prefs, edit);
                        edit.putLong("RELEVANT_MARKETING_MESSAGES_FLAGS", flagsValue);
                    }
                }
            }

            // May also create the editor if the password expiry needs updating.
            edit = putPasswordExpiry(prefs, edit, updatedProfile);

            if (updatedProfile.getOneTimeMarketingMessagesRequest() != null) {
                if (prefs.contains("PENDING_MARKETING_MESSAGES_REQUEST")) {
                    edit = getEditor(prefs, edit);
                    edit.remove("PENDING_MARKETING_MESSAGES_REQUEST");
                }
            }

            // Each of these fields is filled only when the stored value is blank or null, so these
            // local values are not replaced.
            if (cachedProfile != null) {

                if (StringUtils.isBlank(cachedProfile.getTemperatureUnit()) && StringUtils.isNotBlank(updatedProfile.getTemperatureUnit())) {
                    edit = getEditor(prefs, edit);
                    edit.putString("weather-temperature", updatedProfile.getTemperatureUnit());
                }

                // A non-null server number is written even if empty, unlike the unit fields, which
                // need a non-blank server value.
                if (StringUtils.isBlank(cachedProfile.getCorporateTravelAgentPhoneNumber())) {
                    String corporateTravelAgentPhoneNumber = updatedProfile.getCorporateTravelAgentPhoneNumber();
                    if (corporateTravelAgentPhoneNumber != null) {
                        edit = getEditor(prefs, edit);
                        edit.putString("CORPORATE_TRAVEL_AGENT_PHONE_NUMBER", updatedProfile.getCorporateTravelAgentPhoneNumber());
                    }
                }

                if (StringUtils.isBlank(cachedProfile.getDistanceUnit()) && StringUtils.isNotBlank(updatedProfile.getDistanceUnit())) {
                    edit = getEditor(prefs, edit);
                    edit.putString("weather-wind", updatedProfile.getDistanceUnit());
                }

                if (StringUtils.isBlank(cachedProfile.getAccountId())) {
                    String accountId = updatedProfile.getAccountId();
                    if (StringUtils.isNotBlank(accountId)) {
                        edit = getEditor(prefs, edit);
                        edit.putString("KEY_USER_PROFILE_ACCOUNT_ID", accountId);
                    }
                }
                if (cachedProfile.getMAPushNotification() == null) {
                    Integer maPushNotification = updatedProfile.getMAPushNotification();
                    if (maPushNotification != null) {
                        edit = getEditor(prefs, edit);
                        putMaPushNotification(edit, maPushNotification);
                    }
                }
            }
            // Same last-login home city rule as the overwrite path, but checked against the stored
            // HOME_CITY_ID.
            if (prefs.contains("LAST_LOGIN_HOME_CITY_ID")) {
                String cityId = prefs.getString("HOME_CITY_ID", null);
                if (!StringUtils.isEmpty(cityId)) {
                    edit = getEditor(prefs, edit);
                    edit.remove("LAST_LOGIN_HOME_CITY_ID");
                }
            }
        }

        // Server data is applied even when updatedProfile is null.
        edit = putServerData(prefs, edit, updatedServerData);

        if (edit != null) {
            edit.commit();
        }
    }

    protected SharedPreferences.Editor putPasswordExpiry(SharedPreferences prefs, SharedPreferences.Editor edit, UserProfile updatedProfile) {
        // A null profile or a null expiry leaves the editor unchanged.
        Long currentExpiryMillis = updatedProfile == null ? null : updatedProfile.getApplicationPasswordExpirationMillis();
        if (currentExpiryMillis != null) {
            long currentExpiry = currentExpiryMillis;
            long previousExpiry = prefs.getLong("PASSWORD_EXPIRY_SYNC_CHECK", 0);
            // Updates only an existing positive value that differs, so this method never creates
            // the entry. Example: stored 500 and server 900 writes 900; stored 0 or a missing key
            // writes nothing.
            if (previousExpiry > 0 && previousExpiry != currentExpiry) {
                edit = getEditor(prefs, edit);
                edit.putLong("PASSWORD_EXPIRY_SYNC_CHECK", (long) currentExpiry);
            }
        }
        return edit;
    }

    /**
     * Return the stored password expiry time
     */
    public long getPasswordExpiry() {
        return getPrefs().getLong("PASSWORD_EXPIRY_SYNC_CHECK", 0);
    }

    /**
     * Returns the commit result, false if the write fails.
     */
    public boolean clearPasswordExpiry() {
        return getPrefs().edit().remove("PASSWORD_EXPIRY_SYNC_CHECK").commit();
    }


    //Read Booking Profile
    public String getBookingFirstName() {
        return getStringPrefOrNull("BOOKING_PROFILE_FIRSTNAME");
    }

    public String getBookingLastName() {
        return getStringPrefOrNull("BOOKING_PROFILE_LASTNAME");
    }

    public String getBookingEmail() {
        return getStringPrefOrNull("BOOKING_PROFILE_EMAIL");
    }

    /**
     * Missing keys give empty strings, so a user with no home city gets a record of blanks rather
     * than null.
     */
    public CityRecord getHomeCity() {
        CityRecord cityRec = new CityRecord();
        SharedPreferences prefs = getPrefs();
        cityRec.m_aStringCityId = prefs.getString("HOME_CITY_ID", "");
        cityRec.m_aStringWeatherStation = prefs.getString("HOME_CITY_WEATHER_ID", "");
        cityRec.m_aStringName = prefs.getString("HOME_CITY_NAME", "");
        cityRec.mStateCode = prefs.getString("HOME_CITY_STATE", "");
        cityRec.mCountryCode = prefs.getString("HOME_CITY_COUNTRY_CODE", "");
        cityRec.timeZone = prefs.getString("KEY_HOME_CITY_TIME_ZONE", "");

        return cityRec;
    }

    public String getTemperatureUnit() {
        return getStringPrefDefault("weather-temperature", "F");
    }

    public String getDistanceUnit() {
        return getStringPrefDefault("weather-wind", "MI");
    }

    public String getAccountId() {
        return getStringPrefOrNull("KEY_USER_PROFILE_ACCOUNT_ID");
    }

    public String getChinaPrivacyVersion() {
        return getPrefs().getString("KEY_CHINA_PRIVACY_INSTALLED_VERSION", null);
    }

    /**
     * Stores the version of the privacy agreement the user accepted; getChinaPrivacyVersion
     * reads it back.
     */
    public void setAcceptedAgreementVersion(String version) {
        putStringPref("KEY_CHINA_PRIVACY_INSTALLED_VERSION", version);
    }

    public String getSubGuid() {
        return getStringPrefOrNull("SO_SUB_GUID");
    }

    public void setSubGuid(String guid) {
        putStringPref("SO_SUB_GUID", guid);
    }

    public String getTopGuid() {
        return getStringPrefOrNull("SO_TOP_GUID");
    }

    public void setTopGuid(String guid) {
        putStringPref("SO_TOP_GUID", guid);
    }

    public void setIsosNumber(String number) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString("ISOS_NUMBER", number);
        edit.apply();
    }

    public String getIsosNumber() {
        // Disabled ISOS gives an empty string; enabled with nothing stored gives null, which
        // getIsosNumberOrEmpty turns into an empty string.
        return isIsosEnabled() ? getStringPrefOrNull("ISOS_NUMBER") : "";
    }

    public String getIsosNumberOrEmpty() {
        String number = getIsosNumber();
        return number == null ? "" : number;
    }

    public String getCompanyName() {
        return getStringPrefOrNull("COMPANY_NAME");
    }

    public void setCompanyName(String name) {
        putStringPref("COMPANY_NAME", name);
    }

    //endregion

    @Override
    public String toString() {
        // Calls isFlightEnabled, which goes through getContext and throws IllegalStateException
        // once the context has been cleared.
        return "Acme SettingsManager @" + hashCode() + ": flightEnabled=" + isFlightEnabled() + "  hotelEnabled=" + isHotelBookingEnabled();
    }

    /**
     * Caches a single manager in a volatile field and replaces it when asked for a different
     * context.
     */
    public abstract static class ManagerHolder {
        private volatile SettingsManager cached;

        protected ManagerHolder() {
        }

        /**
         * Returns the cached manager only when its weak context is the very same object as the
         * given one, otherwise null. The check is repeated under the lock before discarding, so a
         * manager another thread has just stored is not missed.
         */
        private SettingsManager getCachedInstance(Context context) {
            SettingsManager manager = this.cached;
            if (manager != null) {
                Context mContext = manager.getWeakContext();
                if (mContext != context) {
                    synchronized (this) {
                        manager = this.cached;
                        if (manager != null) {
                            mContext = manager.getWeakContext();
                            if (mContext != context) {
                                manager = null;
                            }
                        }
                    }
                }
            }
            return manager;
        }

        protected abstract SettingsManager createManager(Context context);

        public SettingsManager getManager(Context context) {
            SettingsManager settingsManager = null;
            if (context != null) {
                // The application context serves as both the cache key and the creation context,
                // so callers with different activity contexts share one manager; the raw context
                // is used only when getApplicationContext() returns null.
                Context actualContext = context.getApplicationContext();
                actualContext = (actualContext != null) ? actualContext : context;

                settingsManager = getCachedInstance(actualContext);

                if (settingsManager == null) {
                    boolean firstInit = false;
                    SharedPreferences targetPrefs = null;
                    // Second cache check under the lock so only one thread creates the manager.
                    synchronized (this) {
                        settingsManager = getCachedInstance(actualContext);
                        if (settingsManager == null) {
                            firstInit = true;
                            settingsManager = createManager(actualContext);
                            targetPrefs = settingsManager.getPrefs();
                            this.cached = settingsManager;
                        }
                    }
                    // Listener registration and log level setup run once per created manager,
                    // outside the lock.
                    if (firstInit) {
                        if (targetPrefs != null) {
                            SettingsChangeBroadcaster settingsChangeBroadcaster = new SettingsChangeBroadcaster(settingsManager);
                            settingsManager.attachBroadcaster(settingsChangeBroadcaster);

                            // SettingsChangeBroadcaster later unregisters itself when the manager
                            // or its context has gone.
                            targetPrefs.registerOnSharedPreferenceChangeListener(settingsChangeBroadcaster);
                        }
                        // Applies the stored logging level, or AppLog's current level when none is
                        // stored.
                        AppLog.setLevel(settingsManager.getLoggingLevel());
                    }
                }
            }
            return settingsManager;
        }
    }
}
