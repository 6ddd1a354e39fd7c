/*
 * Coordinates upgrade gating each time the app is entered. It loads persisted state and resets it
 * when the app version changed. It then shows or dismisses a screen based on the last server
 * response, and asks the server again once the check interval has elapsed. The storage,
 * environment, fetching, presentation, decision-logic and executor collaborators are injected, and
 * getInstance wires the defaults. The in-memory screenPresented flag is shared by every path and
 * tells the logic whether a screen is already up. Server replies pass through the executor into
 * handleResponse, which saves them and evaluates the screen again.
 */
package com.galletix.appupgrade;

import android.content.Context;

import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.OkRequestExecutor;
import com.utils.common.utils.network.ResponseCallback;
import com.utils.common.utils.network.RequestError;
import com.welderel.api.ApiStubs;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.variant.WmMainVariant;

public class ForcedUpgradeService
{
    private static final String PRODUCT_TAG = "ForcedUpgradeService";
    private static volatile ForcedUpgradeService instance;

    private final UpgradeStateStore stateStore;
    private final UpgradeEnvironment environment;
    private final UpgradeFetcher fetcher;
    private final UpgradeScreenPresenter presenter;
    private final UpgradeScreenLogic screenLogic;
    /**
     * Not persisted: it is set when a screen is shown and cleared on dismissal, so it starts false
     * in each process.
     */
    private boolean screenPresented = false;
    private final MainThreadExecutor executor;

    /**
     * Protected so that other collaborators can be supplied instead of the defaults wired in
     * getInstance.
     */
    protected ForcedUpgradeService(UpgradeStateStore stateStore,
                                   UpgradeEnvironment upgradeEnvironment,
                                   UpgradeFetcher upgradeFetcher,
                                   UpgradeScreenPresenter upgradeScreenPresenter,
                                   UpgradeScreenLogic upgradeScreenLogic,
                                   MainThreadExecutor executor)
    {
        this.stateStore = stateStore;
        this.environment = upgradeEnvironment;
        this.fetcher = upgradeFetcher;
        this.presenter = upgradeScreenPresenter;
        this.screenLogic = upgradeScreenLogic;
        this.executor = executor;
    }

    public static ForcedUpgradeService getInstance()
    {
        if (instance == null)
        {
            synchronized (ForcedUpgradeService.class)
            {
                if (instance == null)
                {
                    // Double-checked locking on the volatile field builds the one shared instance
                    // with the default collaborators.
                    instance = new ForcedUpgradeService(
                            new UpgradeServiceStateStore(),
                            new DefaultUpgradeEnvironment(),
                            new ServerUpgradeFetcher(new OkRequestExecutor()),
                            new ForcedUpgradeNavigator(),
                            new DefaultUpgradeScreenLogic(),
                            new MainThreadExecutorImpl());
                }
            }
        }

        return instance;
    }

    public void onAppEnter(Context context, WmMainVariant variant)
    {
        logMessage("onAppEnter");

        checkUpgrade(context, variant);
    }

    public void onUpgradeDismissed(Context context)
    {
        // Cleared first so the next evaluation treats the screen as gone.
        screenPresented = false;

        UpgradeServiceState stateData = stateStore.getState();

        ForcedUpgradeServiceResponse response = stateData.lastResponse;
        // Recording the soft-upgrade version makes DefaultUpgradeScreenLogic stop offering that
        // same version; forced upgrades leave lastDismissedVersion unchanged.
        if (response.softUpgrade == true && StringUtils.isNotBlank(response.latestVersion) == true)
        {
            stateData.lastDismissedVersion = stateData.lastResponse.latestVersion;
            stateStore.saveState(stateData);
        }

        syncScreenDismissal(context);
    }

    public void openInstallationPage(Context context)
    {
        UpgradeServiceState stateData = stateStore.getState();
        ForcedUpgradeServiceResponse lastResponse = stateData.lastResponse;
        // Uses the URL from the stored response, so it reflects the last valid server reply.
        presenter.openInstallationUrl(lastResponse.installationURL, context);
    }

    public boolean isSoftUpgradeAvailable(Context context)
    {
        UpgradeServiceState stateData = stateStore.getState();

        // True only while online with a soft upgrade flagged whose latestVersion differs from the
        // running version, compared ignoring case.
        return environment.isOnline() &&
                stateData.lastResponse.softUpgrade &&
                environment.getAppVersion(context).equalsIgnoreCase(stateData.lastResponse.latestVersion) == false;
    }

    private void checkUpgrade(Context context, WmMainVariant variant)
    {
        UpgradeServiceState stateData = stateStore.getState();
        String appVersion = environment.getAppVersion(context);

        // After a version change, the fresh state has lastUpdateTime 0 and an empty response, so
        // no screen is kept and the next interval test passes, which forces a new server check.
        if (screenLogic.isVersionChanged(appVersion, stateData.lastCheckedVersion))
        {
            // app version has changed, reset state data to force upgrade check
            stateData = new UpgradeServiceState();
            stateStore.saveState(stateData);
            logMessage("app was upgraded clear old data");
        }

        // Evaluation and the server check run only when no variant is given or
        // ApiStubs.isSupported returns false; otherwise the version reset above is the only
        // effect.
        if (variant == null || !ApiStubs.isSupported(context))
        {
            // Evaluates with the cached response first, so a known requirement is shown without
            // waiting for the network; prevResponse is null here, so only screenPresented decides
            // whether to present.
            evaluateScreen(stateData, context, null);
            requestUpgradeCheck(stateData, context);
        }
    }

    private void evaluateScreen(UpgradeServiceState state, Context context, ForcedUpgradeServiceResponse prevResponse)
    {
        logMessage("checkForceUpgradeLogicScreen");

        String appVersion = environment.getAppVersion(context);

        ScreenLogicResult result = screenLogic.evaluateScreenLogic(state, context, appVersion, environment.isRegistered(context), screenPresented, prevResponse);

        switch (result.resultType)
        {
            case dismissExistingScreen:
                screenPresented = false;
                syncScreenDismissal(context);
                break;
            case presentUpgradeScreen:
                if (result.logout)
                {
                    // Logout runs before the screen is presented, and only when the logic set
                    // logout for this result.
                    environment.logoutAndClearData(context);
                }
                screenPresented = true;
                presenter.showScreen(result.configuration, context);
                break;
        }
    }

    private void requestUpgradeCheck(UpgradeServiceState stateData, Context context)
    {
        logMessage("doCheckNeedUpgradeApplication");

        if (screenLogic.isIntervalElapsed(stateData.lastUpdateTime, environment.getCurrentTime(), environment.getCheckInterval()))
        {
            logMessage("start update");

            // Stamps a retry time before fetching. With the default 300000 ms interval and 120000
            // ms retry delay, lastUpdateTime becomes now − 180000, so the interval test passes
            // again 120000 ms later. A valid reply overwrites it with now in handleResponse,
            // pushing the next check a full interval out. A failure or an invalid reply leaves the
            // retry stamp in place.
            stateData.lastUpdateTime = environment.getCurrentTime() - environment.getCheckInterval() + environment.getRetryDelay();
            stateStore.saveState(stateData);

            fetcher.fetchUpgradeInfo(new ResponseCallback()
            {
                // Not an override; it is reached through onSuccess, which casts the result to the
                // response type.
                public void onResponseReceived(ForcedUpgradeServiceResponse response)
                {
                    dispatchResponse(response, null, context);
                }

                @Override
                public void onFailure(RequestError error)
                {
                    // A failure passes a null response, which isValidResponse rejects, so state
                    // and screen stay as they were.
                    dispatchResponse(null, error.description, context);
                }

                @Override
                public void onSuccess(Object response)
                {
                    onResponseReceived((ForcedUpgradeServiceResponse) response);
                }
            }, context);
        }
    }

    private void handleResponse(ForcedUpgradeServiceResponse response, Context context)
    {
        // Responses that are null or have a blank title are dropped without touching state.
        if (screenLogic.isValidResponse(response))
        {
            UpgradeServiceState stateData = stateStore.getState();
            // The state is reloaded instead of reusing the copy from requestUpgradeCheck, and the
            // old response is kept so the logic can see whether shouldUpgrade changed.
            ForcedUpgradeServiceResponse previousResponse = stateData.lastResponse;
            stateData.lastCheckedVersion = environment.getAppVersion(context);
            stateData.lastResponse = response;
            stateData.lastUpdateTime = environment.getCurrentTime();
            stateStore.saveState(stateData);
            evaluateScreen(stateData, context, previousResponse);
        }
    }

    private void dispatchResponse(ForcedUpgradeServiceResponse response, String error, Context context)
    {
            // Runs handleResponse through the injected executor instead of directly inside the
            // network callback.
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    handleResponse(response, context);
                }
            });
    }

    private void syncScreenDismissal(Context context)
    {
        // The presenter call depends on login state at dismissal time: closeScreen when
        // registered, hideScreen otherwise.
        if (environment.isRegistered(context))
        {
            presenter.closeScreen();
        }
        else
        {
            presenter.hideScreen();
        }
    }

    private void logMessage(String message)
    {
        AppLog.debug(PRODUCT_TAG, message);
    }

    static class ScreenLogicResult
    {
        /**
         * Defaults to noop with no configuration and no logout, so only the fields the logic sets
         * change what evaluateScreen does.
         */
        ForceUpgradeScreenLogicResultType resultType = ForceUpgradeScreenLogicResultType.noop;
        ForcedUpgradeActivityConfiguration configuration;
        boolean logout;
    }

    enum ForceUpgradeScreenLogicResultType
    {
        dismissExistingScreen,
        presentUpgradeScreen,
        noop
    }

    interface UpgradeScreenLogic
    {
        ScreenLogicResult evaluateScreenLogic(UpgradeServiceState data, Context context, String appVersion, boolean isRegistered, boolean screenPresented, ForcedUpgradeServiceResponse prevResponse);

        boolean isValidResponse(ForcedUpgradeServiceResponse response);

        boolean isVersionChanged(String currentVersion, String lastVersion);

        boolean isIntervalElapsed(long lastUpdateTime, long currentTime, long interval);
    }

    interface UpgradeStateStore
    {
        UpgradeServiceState getState();

        void saveState(UpgradeServiceState data);
    }

    interface UpgradeEnvironment
    {
        long getCurrentTime();

        String getAppVersion(Context context);

        boolean isRegistered(Context context);

        long getRetryDelay();

        long getCheckInterval();

        void logoutAndClearData(Context context);

        boolean isOnline();
    }

    interface UpgradeScreenPresenter
    {
        void hideScreen();

        void showScreen(ForcedUpgradeActivityConfiguration configuration, Context context);

        void closeScreen();

        void openInstallationUrl(String installationURL, Context context);
    }

    interface UpgradeFetcher
    {
        void fetchUpgradeInfo(ResponseCallback responseCallback, Context context);
    };
}
