/*
 * Base splash activity that makes sure configuration is fresh before handing control to
 * proceedToNext. hasStarted is reset in onCreate and lets checkConfigAndProceed do its work only
 * once per creation, so later resumes do nothing. Subclasses implement proceedToNext and may
 * override applyCobrandingConfig, which does nothing by default.
 */
package com.welderel.ui.activities;

import android.os.Bundle;

import com.utils.common.ConfigurationLoader;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;

public abstract class SplashActivityRootActivity  extends BaseActivity {

    protected boolean hasStarted = false;

    private static final String logTag = SplashActivityRootActivity.class.getName();

    protected abstract void proceedToNext(boolean isWMReady);

    protected void applyCobrandingConfig(ConfigurationLoader.ConfigurationListener listener){}

    public void checkConfigAndProceed()
    {
        if(!hasStarted)
        {
            hasStarted = true;

            final SettingsManager sManager = SettingsManager.getInstance(getBaseContext());
            // The readiness flag is captured once, before any reload, and passed unchanged on
            // every path to proceedToNext.
            final boolean isWMReady = !(sManager.isNotReady());

            // Decide if to reload configuration from server
            if (!ConfigurationLoader.isConfigurationStale(this) && sManager.getVersionCheckResult() == 0) {
                // When configuration is not stale and the version check result is 0, the reload is
                // skipped and the flow proceeds at once.
                proceedToNext(isWMReady);
                return;
            }

            try
            {
                ConfigurationLoader.ConfigurationListener configListener = new ConfigurationLoader.ConfigurationListener()
                {
                    @Override
                    public void onError()
                    {
                        AppLog.error(logTag, "onError when trying to retrieve configuration");
                        proceedToNext(isWMReady);
                    }

                    @Override
                    public void onSuccess()
                    {
                        proceedToNext(isWMReady);
                    }
                };

                // Pending configuration requests are reset before the new refresh is issued.
                ConfigurationLoader.resetPendingRequests();

                ConfigurationLoader.refreshConfiguration(this, configListener);
                // When a user is logged in, the same listener is shared with the co-branding
                // request, so each request that completes calls proceedToNext.
                if(SettingsManager.isUserLoggedIn()) {
                    applyCobrandingConfig(configListener);
                }

            } catch (Exception e) {
                AppLog.error(logTag, e.toString());
                // An exception while starting the requests still moves on to the next step, with
                // the readiness flag captured earlier.
                proceedToNext(isWMReady);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resetting here lets a newly created instance run the configuration check again on its
        // first resume.
        hasStarted = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        checkConfigAndProceed();
    }
}
