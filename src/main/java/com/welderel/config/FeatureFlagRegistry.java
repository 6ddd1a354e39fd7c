/*
 * Creates feature-flag objects by key and mirrors the on/off state of a fixed list of keys into a
 * HashMap held in ModelsHub's feature-flag LiveData. Construction registers an observer on the
 * flag manager's change LiveData. Each change re-evaluates every tracked key through updateFlag
 * and getFlag, posts the map only if some value differed, then marks the ModelsHub session ended.
 * getFlag also enables change events for each known key it serves, and keys with no case in
 * getFlag resolve to a flag that is always off.
 */
package com.welderel.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.common.JoinTripFeatureFlag;
import com.common.RebookPreviousTripFeatureFlag;
import com.galletix.model.ModelsHub;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.featureflags.IFeatureFlag;
import flight.dorrovik.DorroVikPrefs;
import hotel.checkout.CompanyPreferredHotelFlag;

import java.util.HashMap;

public class FeatureFlagRegistry {

    private final static String TAG = "j";

    private final Context context;

    /**
     * A FragmentActivity is needed because it serves as the lifecycle owner for the observer. Only
     * its application context is kept, and getFlag uses it to fetch the settings singletons.
     */
    public FeatureFlagRegistry(FragmentActivity fragmentActivity) {
        this.context = fragmentActivity.getApplicationContext();

        observeFlagChanges(fragmentActivity);
    }

    private void observeFlagChanges(FragmentActivity fragmentActivity) {
        // With the activity as lifecycle owner, LiveData delivers changes on the main thread, only
        // while the activity is started, and drops the observer when the activity is destroyed.
        LaunchDarklyFeatureFlagManager.getFlagChangeLiveData().observe(fragmentActivity, new Observer<String>() {
            @Override
            public void onChanged(String flag) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ in onChanged 2 " + flag);
                }

                postFlagsIfChanged();

                // Runs on every change event, after the flag map has been refreshed and, if
                // needed, posted.
                ModelsHub.getInstance().markSessionEnded();
            }
        });

        // The manager singleton is fetched inside a Runnable passed to ExtrasHelper.postToHandler
        // rather than directly in the constructor. The returned instance is discarded, so only the
        // side effects of getInstance matter here.
        ExtrasHelper.postToHandler(new Runnable() {
            @Override
            public void run() {
                LaunchDarklyFeatureFlagManager.getInstance();
            }
        });
    }

    // every flag is re-evaluated and stored; returns true if any of them changed
    private boolean anyFlagChanged(HashMap<String, Boolean> featureFlags) {
        // A tracked key needs a matching case in getFlag, otherwise NULL_FLAG stores it as false.
        // Keys that getFlag serves but this list omits, such as "cancel-car-booking-android",
        // "android_seat_map_enabled" and "android-rail-booking-fr", never enter the map.
        boolean anyChanged = false;

        // updateFlag comes first in each ||, so short-circuiting never skips it, and every key is
        // re-evaluated and stored even after a change was found. Swapping the operands would leave
        // the later keys stale.
        anyChanged = updateFlag(featureFlags, "cwt-flight-awareness-banner") || anyChanged;
        anyChanged = updateFlag(featureFlags, "cwt-flight-awareness-badge") || anyChanged;
        anyChanged = updateFlag(featureFlags, "hotel-rate-sorting") || anyChanged;
        anyChanged = updateFlag(featureFlags, "safety-alerts-mobile") || anyChanged;
        anyChanged = updateFlag(featureFlags, "im-chat-enabled") || anyChanged;
        anyChanged = updateFlag(featureFlags, "experiment-oneway-full-day-search") || anyChanged;
        anyChanged = updateFlag(featureFlags, "enforce-company-preferred-hotel-booking-policy") || anyChanged;
        anyChanged = updateFlag(featureFlags, "experiment-air-enhanced-search-experience") || anyChanged;
        anyChanged = updateFlag(featureFlags, "travel-arranger-android-air") || anyChanged;
        anyChanged = updateFlag(featureFlags, "loyalty-mvp-ph2") || anyChanged;
        anyChanged = updateFlag(featureFlags, "modify-flight-android-phase-2") || anyChanged;
        anyChanged = updateFlag(featureFlags, "trip-approval-android") || anyChanged;
        anyChanged = updateFlag(featureFlags, "android-car-booking") || anyChanged;
        anyChanged = updateFlag(featureFlags, "travel-arranger-android-car") || anyChanged;
        anyChanged = updateFlag(featureFlags, "android-use-node-hotel-booking") || anyChanged;
        anyChanged = updateFlag(featureFlags, "android-room-sort-company-preferred") || anyChanged;
        anyChanged = updateFlag(featureFlags, "android-map-search-flag") || anyChanged;
        anyChanged = updateFlag(featureFlags, "android-january-release-flag") || anyChanged;
        anyChanged = updateFlag(featureFlags, "android-hotel-preferred-in-policy") || anyChanged;
        anyChanged = updateFlag(featureFlags, "hotel-reviews-enable-flag-android") || anyChanged;
        anyChanged = updateFlag(featureFlags, "destination-intelligence-android") || anyChanged;

        anyChanged = updateFlag(featureFlags, "android-join-trip") || anyChanged;
        anyChanged = updateFlag(featureFlags, "android-rebook-previous-trip") || anyChanged;
        anyChanged = updateFlag(featureFlags,"show-homescreen-modal-android") || anyChanged;
        anyChanged = updateFlag(featureFlags,"airhub-override-new-air-platform-service-option") || anyChanged;
        anyChanged = updateFlag(featureFlags,"policy-guidance-android") || anyChanged;
        anyChanged = updateFlag(featureFlags,"rail-eticket-android") || anyChanged;
        anyChanged = updateFlag(featureFlags,"portrait-new-page-android") || anyChanged;

        return anyChanged;
    }

    /**
     * Builds a new flag object on every call, with nothing cached. The String switch matches
     * exactly and is case-sensitive. Each flag holds the manager singleton and, for some keys,
     * settings singletons obtained through the application context.
     */
    @NonNull
    public IFeatureFlag getFlag(@NonNull String key) {
        final LaunchDarklyFeatureFlagManager launchDarklyFeatureFlagManager = LaunchDarklyFeatureFlagManager.getInstance();
        final IFeatureFlag ff;

        switch (key) {
            // Both awareness flags receive the SettingsManager singleton as the user's
            // BookingFlags and the DorroVikPrefs singleton as the dorroVik BookingFlags, matching
            // the constructor order of manager, user settings, then dorroVik settings.
            case "cwt-flight-awareness-banner":
                final DorroVikPrefs bookingFlagsBanner = DorroVikPrefs.getInstance(context);
                final SettingsManager userBookingFlagsBanner = SettingsManager.getInstance(context);
                ff = new CwtAwarenessBannerFlag(launchDarklyFeatureFlagManager,userBookingFlagsBanner,bookingFlagsBanner);
                break;
            case "cwt-flight-awareness-badge":
                final DorroVikPrefs bookingFlagsBadge = DorroVikPrefs.getInstance(context);
                final SettingsManager userBookingFlagsBadge = SettingsManager.getInstance(context);
                ff = new CwtAwarenessBadgeFlag(launchDarklyFeatureFlagManager,userBookingFlagsBadge,bookingFlagsBadge);
                break;
            case "hotel-rate-sorting":
                final SettingsManager sm = SettingsManager.getInstance(context);
                ff = new HotelRateSortingFlag(launchDarklyFeatureFlagManager,sm);
                break;
            case "safety-alerts-mobile":
                ff = new SafetyAlertsFlag(launchDarklyFeatureFlagManager);
                break;
            case "im-chat-enabled":
                ff = new ImChatEnabledFlag(launchDarklyFeatureFlagManager);
                break;
            case "experiment-oneway-full-day-search":
                ff = new OneWayFullDaySearchFlag(launchDarklyFeatureFlagManager);
                break;
            case "enforce-company-preferred-hotel-booking-policy":
                ff = new CompanyPreferredHotelFlag(launchDarklyFeatureFlagManager);
                break;
            case "experiment-air-enhanced-search-experience":
                ff = new AirEnhancedSearchFlag(launchDarklyFeatureFlagManager);
                break;
            case "travel-arranger-android-air":
                ff = new TelneTiaAirFlag(launchDarklyFeatureFlagManager);
                break;
            case "travel-arranger-android-car":
                ff = new TelneTiaCarFlag(launchDarklyFeatureFlagManager);
                break;
            case "loyalty-mvp-ph2":
                ff = new LoyaltyMvpFlag(launchDarklyFeatureFlagManager);
                break;
            case "modify-flight-android-phase-2":
                ff = new ModifyFlightFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-car-booking":
                ff = new AndroidCarBookingFlag(launchDarklyFeatureFlagManager);
                break;
            case "cancel-car-booking-android":
                ff = new CancelCarBookingFlag(launchDarklyFeatureFlagManager);
                break;
            case "android_seat_map_enabled":
                ff = new SeatMapFeatureFlag(launchDarklyFeatureFlagManager);
                break;
            case "trip-approval-android":
                ff = new TripApprovalFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-use-node-hotel-booking":
                ff = new NodeHotelBookingFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-room-sort-company-preferred":
                ff = new RoomSortFeatureFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-rail-booking-fr":
                ff = new RailBookingFeatureFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-map-search-flag":
                ff = new MapSearchFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-january-release-flag":
                ff = new JanuaryReleaseFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-hotel-preferred-in-policy":
                ff = new PreferredHotelFlag(launchDarklyFeatureFlagManager);
                break;
            case "hotel-reviews-enable-flag-android":
                ff = new HotelReviewsFlag(launchDarklyFeatureFlagManager);
                break;
            case "destination-intelligence-android":
                ff = new DestinationIntelligenceFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-join-trip":
                ff = new JoinTripFeatureFlag(launchDarklyFeatureFlagManager);
                break;
            case "android-rebook-previous-trip":
                ff = new RebookPreviousTripFeatureFlag(launchDarklyFeatureFlagManager);
                break;
            case "show-homescreen-modal-android":
                ff = new HomescreenModalFlag(launchDarklyFeatureFlagManager);
                break;
            case "airhub-override-new-air-platform-service-option":
                ff = new AirPlatformServiceFlag(launchDarklyFeatureFlagManager);
                break;
            case "policy-guidance-android":
                ff = new PolicyGuidanceFlag(launchDarklyFeatureFlagManager);
                break;
            case "rail-eticket-android":
                ff = new RailEticketFeatureFlag(launchDarklyFeatureFlagManager);
                break;
            case "portrait-new-page-android":
                ff = new PortraitNewPageFlag(launchDarklyFeatureFlagManager);
                break;
            // Unknown keys return here, before change events are enabled, so the manager is never
            // asked about them.
            default:
                return NULL_FLAG;
        }

        // Reached only for known keys. Change events are enabled on every call, each updateFlag
        // pass included, so every tracked key has them enabled once the map is first refreshed.
        if (launchDarklyFeatureFlagManager != null) {
            launchDarklyFeatureFlagManager.enableFlagChangeEvents(key);
        }

        return ff;
    }

    public void postFlagsIfChanged() {
        // The map held by the shared LiveData is updated in place and then posted as the same
        // instance, so getValue already shows the new values before the posted value is delivered.
        MutableLiveData<HashMap<String, Boolean>> liveData = ModelsHub.getInstance().getFeatureFlagsLiveData();
        HashMap<String, Boolean> featureFlags = liveData.getValue();

        // With no map yet, every tracked key is absent, so the first call reports a change and
        // posts a map holding all of them.
        if (featureFlags == null) {
            featureFlags = new HashMap<>();
        }

        boolean anyChanged = anyFlagChanged(featureFlags);

        // When nothing changed, the values are still rewritten but nothing is posted, so observers
        // are not called. postValue hands delivery to the main thread and may be called from any
        // thread.
        if (anyChanged) {
            liveData.postValue(featureFlags);
        }
    }

    /**
     * Returns true when the key was absent or its stored value differs, and stores the current
     * value either way. Example: stored false with the flag now true gives true and stores true,
     * while stored true with the flag still true gives false.
     */
    public boolean updateFlag(HashMap<String, Boolean> featureFlags, String flagName) {
        IFeatureFlag featureFlag = getFlag(flagName);
        boolean hasChangedFlag = false;

        boolean flagEnabled = featureFlag.isFlagEnabled();
        if (!featureFlags.containsKey(flagName) || flagEnabled != featureFlags.get(flagName)) {
            hasChangedFlag = true;
        }

        featureFlags.put(flagName, flagEnabled);

        return hasChangedFlag;
    }

    /**
     * Returned by getFlag for unrecognised keys, so getFlag never returns null. Its key is
     * "nullFeature" rather than the key requested, and it is always off.
     */
    private static final IFeatureFlag NULL_FLAG = new IFeatureFlag() {

        @Override
        public String getKey() {
            return "nullFeature";
        }

        @Override
        public boolean isFlagEnabled() {
            return false;
        }
    };
}
