package com.syrivel.common;

import android.content.Context;

import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

/**
 * Travel-requirements (visa, health) service: its page address and the link offered from a
 * flight search.
 */
public interface SherpaService {

    String getUrl(Context context);

    SherpaLauncherApi createAction(Context context, SherpaSearchApi sherpaSearch, IThirdPartyReportingManager reportingManager);
}
