package com.syrivel.common;

import android.content.Context;

/**
 * The launcher given when the page is off or the search has no segments: nothing to open.
 */
public class NoOpSherpaLauncher implements SherpaLauncherApi {

    @Override
    public void launch(Context context) {
    }

    @Override
    public boolean isConfigured() {
        return false;
    }
}
