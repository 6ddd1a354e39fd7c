/*
 * Base preference screen that sets up the host activity's action bar from fragment arguments and
 * forwards preference changes to preferences that implement Callback. The action bar is set in
 * onActivityCreated, once the host activity exists. The SharedPreferences listener is registered
 * in onResume and removed in onDestroy. Each resume also turns calendar sync off in
 * SettingsManager when the calendar permissions are not all granted.
 */
package com.welderel.ui.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.ui.Callback;

public class BaseSettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Returns null when the host is not an AppCompatActivity or has no support action bar, so
     * callers must check for null.
     */
    public ActionBar getActionBarCompat() {
        ActionBar actionBar = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        }
        return actionBar;
    }

    protected void applyArgumentsToActionBar() {
        Bundle bundle = getArguments();
        applyActionBarSettings(bundle);
    }

    /**
     * Does nothing when there is no action bar or no arguments. Only positive values are applied:
     * an empty title, a zero icon (getInt's default for a missing key) or a false home-as-up flag
     * leaves the current bar as it is.
     */
    protected void applyActionBarSettings(Bundle args) {
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null && args != null) {

            String title = args.getString("actionbar_title_key");
            String subtitle = args.getString("actionbar_subtitle_key");
            int iconResId = args.getInt("actionbar_icon_key");
            boolean homeAsUp = args.getBoolean("actionbar_home_as_up_enabled");

            if (title != null && !title.isEmpty()) {
                actionBar.setTitle(title);
                if (AccessibilityUtils.isAccessibilityEnabled()) {
                    // The spoken text is the title, a space, then the localized screen word, so a
                    // title of Settings is read as Settings followed by that word.
                    AccessibilityUtils.announce(getContext(), title + " " + AppContext.getString(R.string.accessibility_screen));
                }
            }

            // Tests for the key rather than the value, so a key stored with null clears any
            // existing subtitle while a missing key keeps it.
            if (args.containsKey("actionbar_subtitle_key")) {
                actionBar.setSubtitle(subtitle);
            }

            if (iconResId != 0) {
                actionBar.setIcon(iconResId);
            }

            if (homeAsUp) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * key is a string resource id that is resolved to the preference key; the preference is
     * searched in this fragment's hierarchy and removed from the given screen only when both are
     * found.
     */
    protected void removePreference(PreferenceScreen screen, int key) {
        Preference preference = findPreference(getString(key));
        if (screen != null && preference != null) {
            screen.removePreference(preference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyArgumentsToActionBar();
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        com.appdynamics.eumagent.runtime.c.k(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        com.appdynamics.eumagent.runtime.c.n(this);
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Checked on every resume, so a permission revoked outside the app switches calendar sync
        // off the next time the screen is shown.
        if (!PermissionChecker.hasAllPermissions(getActivity(), PermissionChecker.getCalendarPermissions())) {
            SettingsManager.getInstance(getActivity()).setCalendarSyncState(false);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Changes reported with a null key are ignored; only a preference found under the key that
        // also implements Callback is notified.
        if (key != null) {
            Preference preference = findPreference(key);
            if (preference instanceof Callback) {
                ((Callback) preference).onDone();
            }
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
}
