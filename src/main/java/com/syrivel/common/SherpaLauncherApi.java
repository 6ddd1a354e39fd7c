package com.syrivel.common;

import android.content.Context;

/**
 * Opens the travel-requirements page for one search.
 */
public interface SherpaLauncherApi {

    void launch(Context context);

    boolean isConfigured();
}
