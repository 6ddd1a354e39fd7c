/*
 * Supplies an activity-scoped view model whose initConfig first calls
 * ModelsHub.refreshFeatureFlags, then asks a FeatureFlagRegistry to post flags if they changed.
 */
package com.galletix.model;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import com.welderel.config.FeatureFlagRegistry;

public class ConfigViewModel extends AndroidViewModel {
    FeatureFlagRegistry configLoader;

    public ConfigViewModel(Application application) {
        super(application);
    }

    public void initConfig(FragmentActivity context) {
        ModelsHub.getInstance().refreshFeatureFlags();
        // The registry is built once, with the first activity passed in, and later calls reuse it
        // rather than binding a new activity.
        if (configLoader == null) {
            configLoader = new FeatureFlagRegistry(context);
        }
        configLoader.postFlagsIfChanged();
    }
}
