/*
 * Builds the settings screen from an XML preference resource, prunes entries that don't apply to
 * the current user, configuration or connectivity, and reports an analytics event when the screen
 * is left. onCreatePreferences stores the root key. onResume re-inflates the screen from XML with
 * that key and then prunes it with configurePreferences, so each resume starts from a fresh tree.
 * configurePreferences also records the starting booking currency and wraps its click listener.
 * onPause reads that state through trackSettingsDisplayed and then clears the click flag, so each
 * visit is reported separately.
 */
package com.welderel.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.galletix.appupgrade.ForcedUpgradeService;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryCityUtils;
import com.welderel.ui.OnOffPreference;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.fragments.settings.BaseSettingsFragment;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends BaseSettingsFragment {

    /**
     * Root key handed to onCreatePreferences, kept so onResume can re-inflate the same sub-screen.
     */
    private String preferenceKey;
    /**
     * Set by the wrapped currency click listener and cleared in onPause after tracking has read
     * it.
     */
    private boolean currencyClicked = false;
    /**
     * Currency summary captured in configurePreferences, so tracking can tell whether the user
     * changed it.
     */
    private String initialCurrency = null;

    /**
     * The local office entry is hidden when a corporate travel agent is in use, or otherwise when
     * the client variant does not allow a manually added agent phone number.
     */
    private static boolean shouldHideLocalOffice(Context context) {

        if (SettingsManager.getInstance(context).isCorporateTravelAgentUsed())
            return true;

        return !MainVariantProvider.getMainVariant().getClientConfigVariant().isAddManualCorporateTravelAgentPhoneNumberEnabled(context);
    }

    private void trackSettingsDisplayed() {
        // Tracking runs only when the host is a RootActivity, because the event is sent through
        // it.
        if (getActivity() != null && getActivity() instanceof RootActivity) {
            RootActivity rootAct = (RootActivity) this.getActivity();
            PreferenceGroup grp = getPreferenceScreen();
            Map<String, Object> properties = new HashMap<>();
            Preference pref;
            pref = grp.findPreference(getString(R.string.settings_home_city_key));
            if (pref != null) {
                // Text preferences are reported only when their summary has text, so empty values
                // add no property.
                if (ItineraryCityUtils.hasText(pref.getSummary()))
                    properties.put("Home Location", pref.getSummary());
            }
            pref = grp.findPreference(getString(R.string.settings_temperature_format));
            if (pref != null) {
                if (ItineraryCityUtils.hasText(pref.getSummary()))
                    properties.put("Temperature Format", pref.getSummary());
            }
            pref = grp.findPreference(getString(R.string.settings_distance_format));
            if (pref != null) {
                if (ItineraryCityUtils.hasText(pref.getSummary()))
                    properties.put("Distance Format", pref.getSummary());
            }
            pref = grp.findPreference(getString(R.string.settings_calendar_sync_key));
            if (pref instanceof OnOffPreference) {
                properties.put("Import Meetings from Calendar", Boolean.valueOf(((OnOffPreference) pref).isOn()));
            }
            if (pref instanceof SwitchPreferenceCompat) {
                properties.put("Missing Hotel Notification", Boolean.valueOf(((SwitchPreferenceCompat) pref).isChecked()));
            }
            pref = grp.findPreference(getString(R.string.settings_user_language_custom_key));
            if (pref != null) {
                if (ItineraryCityUtils.hasText(pref.getSummary()))
                    properties.put("Language Selected", pref.getSummary());
            }
            pref = grp.findPreference(getString(R.string.settings_booking_currency_key));
            if (pref != null) {
                if (currencyClicked)
                    properties.put("Currency clicked", "Yes");
                String selectedCurrency = (String) pref.getSummary();
                // Reported only on a real change, compared case-insensitively: an initial "USD"
                // with a current "usd" adds nothing, "EUR" adds it, and a null initial with any
                // non-null summary also adds it.
                if (initialCurrency == null ? selectedCurrency != null : !initialCurrency.equalsIgnoreCase(selectedCurrency))
                    properties.put("Currency selected", selectedCurrency);
            }
            rootAct.trackEvent("Settings Screen Displayed", properties);
        }
    }


    /**
     * Removes entries from the freshly inflated tree; it must run after
     * setPreferencesFromResource, because removals don't survive re-inflation.
     */
    public void configurePreferences() {
        PreferenceScreen rootScreen = getPreferenceScreen();
        if (!ForcedUpgradeService.getInstance().isSoftUpgradeAvailable(getContext())) {
            removePreference(rootScreen, R.string.settings_upgrade_app_key);
        }

        // The two extra-settings entries are dropped when app logging is enabled or the stub
        // reports being offline.
        if (AppLog.isEnabled() || !welderel.mocks.StubHelper.isOnline()) {
            removePreference(rootScreen, R.string.settings_extra_settings_key);
            removePreference(rootScreen, R.string.settings_automation_extra_settings_key);
        }

        if (!welderel.mocks.StubHelper.isLoggedIn()) {
            removePreference(rootScreen, R.string.settings_user_language_custom_key);
        }

        if (shouldHideLocalOffice(requireActivity())) {
            removePreference(rootScreen, R.string.settings_my_local_office_key);
        }

        // The travel notification entry is removed unconditionally.
        removePreference(rootScreen, R.string.settings_travel_notification_key);

        if (!ModelsHub.getInstance().getSharedData().isBookingEnabled()) {
            removePreference(rootScreen, R.string.settings_booking_currency_key);
        } else {
            // When booking is enabled, the settings XML must contain the currency preference,
            // because it is used without a null check.
            Preference currencyPreference = rootScreen.findPreference(getString(R.string.settings_booking_currency_key));
            initialCurrency = (String) currencyPreference.getSummary();
            // The existing listener is captured before being replaced, so the wrapper can keep its
            // behaviour.
            final Preference.OnPreferenceClickListener existingListener = currencyPreference.getOnPreferenceClickListener();

            // Remember that the currency was clicked, then delegate to the original listener
            currencyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    currencyClicked = true;
                    if (existingListener != null) {
                        return existingListener.onPreferenceClick(preference);
                    }
                    // With no original listener, returning false leaves the click unconsumed, so
                    // the preference's default click handling still runs.
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Tracking must run before the flag is reset, or a currency click would never be reported.
        trackSettingsDisplayed();
        currencyClicked = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-inflating on every resume discards the earlier tree and any removals made on it, so
        // configurePreferences runs again right after.
        setPreferencesFromResource(R.xml.settings, preferenceKey);
        this.configurePreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        View v = this.getView();
        if (v != null) {
            // Gives the root view a content description taken from a string resource, only once
            // the view exists.
            getView().setContentDescription(getString(R.string.automation_settings_screen));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        // The key is saved here because onResume inflates again and needs the same root.
        preferenceKey = rootKey;
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
