/*
 * Shows a weather forecast in one content container, with a master fragment titled for weather and
 * an up arrow. The screen requires location permission: onCreate and onResume finish the activity
 * when it is missing. onCreate builds a WeatherUnitsListener from the settings; onResume refreshes
 * it, and onDestroy disposes of it. On each resume the forecast pager's adapter is told its data
 * changed, and the options menu opens the settings and about screens.
 */
package com.welderel.ui.activities.multipane;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.SettingsWrapperActivity;
import com.welderel.WeatherUnitsListener;
import com.welderel.ui.activities.singlepane.AboutRootActivity;
import com.welderel.ui.fragments.weather.WeatherForecastMasterFragment;

public class WeatherForecastRootActivity extends MultiPaneActivity
{
    /**
     * Settings instance handed to the units listener; cleared in onDestroy.
     */
    private SettingsManager user;

    private String tripId;
    /**
     * Stays null when onCreate finished early for missing permission, hence the null checks.
     */
    private WeatherUnitsListener refreshManager;

    @Override
    protected int getContentContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_weather_forecast;
    }

    @Override
    protected int getPaneLayoutId() {
        return 0;
    }

    @Override
    protected int getMenuResId() {
        // The menu must contain action_exit, since onPrepareOptionsMenu uses the found item
        // without a null check.
        return R.menu.menu_weather_forecast;
    }

    @Override
    protected int getMasterContainerId() {
        return 0;
    }

    @Override
    protected int getDetailContainerId() {
        return 0;
    }

    @Override
    protected void refreshMasterFragment() {
        // NO-OP
    }

    @Override
    protected void addInitialFragment() {
        Bundle args = new Bundle();
        args.putBoolean("actionbar_home_as_up_enabled", true);
        args.putString("actionbar_title_key", getString(R.string.service_weather));
        if (tripId != null) {
            args.putString("trip_id_key", tripId);
        }
        WeatherForecastMasterFragment masterFragment = new WeatherForecastMasterFragment();
        masterFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(getContentContainerId(), masterFragment, masterFragment.getTagName()).commit();
    }

    public WeatherUnitsListener getUpdateManager()
    {
        return refreshManager;
    }

    @Override
    public String getBIModuleName()
    {
        return ReportingConstants.modules.homeScreen.toString();
    }

    @Override
    public String getBIViewName()
    {
        return ReportingConstants.views.weatherForecastRoot.toString();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!PermissionChecker.hasLocationPermissions(this)) {
            // Returns before the settings and the listener are set up; onDestroy and onResume
            // allow for that.
            finish();
            return;
        }

        user = SettingsManager.getInstance(this);

        refreshManager = new WeatherUnitsListener(this, user);

        // The trip id is taken only when the extra is a non-null string.
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("trip_id_key") != null){
            tripId = getIntent().getExtras().getString("trip_id_key");
        }
        getSupportActionBar().setTitle(getString(R.string.service_weather));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        homeAsUpEnabled = true;
    }

    @Override
    protected void onDestroy()
    {
        // Dispose only when onCreate got far enough to create the listener.
        if (refreshManager != null)
        {
            refreshManager.dispose();
        }
        user = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Settings and about each start their own activity; every id, handled or not, still goes
        // to super.
        if (id == R.id.action_settings)
        {
            Intent settingsActivity = new Intent(this, SettingsWrapperActivity.class);
            startActivity(settingsActivity);
        }
        else if (id == R.id.action_about) {
            Intent aboutActivity = new Intent(this, AboutRootActivity.class);
            startActivity(aboutActivity);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        dismissKeyboard();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.action_exit);
        // Exit is only ever made visible here, when accessibility is on; otherwise it keeps the
        // visibility from the menu resource.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            item.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Permission may have been revoked while paused, so it is checked again before refreshing.
        if (!PermissionChecker.hasLocationPermissions(this)) {
            finish();
            return;
        }

        if (refreshManager != null)
        {
            refreshManager.refresh();
        }

        // Found only if the fragment was added with a tag equal to its class's simple name; the
        // pager adapter is refreshed so pages rebind after the refresh.
        WeatherForecastMasterFragment fragment = (WeatherForecastMasterFragment) getSupportFragmentManager().findFragmentByTag(WeatherForecastMasterFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.getPager().getAdapter().notifyDataSetChanged();
        }
    }
}
