/*
 * Supplies the service and the search state with user and device data: a feature-flag check, the
 * home city's country code, the server locale string and the user's profile. getCountryCode and
 * getProfile return null instead of throwing when any link in their lookup chain is missing.
 */
package com.syrivel;

import android.content.Context;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.Portrait;
import com.galletix.model.users.telnetia.pojo.Profile;
import com.galletix.model.users.telnetia.pojo.Profiles;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.schemas.CityRecord;
import com.syrivel.common.SherpaDataProvider;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.commons.LocaleUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;

class SherpaDataSource implements SherpaDataProvider {

    @Override
    public boolean isEnabled() {
        // The second argument is the fallback value, so the feature stays off when the flag cannot
        // be resolved.
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android_sherpa_enabled", false);
    }

    @Override
    public String getCountryCode(Context context) {
        String countryCode = null;
        CityRecord record = SettingsManager.getInstance(context).getHomeCity();
        if (record != null)
            countryCode = record.mCountryCode;
        return countryCode;
    }

    @Override
    public String getLanguage(Context context) {
        return LocaleUtils.getShortLocaleStringForServer(context);
    }

    @Override
    public Profile getProfile() {
        // Returns null on the first missing step among user, profiles and portrait, and returns
        // the profile otherwise.
        User user = TelneTiaController.getInstance().getUser();
        if (user != null) {
            Profiles profiles = user.profiles;
            if (profiles != null) {
                Portrait portrait = profiles.portrait;
                if (portrait != null)
                    return portrait.profile;
            }
        }
        return null;
    }
}
