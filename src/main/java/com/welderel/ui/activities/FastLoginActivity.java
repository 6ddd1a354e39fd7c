/*
 * Signs a user in from a launching URI whose query carries username, password and env, or only
 * sets the server environment when no username is given. With a username, onCreate registers
 * UsersLoadedListener. It then either signs out an existing session before starting the login
 * flow, or starts the flow directly. The flow sets the environment, fetches the user state, saves
 * it and runs silent login. When users load, the listener opens the home screen. Without a
 * username, the environment is applied and SplashActivity is started with the task cleared.
 */
package com.welderel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import com.appdynamics.eumagent.runtime.a_2;
import com.appdynamics.eumagent.runtime.c_2;
import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.server.config.ServerConfig;
import com.utils.common.app.AppSettings;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.requests.callback.RequestCallback;
import com.utils.common.utils.download.requests.http.builder.HttpRequestBuilder;
import com.utils.common.utils.errors.ErrorInfo;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.UserApiBroadcastListener;
import com.welderel.onboarding.OnBoardingActivity;
import com.welderel.ui.NavigationHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

import sso.login.SilentLoginListener;
import sso.login.SsoAuthManager;
import ssoauth.models.UserStateResponse;

public class FastLoginActivity extends Activity {

    UsersLoadedListener userListener = new UsersLoadedListener();
    /**
     * isCiEnv and isStageEnv start as true, but readIntentParams reassigns all three flags before
     * any of them is read. Afterwards at most one is true, and all are false when env is absent or
     * unrecognised.
     */
    private boolean isCiEnv= true;
    private boolean isStageEnv= true;
    private boolean isProdEnv;
    private String username;
    private String password;

    private void fetchUserState() {
        // The username is URI-encoded before it is placed into the URL format, so "a b" becomes
        // "a%20b".
        String format = String.format(ServerConfig.getInstance().getUserStateUrlFormat(), Uri.encode(username));
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        requestBuilder.setUrl(format).setMethod(HappyDownloadHelper.RequestMethod.GET).configure(true, null, null, null).build().execute(new RequestCallback<UserStateResponse>() {

            @Override
            public void onSuccess(UserStateResponse userState) {
                // The username from the URI is copied into the response before saving, so the
                // stored state is tied to that user.
                userState.username = username;
                SsoAuthManager.getInstance().saveUserState(userState, FastLoginActivity.this);

                // Silent login starts only after the user state has been saved. An error in the
                // user-state request stops the flow, with nothing but a debug log.
                silentLogin();
            }

            @Override
            public void onError(Throwable t, HappyBaseError happyError, String message, ResponseBody body) {
                if (AppLog.isDebugEnabled()) AppLog.error(logTag, "getUserState onError", t);
            }
        }, UserStateResponse.class);
    }

    static {
        try {
            if (!a_2.a) {
                a_2.a = true;
            }
        } catch (Throwable appdynamicsLibError) {
        }
    }
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        c_2.a(this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    public void onConfigurationChanged(Configuration configuration) {
        c_2.f(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    /**
     * The result flags are ignored. Every users-loaded broadcast that reaches this listener leads
     * to navigateHome(false).
     */
    class UsersLoadedListener extends UserApiBroadcastListener<OnBoardingActivity> {

        @Override
        protected void onUsersLoaded(boolean result, boolean secondaryResult, OnBoardingActivity activity) {
            if (AppLog.isDebugEnabled()) AppLog.debug(logTag, "onUsersLoaded " + result);
            navigateHome(false);
        }
    }

    /**
     * The environment is applied before fetchUserState, which is the first request in the flow.
     */
    private void startLoginFlow() {
        setupEnvironment();
        fetchUserState();
    }

    /**
     * The login flow restarts only after sign-out succeeds. On a sign-out error the error is
     * logged and printed, and nothing else runs.
     */
    private void signOutAndLogin() {
        SsoAuthManager.getInstance().signOut(new RequestCallback() {
            @Override
            public void onError(Throwable t, HappyBaseError happyError, String message, ResponseBody body) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.info(logTag, "signOutForTest onError. Error: " + t.getMessage() + " Happy error: " + happyError.getDescription() + ". Message: " + message + ". Body: " + body);
                }
                t.printStackTrace();
            }

            @Override
            public void onSuccess(Object any) {
                startLoginFlow();
            }
        });
    }

    private void silentLogin() {
        // Only onUnknownError and onAgingPasswordSetupError report to the crash reporter.
        // Completion and failure do nothing here, so navigation is left to userListener.
        SsoAuthManager.getInstance().silentLogin(new SilentLoginListener() {
            @Override
            public void onUnknownError(ErrorInfo errorInfo) {
                if (AppLog.isDebugEnabled()) AppLog.error(logTag, "onUnknownError ", errorInfo.throwable);
                HashMap attributes = new HashMap<>();
                // Concatenating with "" turns a null message into the text "null" rather than a
                // null attribute.
                attributes.put("errorMessage", "" + errorInfo.message);
                attributes.put("loggedFrom", "onUnknownError1");
                MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(errorInfo.throwable, attributes);
            }

            @Override
            public void onLoginCompleted(ErrorInfo errorInfo) {

            }

            @Override
            public void onLoginFailed(ErrorInfo errorInfo) {

            }

            @Override
            public void onAgingPasswordSetupError(ErrorInfo errorInfo) {
                if (AppLog.isDebugEnabled()) AppLog.logObject(logTag, "onAgingPasswordSetupError ", errorInfo);
                HashMap attributes = new HashMap<>();
                attributes.put("errorMessage", "" + errorInfo.message);
                attributes.put("loggedFrom", "onAgingPasswordSetupError");
                MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(errorInfo.throwable, attributes);
            }

            @Override
            public void onSilentLoginError(Throwable t, HappyBaseError happyError, String message, ResponseBody body) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.info(logTag, "onSilentLoginError. Error: " + t.getMessage() + " Happy error: " + happyError.getDescription() + ". Message: " + message + ". Body: " + body);
                }
                t.printStackTrace();
            }
        }, username, password);


    }
    
    private void readIntentParams() {
        // Parameters come from the URI query. For example, ?username=u&password=p&env=stage sets
        // the credentials and selects the stage environment.
        Uri uri = getIntent().getData();
        username = uri.getQueryParameter("username");
        password = uri.getQueryParameter("password");
        isCiEnv = "ci".equals(uri.getQueryParameter("env"));
        isProdEnv = "prod".equals(uri.getQueryParameter("env"));
        isStageEnv = "stage".equals(uri.getQueryParameter("env"));

    }
    
    /**
     * ci maps to AppConfig.CI, prod to PRODUCTION, and stage to the first entry of
     * AppConfig.getEnvironments(). Any other value returns early and leaves the application's
     * environment unchanged.
     */
    private void setupEnvironment() {
        ServerEnvironments.EnvironmentConfig configEnvironment;
        LocalApplicationBase app = (LocalApplicationBase) getApplication();
        if (isCiEnv) {
            configEnvironment = AppConfig.environment(AppConfig.CI);
        } else if (isProdEnv) {
            configEnvironment = AppConfig.environment(AppConfig.PRODUCTION);
        } else if (isStageEnv) {
            configEnvironment = AppConfig.getEnvironments()[0];
        } else return;
        
        app.setEnvironment(configEnvironment);

    }
    
    public void navigateHome(boolean firstEncounter) {
        // The user is marked as logged in before navigating. The HOME destination is opened with
        // INITIATE_SERVICES set and the back stack cleared.
        AppSettings.getInstance(this).setLoggedIn(true);

        Bundle arguments = new Bundle();
        arguments.putBoolean("INITIATE_SERVICES", true);
        arguments.putBoolean("EXTRA_FIRST_ENCOUNTER", firstEncounter);

        NavigationHelper.navigateTo("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, arguments);
    }

    private static final String logTag = FastLoginActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        c_2.g(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        readIntentParams();
        // The presence of a username decides between the login flow and simply forwarding to
        // SplashActivity.
        if (username != null) {
            // The receiver is registered before any request starts, so the users-loaded broadcast
            // can reach it once login completes.
            userListener.registerUsersReceiver(this);
            if (SsoAuthManager.getInstance().isLoggedIn()) {
                signOutAndLogin();
            } else {
                startLoginFlow();
            }

        } else {
            setupEnvironment();
            Intent i = new Intent(this, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    protected void onDestroy() {
        c_2.h(this);
        // This unregisters the receiver registered in onCreate. userListener is set when the field
        // is initialised, so the null check is only a guard.
        if (userListener != null) userListener.unregister();
        super.onDestroy();
    }
    protected void onPause() {
        c_2.j(this);
        super.onPause();
    }
    protected void onRestart() {
        c_2.k(this);
        super.onRestart();
    }
    protected void onResume() {
        c_2.l(this);
        super.onResume();
    }
    protected void onStart() {
        c_2.m(this);
        super.onStart();
    }
    protected void onStop() {
        c_2.o(this);
        super.onStop();
    }
}
