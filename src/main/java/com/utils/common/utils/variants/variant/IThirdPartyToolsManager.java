/*
 * Variant contract for third-party tools over the app lifecycle: hooks at application creation
 * (pre-start and start) and termination, push service access, crash reporting, breadcrumbs,
 * logging and logout cleanup, plus events for location permission and terms-of-use approval.
 */
package com.utils.common.utils.variants.variant;

import android.app.Application;
import android.content.Context;

import com.utils.common.utils.variants.WmVariant;
import com.welderel.push.PushModule;
import com.welderel.utils.variant.variants.reporting.BiModuleInfo;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.util.HashMap;

public interface IThirdPartyToolsManager extends WmVariant {

    void logOnCreate(BiModuleInfo biModuleInfo);

    /**
     * In ThirdPartyToolsManagerBase this earlier hook is where Firebase apps are initialized,
     * before onApplicationCreateStart.
     */
    void onApplicationCreatePreStart(Application application);

    void onApplicationCreateStart(Application application);

    void onApplicationTerminate(Application application);

    PushModule getPushService();

    void onLocationPermissionGranted(Context context);

    void onTermsOfUseApproved(Context context);

    void doInitCrashreporterOnUserLoggedIn(Context context);

    void reportExceptionToCrashReporter(Throwable throwable, HashMap<String, String> customCrashDetails);

    void leaveBreadcrumb(String breadcrumb);

    IThirdPartyReportingManager getThirdPartyReportingManager(Context context);

    void logMethodCall(String function, Object id);

    void logException(String message);

    void thirdPartyCleanUpOnLogout(Context context);
}
