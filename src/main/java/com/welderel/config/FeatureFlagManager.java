/*
 * Supplies the app's feature-flag client as a lazily created singleton that passes a LaunchDarkly
 * key from string resources to BaseFeatureFlags. When asked, it reports whether the stored user
 * profile has a traveller GUID. It builds an LDUser from that profile, the company's country and
 * eligibility settings, and returns it with the GUID in a FlagsContext. Screens can subclass
 * FeatureFlagChangeBroadcastListener to be told the name of a changed flag carried by a local
 * broadcast.
 */
package com.welderel.config;

import android.content.Context;
import android.content.Intent;

import com.launchdarkly.android.LDUser;
import com.galletix.cwttogo.R;
import com.galletix.model.EligibilityModel;
import com.galletix.utils.AppContext;
import com.utils.common.app.AppSettings;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.featureflags.BaseFeatureFlags;
import com.welderel.utils.android.LocalBroadcastListener;

import telnetia.pojo.AnonymizedUserData;
import telnetia.pojo.Company;
import telnetia.pojo.User;
import user.profile.UserProfileManager;

/**
 * Feature flags/toggling infrastructure for the app - implementation of {@link BaseFeatureFlags}
 *
 */
public class FeatureFlagManager extends BaseFeatureFlags {
    private static final String TAG = FeatureFlagManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed manager.
     */
    private volatile static FeatureFlagManager instance;

    public static abstract class FeatureFlagChangeBroadcastListener<T> extends LocalBroadcastListener<T> {
        /**
         * Final so that subclasses only see broadcasts carrying both a caller context and the
         * changed-flag extra; if either is missing, the broadcast is dropped without notice.
         */
        @Override
        protected final void onBroadcastReceived(Context context, Intent intent, String action, int requestCode, T callerContext) {
            if (callerContext != null) {
                String changedFlag = intent.getStringExtra("com.welderel.config.FeatureFlagManager.KEY_CHANGED_FEATURE_FLAG");
                if (changedFlag != null) {
                    onFeatureFlagChanged(context, callerContext, changedFlag);
                }
            }
        }

        protected abstract void onFeatureFlagChanged(Context context, T callerContext, String changedFlag);
    }

    public static FeatureFlagManager getInstance() {
        // The first null check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (FeatureFlagManager.class) {
                if (instance == null) {
                    instance = new FeatureFlagManager();
                }
            }
        }
        return instance;
    }

    public static BaseFeatureFlags getBaseInstance() {
        // Returns null until getInstance has run at least once; unlike getInstance, it never
        // creates the manager.
        return instance;
    }

    private FeatureFlagManager() {
        super(AppContext.getContext().getString(R.string.keys_launch_darkly_key));
        if (AppLog.isLoggingEnabled()) {
            AppLog.logDebug(TAG, "@@@@@@ Note that you're using LaunchDarkly " + AppContext.getContext().getString(R.string.keys_launch_darkly_flavor_name) + " environment! @@@@@@");
        }
    }

    @Override
    protected boolean isUserIdentified() {
        User user = UserProfileManager.getInstance(AppContext.getApplication()).getUser();
        // A user counts as identified only with a non-null anonimized block holding a non-empty
        // travellerGuid.
        return user != null && user.anonimized != null && StringUtils.isNotEmpty(user.anonimized.travellerGuid);
    }

    @Override
    protected FlagsContext createFlagUser() {
        User user = UserProfileManager.getInstance(AppContext.getApplication()).getUser();
        // The user and its anonimized block are read without null checks, so this relies on the
        // same conditions that isUserIdentified tests.
        AnonymizedUserData anonymizedUserData = user.anonimized;
        String topGroupName = anonymizedUserData.topUnit;
        String subGroupName = anonymizedUserData.subUnit;
        String travellerGuid = anonymizedUserData.travellerGuid;
        boolean flightsEligability = AppSettings.getInstance(AppContext.getApplication()).isFlightEligible(AppContext.getApplication());
        Company company = user.company;
        // Used as the country whenever the company, its unit or the unit's country code is null.
        String countyCode = "No country";
        if (company !=null && company.unit != null && company.unit.countryCode != null) {
            countyCode = company.unit.countryCode;
        }

        // The traveller GUID becomes the flag user's key; androidAppVersion is sent as a fixed
        // integer rather than read at runtime.
        LDUser flagsUser = new LDUser.Builder(travellerGuid)
                .custom("topGuid", topGroupName)
                .custom("subGuid", subGroupName)
                .custom("androidAppVersion", Integer.valueOf(20430))
                .custom("hotelEligible", Boolean.valueOf(EligibilityModel.getInstance().getHotelEligibility().isEligible()))
                .custom("flightEligible", Boolean.valueOf(flightsEligability))
                .country(countyCode).build();
        return new FlagsContext(flagsUser, travellerGuid);
    }
}
