/*
 * Notifications settings screen, built from the settings_notifications XML, that keeps the
 * speaking flight alert checkbox in line with the value SettingsManager derives from the shared
 * preferences. On resume it syncs the checkbox and then listens for changes. On pause it stops
 * listening and swaps the transition for a static animation. A change to the speaking alert key,
 * matched case-insensitively, triggers another sync.
 */
package com.welderel.ui.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;

public class NotificationsSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Returns null before a preference screen is set, and callers then skip both syncing and
     * listener changes.
     */
    private final SharedPreferences getPreferenceStorage() {

        Preference preference = getPreferenceScreen();
        return preference == null ? null : preference.getSharedPreferences();
    }

    private void syncSpeakingAlertPreference(SharedPreferences sharedPreferences) {

        // getPreferenceScreen is not null-checked here; both callers reach this only after the
        // storage was found, and that needs a screen.
        CheckBoxPreference audiblePreference = (CheckBoxPreference) getPreferenceScreen().findPreference("notification-flight-alert-enable-speeking");
        if (audiblePreference != null) {
            SettingsManager settings = SettingsManager.getInstance(getActivity());
            boolean value = settings.isFlightSpeakingFrom(sharedPreferences);
            // The checkbox is set only when it differs from the derived value, so a matching state
            // causes no further write.
            if (value != audiblePreference.isChecked()) {
                audiblePreference.setChecked(value);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_notifications);
    }

    @Override
    public void onPause() {
        com.appdynamics.eumagent.runtime.c.k(this);
        super.onPause();
        SharedPreferences sharedPreferences = getPreferenceStorage();
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        getActivity().overridePendingTransition(R.anim.static_anim, R.anim.static_anim);
    }

    @Override
    public void onResume() {
        com.appdynamics.eumagent.runtime.c.n(this);
        super.onResume();

        SharedPreferences sharedPreferences = getPreferenceStorage();
        if (sharedPreferences != null) {
            syncSpeakingAlertPreference(sharedPreferences);
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("notification-flight-alert-enable-speeking".equalsIgnoreCase(key)) {
            syncSpeakingAlertPreference(sharedPreferences);
        }
    }

    @Override
    public void onStart() {
        com.appdynamics.eumagent.runtime.c.q(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        com.appdynamics.eumagent.runtime.c.t(this);
        super.onStop();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }
}
