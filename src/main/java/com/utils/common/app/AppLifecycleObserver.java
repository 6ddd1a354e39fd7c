/*
 * Tracks whether the whole process is in the foreground, using the process-wide lifecycle rather
 * than any single activity. Constructing an instance registers it with ProcessLifecycleOwner,
 * which then holds it. Its onStart and onStop each log, leave a breadcrumb, update the static flag
 * and post the same state to ModelsHub as the session flag.
 */
package com.utils.common.app;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galletix.model.ModelsHub;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

public class AppLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * Static, so every instance shares it; false until the first process onStart.
     */
    private static boolean foreground = false;

    public static boolean isInForeground() {
        return foreground;
    }

    public AppLifecycleObserver() {
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (AppLog.isLoggingEnabled())
            AppLog.debug("@@@", "### The app has moved to the FOREGROUND ###");
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().leaveBreadcrumb("App moved to FG " + owner);
        foreground = true;
        ModelsHub.getInstance().postSessionFlag(true);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (AppLog.isLoggingEnabled())
            AppLog.debug("@@@", "### The app has moved to the BACKGROUND ###");
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().leaveBreadcrumb("App moved to BG " + owner);
        foreground = false;
        ModelsHub.getInstance().postSessionFlag(false);
    }
}
