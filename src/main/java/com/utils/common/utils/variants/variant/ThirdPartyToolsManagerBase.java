/*
 * Base for third-party tool managers that fixes two behaviours and leaves the rest abstract. At
 * pre-start it asks the subclass for a Firebase initializer and runs it when one is returned; on
 * logout it asks the reporting manager to clean up. Both steps catch any exception and only log a
 * warning, so app startup and logout go on even when these tools fail.
 */
package com.utils.common.utils.variants.variant;

import android.app.Application;
import android.content.Context;

import com.utils.common.utils.log.AppLog;
import com.welderel.push.PushModule;
import com.welderel.utils.variant.variants.reporting.BiModuleInfo;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.util.HashMap;

public abstract class ThirdPartyToolsManagerBase implements IThirdPartyToolsManager {

    /**
     * Built from the runtime class, so each subclass logs under its own tag.
     */
    protected final String TAG = AppLog.getTag(getClass());

    @Override
    public void onApplicationCreatePreStart(Application application) {
        initFirebaseApps(application);
    }

    @Override
    public abstract void onApplicationCreateStart(Application application);

    @Override
    public abstract void onApplicationTerminate(Application application);

    @Override
    public abstract PushModule getPushService();

    @Override
    public abstract IThirdPartyReportingManager getThirdPartyReportingManager(Context context);

    @Override
    public abstract void logOnCreate(BiModuleInfo biModuleInfo);

    @Override
    public abstract void logMethodCall(String function, Object id);

    @Override
    public abstract void logException(String message);

    /**
     * Location permission has been granted.
     *
     * @param context the context
     */
    @Override
    public abstract void onLocationPermissionGranted(Context context);

    /**
     * The user has approved the terms of use.
     *
     * @param context the context
     */
    @Override
    public abstract void onTermsOfUseApproved(Context context);

    /**
     * Do init crashreporter on user logged in.
     *
     * @param context the context
     */
    @Override
    public abstract void doInitCrashreporterOnUserLoggedIn(Context context);

    @Override
    public abstract void reportExceptionToCrashReporter(Throwable throwable, HashMap hashMap);

    /**
     * Leave a breadcrumb.
     *
     * @param breadCrumb the bread crumb
     */
    @Override
    public abstract void leaveBreadcrumb(String breadCrumb);

    private void doInitFirebaseApps(Application application) {
        FirebaseAppsInitializer initializer = createFirebaseAppsInitializerOrNull(application);

        // A null initializer means the subclass has no Firebase apps to set up, and this step is
        // skipped.
        if (initializer != null) {
            initializer.initializeApps(application);
        }
    }

    private void initFirebaseApps(Application application) {
        // Exceptions are logged without the exception itself and not rethrown, so application
        // creation continues.
        try {
            doInitFirebaseApps(application);
        } catch (Exception ex) {
            AppLog.warn(TAG, "Failed to init Firebase apps");
        }
    }

    /**
     * Create firebase apps initializer or null.
     *
     * @param application the application
     * @return the firebase apps initializer
     */
    protected abstract FirebaseAppsInitializer createFirebaseAppsInitializerOrNull(Application application);

    @Override
    public void thirdPartyCleanUpOnLogout(Context context) {
        try {
            // Passes a null context, so subclasses must return a usable reporting manager without
            // one; a failure here, including a null result, is caught below.
            getThirdPartyReportingManager(null).cleanUpOnLogout();
        } catch (Exception ex) {
            AppLog.warn(TAG, "Failed to clear reporting manager on logout");
        }
    }
}
