/*
 * Wires up the app's third-party services: a lazily created Mixpanel reporting manager,
 * AppDynamics instrumentation for crash reports, breadcrumbs and call timing, the push module, and
 * three named Firebase apps. AppDynamics and push start together in initPendingServices, which
 * runs once. That happens at application creation when the ApiStubs feature is off or the user is
 * logged in, and otherwise when the terms of use are approved. The pendingServiceReady flag set
 * there gates user-specific data, error reports and call logging, so those do nothing until
 * instrumentation has started.
 */
package com.welderel.utils.variant.variants;

import android.app.Application;
import android.content.Context;

import com.appdynamics.eumagent.runtime.AgentConfiguration;
import com.appdynamics.eumagent.runtime.Instrumentation;
import com.google.firebase.FirebaseApp;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.Permissions;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.model.SharedData;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.common.utils.variants.variant.FirebaseAppsInitializer;
import com.utils.common.utils.variants.variant.FirebaseAppsInitializer.FirebaseAppConfig;
import com.utils.common.utils.variants.variant.FirebaseAppsInitializer.FirebaseAppsInitializerBuilder;
import com.utils.common.utils.variants.variant.ThirdPartyToolsManagerBase;
import com.welderel.api.ApiStubs;
import com.welderel.push.DefaultPushModule;
import com.welderel.push.PushModule;
import com.welderel.utils.variant.variants.mixpanel.MixpanelApiManager;
import com.welderel.utils.variant.variants.reporting.BiModuleInfo;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.util.HashMap;
import java.util.List;

public class ThirdPartyToolsManagerImpl extends ThirdPartyToolsManagerBase {

    /**
     * A single push module for the object's lifetime: initPendingServices hands it the
     * application, and getPushService returns this same instance.
     */
    private final PushModule pushService = new DefaultPushModule();
    /**
     * Set only inside synchronized initPendingServices and never reset, so the services start at
     * most once per instance.
     */
    private boolean pendingServiceReady = false;
    /**
     * volatile so the double-checked creation in getMixpanelAPIManager publishes a fully built
     * manager to other threads.
     */
    private volatile MixpanelApiManager mMixpanelAPIManager;

    private MixpanelApiManager getMixpanelAPIManager() {
        // Reads the volatile field once into a local, so after creation the fast path costs one
        // volatile read and takes no lock.
        MixpanelApiManager result = mMixpanelAPIManager;
        if (result == null) {
            Context context = AppContext.getContext();
            synchronized (this) {
                result = mMixpanelAPIManager;
                // Checked again under the lock because another thread may have created the manager
                // between the first check and the lock; without this, two managers could be built.
                if (result == null) {
                    result = new MixpanelApiManager(context.getString(R.string.keys_mixpanel_project_id));
                    mMixpanelAPIManager = result;
                }
            }
        }
        return result;
    }

    private synchronized void initPendingServices(Context context) {
        // Makes every call after the first a no-op, whether it comes from onApplicationCreateStart
        // or onTermsOfUseApproved.
        if (!pendingServiceReady) {
            String appDynamicsToken = context.getString(R.string.keys_app_dynamics_token);
            AgentConfiguration startConfig = AgentConfiguration.builder()
                    .withAppKey(appDynamicsToken)
                    .withContext(context)
                    .withJSAgentAjaxEnabled(false)
                    .withJSAgentInjectionEnabled(false)
                    .withScreenshotsEnabled(false)
                    .build();
            Instrumentation.start(startConfig);
            pushService.onApplicationCreate((Application) context.getApplicationContext());
            // Set only after Instrumentation.start and the push setup return, so the methods gated
            // on this flag never reach Instrumentation before it starts.
            pendingServiceReady = true;
        }
    }

    @Override
    public void onApplicationCreateStart(Application application) {
        // The Mixpanel manager is created and notified on every start, whatever the login gate
        // below decides.
        getMixpanelAPIManager().onApplicationCreateStart(application);
        boolean isLoggedIn = MainVariantProvider.getMainVariant().isLoggedIn();
        // For example, with the ApiStubs feature on and no logged-in user, startup waits for
        // onTermsOfUseApproved; with the feature off, services start at once.
        if (!ApiStubs.isFeatureOn() || isLoggedIn) {
            initPendingServices(application);
        }
    }

    @Override
    public PushModule getPushService() {
        return pushService;
    }

    @Override
    public void onApplicationTerminate(Application application) {
    }

    @Override
    protected FirebaseAppsInitializer createFirebaseAppsInitializerOrNull(Application application) {

        // Firebase allows several named apps in one process, so smooch and mixpanel each get a
        // distinct name and their own IDs alongside the default app.
        FirebaseAppsInitializerBuilder builder = new FirebaseAppsInitializerBuilder();
        builder.add(new FirebaseAppConfig(FirebaseApp.DEFAULT_APP_NAME,
                R.string.cwttogo_google_app_id,
                R.string.cwttogo_gcm_defaultSenderId,
                R.string.cwttogo_google_api_key,
                R.string.cwttogo_firebase_database_url,
                R.string.cwttogo_project_id));

        builder.add(new FirebaseAppConfig("smooch",
                R.string.smooch_google_app_id,
                R.string.smooch_gcm_defaultSenderId,
                R.string.smooch_google_api_key,
                R.string.smooch_firebase_database_url,
                R.string.smooch_project_id));

        builder.add(new FirebaseAppConfig("mixpanel",
                R.string.mixpanel_google_app_id,
                R.string.mixpanel_gcm_defaultSenderId,
                R.string.mixpanel_google_api_key,
                R.string.mixpanel_firebase_database_url,
                R.string.mixpanel_project_id));

        // This override always returns a built initializer, never null.
        return builder.build();
    }

    @Override
    public void onTermsOfUseApproved(Context context) {
        // Runs on terms approval whatever the login state; if the services already started at
        // creation, the following initPendingServices call does nothing.
        SharedData.markInitialized();
        initPendingServices(context);
    }

    @Override
    public void onLocationPermissionGranted(Context context) {
    }

    @Override
    public synchronized void doInitCrashreporterOnUserLoggedIn(Context context) {
        // The build, branch and environment tags are set on every call, even before the flag is
        // true; only the user-specific tags below are gated.
        Instrumentation.setUserData("build", "worldProductionRelease");
        Instrumentation.setUserData("branch", "RC");
        Instrumentation.setUserData("env", ServerEnvironments.getInstance().getAccountsBaseUrl());
        User user = TelneTiaController.getInstance().getUser();
        // Needs a user with anonymized data and started services; otherwise only the three fixed
        // tags are written.
        if (user != null && user.anonimized != null && pendingServiceReady) {
            Instrumentation.setUserData("travellerGuid", user.anonimized.travellerGuid);
            Instrumentation.setUserData("subUnit", user.anonimized.subUnit);
            Instrumentation.setUserData("topUnit", user.anonimized.topUnit);
            List roles = user.roles;
            // A null list is recorded as the text null rather than skipped, so the tag is still
            // set; permissions below work the same way.
            Instrumentation.setUserData("roles", (roles == null ? "null" : roles.toString()));
            Permissions limits = user.permissions;
            Instrumentation.setUserData("permissions", (limits == null ? "null" : limits.toString()));
        }
    }

    @Override
    public synchronized void reportExceptionToCrashReporter(
            Throwable throwable, HashMap params) {
        // Drops the report when the throwable is null or the services have not started yet.
        if (throwable != null && pendingServiceReady) {
            Instrumentation.reportError(throwable, 1);
        }
    }

    @Override
    public void logException(String errDescription) {
        // Wraps the text in a new Exception so it passes through the same gate; its stack trace is
        // captured here, in logException.
        reportExceptionToCrashReporter(new Exception(errDescription), null);
    }

    @Override
    public void logOnCreate(BiModuleInfo moduleInfo) {

        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@@ logOnCreate - leaveBreadcrumb(" + moduleInfo.getBIModuleName() + "." + moduleInfo.getBIViewName() + ")");
        }

        // Joins module and view with a dot; for example, module Trips with view List gives the
        // breadcrumb Trips.List.
        leaveBreadcrumb(moduleInfo.getBIModuleName() + "." + moduleInfo.getBIViewName());
    }

    @Override
    public void leaveBreadcrumb(String developerDefinedIdentifier) {

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", "leaveBreadcrumb() " + developerDefinedIdentifier);
        }

        // Unlike the reporting methods, this call does not check pendingServiceReady.
        Instrumentation.leaveBreadcrumb(developerDefinedIdentifier);
    }

    @Override
    public void logMethodCall(String namespace, Object returnType) {

        if (pendingServiceReady) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@@ logMethodCall - reportCall(" + namespace + " " + returnType + ")");
            }
            // Begins a call and ends it at once, so each log records an instant call; a null
            // return type passes null rather than the text null.
            Instrumentation.beginCall(namespace, returnType == null ? null : returnType.toString()).reportCallEnded();
        }
    }

    @Override
    public IThirdPartyReportingManager getThirdPartyReportingManager(Context context) {
        // Returns the same lazily created Mixpanel manager on every call, whatever Context is
        // passed.
        return getMixpanelAPIManager();
    }
}
