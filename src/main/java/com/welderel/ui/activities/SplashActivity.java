/*
 * Splash screen that shows a co-branding logo when one is stored and supplies the hooks of
 * SplashActivityBase. Those hooks are the co-branding configuration key, the enter and exit
 * animations, the logged-in preparation and the no-user route. For a logged-in session it gets the
 * travel alerts view model and wires it to the shared trip-alerts live data. It loads alerts once
 * the feature flags report safety alerts enabled. Without a user it initializes the TelneTia
 * controller and opens HOME in a new task with INITIATE_SERVICES set.
 */
package com.welderel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.utils.common.ConfigurationLoader;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.json.networkobj.Cobranding;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryCityUtils;
import com.welderel.SplashActivityBase;
import com.welderel.api.ApiStubs;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.travelalerts.model.TravelAlertsLoader;
import com.welderel.travelalerts.model.TravelAlertsViewModel;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.ImageLoadHelper;

import java.util.HashMap;

public class SplashActivity extends SplashActivityBase {

    private static final String logTag = SplashActivity.class.getSimpleName();

    private TravelAlertsLoader getTripAlertsModel() {
        // The view model is scoped to this activity, so repeated calls return the same instance.
        // It is cast to TravelAlertsLoader, and its observer is set again on every call.
        TravelAlertsLoader model = (TravelAlertsLoader) ViewModelProviders.of(this).get(TravelAlertsViewModel.class);
        model.setAlertsObserver(ModelsHub.getInstance().getLiveDataFor(TripAlertsRedifinedData.class));
        return model;
    }

    @Override
    protected void applyCobrandingConfig(ConfigurationLoader.ConfigurationListener listener){
        ConfigurationLoader.fetchConfiguration(this, listener, "cwt.client.co-branding");
    }

    @Override
    protected void prepareLoggedInSession() {
        final TravelAlertsLoader alertsLoader = getTripAlertsModel();
        // The observer runs on every flags change, so alerts reload each time the flag is reported
        // as enabled.
        ModelsHub.getInstance().observeFeatureFlags(this,
                new Observer<HashMap>() {
                    @Override
                    public void onChanged(HashMap flags) {
                        if (flags != null) {
                            final Boolean safetyEnabled = (Boolean) flags.get("safety-alerts-mobile");
                            // A missing or false flag skips loading; only a Boolean true triggers
                            // it.
                            if (safetyEnabled != null && safetyEnabled) {
                                alertsLoader.loadAlerts();
                            }
                        } else {
                            // Null flags are only logged, and only when logging is enabled.
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.info(logTag, "@@ in onChanged: null flags");
                            }
                        }
                    }
                });
    }

    @Override
    protected int getExitAnimation(boolean animationFast) {
        return animationFast ? R.anim.splash_out_fast : R.anim.splash_out;
    }

    @Override
    protected int getEnterAnimation(boolean animationFast) {
        return animationFast ? R.anim.start_activity_splash_in_fast : R.anim.start_activity_splash_in;
    }
    @Override
    protected void onNoUserFlow() {
        TelneTiaController.getInstance().initialize(false,false);
        // The inherited startExtras is modified in place before being passed on to HOME.
        startExtras.putBoolean("INITIATE_SERVICES", true);
        NavigationHelper.startScreenInNewTaskWithExtras("HOME",
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, startExtras);
        // Finishing removes the splash, so back from HOME does not return to it.
        finish();
    }

    @Override
    protected boolean shouldRouteToCustomFlow() {
        // Always true, so the base always takes the custom routing path.
        return true;
    }

    @Override
	public String getBIModuleName() {
		return ReportingConstants.modules.homeScreen.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.splash.toString();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
        // When the splash is not the task root and the API stubs feature is off, it finishes at
        // once, after the layout is already set.
        if (!isTaskRoot() && !ApiStubs.isFeatureOn()) {
            finish();
            return;
        }

        // The stored move-to-background timestamp is cleared as the app starts.
        MainVariantProvider.getMainVariant().getSessionManager(this).clearMoveToBackgroundTimestamp(true);

        ImageView coBrandImage = (ImageView) this.findViewById(R.id.cobrand_image);
        RelativeLayout topView = (RelativeLayout) this.findViewById(R.id.top_view);
		// When the stored logo value is blank, the image is hidden and the top view is shown
		// instead; when a logo exists, the top view is left as inflated.
		if(ItineraryCityUtils.notBlank(Cobranding.getCobrandingValueFromSPByParam(this,"aboutScreenLogo"))){
			coBrandImage.setVisibility(View.VISIBLE);
			ImageLoadHelper.loadImage(this, Cobranding.getCobrandingValueFromSPByParam(this, "aboutScreenLogo"), coBrandImage, 0);
		}else{
			coBrandImage.setVisibility(View.GONE);
			topView.setVisibility(View.VISIBLE);
		}
	}
}
