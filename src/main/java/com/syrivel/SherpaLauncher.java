/*
 * Carries a finished SherpaConfig and its tracking event. On launch it records the event, then
 * opens the in-app web view on the URL built from the config. isConfigured only reports whether a
 * config was supplied.
 */
package com.syrivel;

import android.content.Context;
import android.content.Intent;

import com.galletix.cwttogo.R;
import com.syrivel.common.SherpaLauncherApi;
import com.syrivel.common.TrackingEvent;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

public class SherpaLauncher implements SherpaLauncherApi {

    private SherpaConfig config;
    private TrackingEvent trackingEvent;
    private IThirdPartyReportingManager reportingManager;

    public SherpaLauncher(SherpaConfig config, TrackingEvent trackingEvent, IThirdPartyReportingManager reportingManager) {
        this.config = config;
        this.trackingEvent = trackingEvent;
        this.reportingManager = reportingManager;
    }

    @Override
    public void launch(Context context) {
        // Tracking runs first, so the event is recorded even if building the URL or starting the
        // activity throws.
        reportingManager.trackMap(trackingEvent.name, trackingEvent.properties);

        // Launch
        Intent intent = NavigationHelper.createIntent("NAV_WEB_VIEW");
        String url = SherpaServiceImpl.buildUrl(config);
        intent.putExtra("URL", url);
        // JavaScript is turned on for the page, and the bar title comes from a string resource.
        intent.putExtra("EXTRA_SHOULD_SUPPORT_JS", true);
        intent.putExtra("actionbar_title_key", context.getString(R.string.sherpa_webview_title));
        intent.putExtra("com.galletix.cwttogo.FRAGMENT_WEBVIEW_TYPE_KEY", 6);
        context.startActivity(intent);
    }

    @Override
    public boolean isConfigured() {
        return config != null;
    }
}
