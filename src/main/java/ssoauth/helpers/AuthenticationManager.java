/*
 * Keeps the app's single OAuth session. It holds the stored AppAuth state, signs users in either
 * with a password grant or with a browser authorization request, and keeps the access token fresh.
 * A password-grant reply is turned into a synthetic AuthState and stored, and a post-login account
 * setup follows, whose outcomes reach the registered AuthListener. Worker threads ask for fresh
 * tokens through performActionWithFreshTokens: the refresh runs as a TokenRefreshTask on the main
 * looper while the caller waits on refreshLock, and TokenRefreshCallback releases it. A failed
 * refresh leads to a logout, a broadcast of a client error, or only a report.
 */
package ssoauth.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galletix.cwttogo.R;
import com.galletix.model.ExtendedUserInfo;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.ConfigurationLoader;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.Refreshable;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.SharedPreferencesWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import okhttp3.ResponseBody;

import ssoauth.helpers.authrequest.AuthRequestBuilder;
import ssoauth.helpers.authrequest.AuthRequestErrorListener;
import ssoauth.helpers.authrequest.AuthRequestFactory;
import ssoauth.helpers.authrequest.AuthRequestHandler;
import ssoauth.helpers.authrequest.PendingIntentAuthLauncher;
import ssoauth.helpers.postlogin.PostLoginCallback;
import ssoauth.helpers.postlogin.PostLoginController;
import ssoauth.models.MobileSsoDetail;
import ssoauth.models.PostLoginResponse;
import ssoauth.models.RegistrationResponse;
import ssoauth.models.UserStateResponse;
import ssoauth.utils.BitmapUtils;

public class AuthenticationManager {
    /**
     * Shared log tag; TokenRefreshTask and TokenRefreshCallback log under it too.
     */
    static final String TAG = "b";
    /**
     * Holder of the persisted AppAuth state; the refresh task and callback read and update it
     * directly.
     */
    final AuthStateManager authState;
    /**
     * The live AuthorizationService; createAuthService disposes the previous one before replacing
     * it.
     */
    AuthorizationService authService;

    /**
     * Serves both as the refresh-in-progress flag and as the monitor that waiters block on. It is
     * true from the moment a refresh is posted until releaseTokenWaiters clears it and wakes them.
     */
    final private AtomicBoolean refreshLock = new AtomicBoolean(false);
    private final SharedPreferencesWrapper prefs;
    private boolean promptAllowed = true;
    private boolean silentLoginEnabled = false;
    private static AuthenticationManager instance;
    private boolean loggedIn = false;
    private AuthListener listener;
    private boolean showingLoginUi = false;
    /**
     * While true, getAuthHeaders returns no headers; handleRegistrationResponse completes the
     * pending login and clears it.
     */
    private boolean registrationPending = false;

    private static String getBaseUrl() {
        return ServerEnvironments.getInstance().getNullableBaseUrl();
    }

    /**
     * Restores the logged-in flag only when a stored token is authorized and a home city id is
     * set, and then republishes the access token to ModelsHub; otherwise the manager starts logged
     * out.
     */
    private AuthenticationManager() {
        if(AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ AuthenticationManager created");
        }

       authState = AuthStateManager.getInstance();
       prefs = new SharedPreferencesWrapper("Auth_manager", AppContext.getApplication());
       if(hasAuthorizedToken() && com.welderel.common.utils.StringUtils.isNotBlank(SettingsManager.getInstance(AppContext.getApplication()).getHomeCityId())) {
           loggedIn = true;
           setShowingLoginUi(false);
           ModelsHub.getInstance().postCwtJwt(authState.getAuthState()
                   .getAccessToken());
       }
    }

    /**
     * Clears the stored auth state before dropping the singleton, so the next getInstance builds a
     * new manager from the cleared state.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.clearAuthState();
            instance = null;
        }
    }

    /**
     * Lazily creates the singleton; synchronizing on the class keeps concurrent first calls from
     * building two instances.
     */
    public static synchronized AuthenticationManager getInstance() {
        if (instance == null) {
            instance = new AuthenticationManager();
        }
        return instance;

    }

    /**
     * Turns password-grant tokens into an AppAuth AuthState. It rebuilds the same authorization
     * request the browser flow uses, wraps it in an empty authorization response, and attaches a
     * token response carrying the received tokens, which gives AppAuth the configuration it needs
     * for later refresh requests.
     */
    private void handleRegistrationResponse(RegistrationResponse registrationResponse) {
        String locale = LocaleUtils.getDeviceLanguageTag() ;
        final AuthorizationRequest authRequest = new AuthRequestFactory().buildRequest( AuthRequestFactory.createParams(locale, getBaseUrl(), null));
        AuthorizationResponse authServiceConfiguration = new AuthorizationResponse.Builder(authRequest).build();
        TokenRequest.Builder builder = new TokenRequest.Builder(authRequest.configuration,authRequest.clientId);
        builder.setAdditionalParameters(authRequest.additionalParameters);
        builder.setScope(authRequest.scope);
        builder.setRedirectUri(authRequest.redirectUri);
        // The tokens came from the password grant; AppAuth refuses an empty authorization code.
        builder.setGrantType("password");

        TokenRequest request = builder.build();
        TokenResponse.Builder xbuilder = new TokenResponse.Builder(request);
        xbuilder.setAccessToken(registrationResponse.access_token);
        xbuilder.setRefreshToken(registrationResponse.refresh_token);
        xbuilder.setTokenType(registrationResponse.token_type);
        xbuilder.setAccessTokenExpiresIn(registrationResponse.expires_in);
        // The JWT exp claim is in seconds, while AppAuth expects epoch milliseconds: an exp of
        // 1000 becomes 1,000,000.
        xbuilder.setAccessTokenExpirationTime(authState.getJwtUserFromToken(registrationResponse.access_token).exp*1000L);
        TokenResponse response = xbuilder.build();
        AuthState authStateNew = new AuthState(authServiceConfiguration, response, null);
        // Read before the synchronized block clears the flag, so post-login still learns whether
        // this reply completed a pending registration.
        boolean wasRegistrationPending = registrationPending;
        synchronized (this) {
            authState.updateAuthState(authStateNew);
            if (registrationPending) {
                // A pending registration finishes here: remote settings are dropped, the user
                // counts as logged in, and the login UI is marked as not showing.
                SettingsManager.getInstance(AppContext.getContext()).clearRemoteState();
                loggedIn = true;
                setShowingLoginUi(false);
                registrationPending = false;
            }
        }

        if(AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ in handleRegistrationResponse");
        }

        handleValidTokenResponse(wasRegistrationPending);
    }

    /**
     * Only logs, then moves on to post-login account setup, passing along whether this reply
     * finished a pending registration.
     */
    private void handleValidTokenResponse(boolean onlyRegister) {

        if(AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ handleValidTokenResponse: Got valid token");
        }

        performPostLogin(onlyRegister);
    }

    /**
     * With no state or no expiry time it returns false, so no refresh is started. For 1 minute the
     * window is 60,000 ms: a token expiring 30,000 ms from now gives 30,000 < 60,000, so true; an
     * already expired token gives a negative gap and is also true.
     */
    public boolean isTokenExpiringWithin(long timeToExpireInMinutes) {
        AuthState authState = this.authState.getAuthState();
        if (authState == null || authState.getAccessTokenExpirationTime() == null)
            return false;
        long now = System.currentTimeMillis(),
                millisecondsToExpire = timeToExpireInMinutes * 60 * 1000;
        return authState.getAccessTokenExpirationTime() - now < millisecondsToExpire ;
    }

    /**
     * Classifies a failed refresh by its OAuth error code, with underscores turned into spaces. An
     * invalid grant logs the user out. The five client-side codes only broadcast a failure. Any
     * other code, including a missing one, is reported and tracked with no further action.
     */
    public void onRefreshTokenFailed(AuthorizationException ex, final String origin, TokenRequest mRefreshRequest) {
        if(AppLog.isInfoEnabled()) {
            AppLog.info(TAG, "@@ onRefreshTokenFailed: performActionWithFreshTokens response: exception: " + ex.error + " --> " + ex.errorDescription);
        }

        String exceptionError = (ex.error==null) ? "unknown error" : ex.error.replace("_"," ");
        // Three-valued: true logs out, false informs the app, and null leaves the session alone.
        Boolean shouldLogout;

        switch(exceptionError) {
            case "invalid grant":
                shouldLogout = true;
                break;
            case "invalid request":
            case "unauthorized client":
            case "invalid client":
            case "invalid scope":
            case "unsupported grant type":
                shouldLogout = false;
                break;

            default:
                shouldLogout = null;
        }

        HashMap<String,String> details = new HashMap<>();
        details.put("error",exceptionError);
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(ex, details);
        trackRefreshFailure(exceptionError,ex.errorDescription,shouldLogout, origin,mRefreshRequest);

        if(shouldLogout!=null) {
            if(shouldLogout) { //invalid grant
                logout(String.format("logout due to error on RefreshToken: %s --> %s",exceptionError, ex.errorDescription));
                // When the app is in the background, only the persisted re-auth flag is set.
                // Otherwise the session-expired screen opens in a new, cleared task.
                if (!LocalApplicationBase.isInForeground()) {
                    setReAuthPresent(true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.galletix.cwttogo.SSO_REFRESH_TOKEN_FAILED",true);

                    // NEW_TASK together with CLEAR_TASK drops the current back stack, so the
                    // session-expired screen starts a task of its own.
                    NavigationHelper.startScreenInNewTaskWithExtras("SESSION_EXPIRED", Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK,bundle);
                }
            } else { //client errors
                if(!shouldLogout) {
                    Context ctx = AppContext.getContext();
                    // Only receivers holding the app's general permission get this broadcast.
                    Intent intent = new Intent("app_actions.action.ACTION_AUTHENTICATION_REFRESH_FAILED");
                    ctx.sendBroadcast(intent, AppConfig.getGeneralPermission(ctx));
                }
            }
        }

    }

    /**
     * Sends one "Refresh Token Failed" analytics event. Null texts become empty strings, a missing
     * request gives an empty client id and scope, and a null decision is recorded as neither
     * logout nor inform.
     */
    private void trackRefreshFailure(String exceptionError, String errorDescription, Boolean shouldLogout, String origin,TokenRequest mRefreshRequest) {
        ThirdPartyReportable.ThirdPartyReport report = new ThirdPartyReportable.ThirdPartyReport();
        report.addProperty("Error Name",com.welderel.common.utils.StringUtils.nullToEmpty(exceptionError));
        report.addProperty("Error Description",com.welderel.common.utils.StringUtils.nullToEmpty(errorDescription));
        report.addProperty("Error Origin",origin);
        if (mRefreshRequest == null) {
            report.addProperty("Error Request Client Id", "");
            report.addProperty("Error Request Scope", "");
        } else {
            report.addProperty("Error Request Client Id", com.welderel.common.utils.StringUtils.nullToEmpty(mRefreshRequest.clientId));
            report.addProperty("Error Request Scope", com.welderel.common.utils.StringUtils.nullToEmpty(mRefreshRequest.scope));
        }

        if(shouldLogout!=null) {
            report.addBooleanProperty("Should Logout",shouldLogout);
            report.addBooleanProperty("Should Inform",!shouldLogout);
        } else {
            report.addBooleanProperty("Should Logout",false);
            report.addBooleanProperty("Should Inform",false);
        }
        report.addProperty("Is app in bg", !LocalApplicationBase.isInForeground());
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getApplication()).trackMap("Refresh Token Failed", report.getProperties());
    }

    /**
     * Clears the persisted state and the logged-in flag. It is not synchronized itself;
     * destroyInstance calls it while holding the class lock.
     */
    private void clearAuthState() {
        if (authState != null){
            if(AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ clearAuthState !!");
            }
            authState.clearCurrentAuthState();
            loggedIn = false;
        }
    }

    public void setShowingLoginUi(boolean showingLoginUi) {
        this.showingLoginUi = showingLoginUi;
    }

    /**
     * Signs in directly with a password grant against the token endpoint of the current base URL,
     * with no browser. The given listener becomes the manager's listener, and a parsed reply goes
     * on to handleRegistrationResponse.
     */
    public void performSilentLogin(AuthListener listener, String username, String password) {
        if(AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ performSilentLogin - building...");
        }
        this.listener = listener;

        String url = getBaseUrl() + "/as/token.oauth2";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json");

        final String trimmedUsername = StringUtils.trimToNull(username);

        HashMap<String, String> body = new HashMap<>();
        body.put("client_id", AppConfig.getOauthClientName());
        body.put("grant_type", "password");
        body.put("username", trimmedUsername);
        body.put("password", password);
        body.put("scope", AppConfig.getOauthScope());

        ((OkBodyRequest) new OkBodyRequest()
                .setUrl(url)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .formParams(headers)
                .headers(body)
                .configure(false, null, null, null)
                .build())
                .setJsonCallback(new ObjectCallback() {

            @Override
            public void onError(Throwable throwable, HappyBaseError ex, String tag, ResponseBody responseBody) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.errorWithThrowable(TAG, "@@ performSilentLogin -- onError SSO Registration response", throwable);
                }
                // Reads the field rather than the parameter, so a later setListener call decides
                // who hears the failure.
                if (AuthenticationManager.this.listener != null) {
                    AuthenticationManager.this.listener.onRequestError(throwable, ex, tag, responseBody);
                }
            }

            @Override
            public void onObject(Object response) {
                onValidResponse((RegistrationResponse) response);
            }

            public void onValidResponse(final RegistrationResponse response) {
                if(AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ performSilentLogin -- onValidResponse SSO Registration response");
                }

                if (response != null) {
                    handleRegistrationResponse(response);

                } else {
                    // A null reply is handled as an error with no throwable, error, tag or body.
                    onError(null, null, null, null);
                }
            }

        }, RegistrationResponse.class);

    }

    /**
     * Disposes any previous service first, so only the newest AuthorizationService is kept; the
     * new one is also stored in authService.
     */
    public AuthorizationService createAuthService(Context context) {
        disposeAuthService();
        return this.authService = new AuthorizationService(context);
    }

    public void setSilentLoginEnabled(boolean silentLoginEnabled) {
        this.silentLoginEnabled = silentLoginEnabled;
    }

    public boolean isSilentLoginEnabled() {
        return silentLoginEnabled;
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    /**
     * Logging in also resets the session: the server configuration is cleared and fetched again,
     * including the co-branding for this user.
     */
    public synchronized void updateLoggedIn(boolean loggedIn, User user) {
        this.loggedIn = loggedIn;
        if(loggedIn) {
            resetSession(user);
        }
    }

    /**
     * Cached server config and pending configuration requests are dropped first; a general refresh
     * and a co-branding fetch for this user are then started.
     */
    private void resetSession(ExtendedUserInfo userInfo) {
        Context context = AppContext.getContext();
        SettingsManager.getInstance(context).clearServerConfig();
        ConfigurationLoader.resetPendingRequests();
        ConfigurationLoader.refreshConfiguration(context,null);
        ConfigurationLoader.fetchConfigurationForTrip(context, null, "cwt.client.co-branding", userInfo);
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * The flag is persisted, so a session expiry noticed while the app is in the background is
     * still known when the app can show it.
     */
    public boolean isReAuthPresent() {
        return prefs.getBoolean("RE_AUTH_PRESENT_TO_USER", false);
    }

    /**
     * commit writes synchronously, so the flag is on disk before the method returns.
     */
    public void setReAuthPresent(boolean flag) {
        prefs
                .edit()
                .putBoolean("RE_AUTH_PRESENT_TO_USER", flag)
                .commit();
    }

    public void setPromptAllowed(boolean promptAllowed) {
        this.promptAllowed = promptAllowed;
    }

    public boolean isPromptAllowed() {
        return promptAllowed;
    }

    /**
     * Browser tab styled with a back-arrow close icon, a white toolbar and the page title.
     */
    private CustomTabsIntent createCustomTabsIntent() {
        final Context context = AppContext.getContext();
        CustomTabsIntent.Builder mCustomTabsIntent = new CustomTabsIntent.Builder();

        // Setting up back button
        mCustomTabsIntent.setCloseButtonIcon(BitmapUtils.createBmp(context, R.drawable.action_bar_icon_back_primary_color));

        mCustomTabsIntent.setToolbarColor(context.getResources().getColor(R.color.white));

        mCustomTabsIntent.setShowTitle(true);

        return mCustomTabsIntent.build();
    }

    /**
     * Caches the user state as JSON in the default shared preferences for getCachedUserState; a
     * null state leaves any earlier cached value in place.
     */
    public void saveUserState(UserStateResponse userStateResponse, Context context) {
        if (userStateResponse == null) {
            return;
        }
        Gson gson = new Gson();
        String userStatusString = gson.toJson(userStateResponse);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SHARED_KEY_USER_STATE", userStatusString);
        editor.commit();
    }

    /**
     * Marks the user as logged out and revokes the refresh token, then records the reason as a
     * "Sign Out" analytics event.
     */
    public synchronized void logout(String logoutReason) {
        getAuthHeaders();
        loggedIn = false;
        if (authState != null)
            authState.revokeRefreshToken(null);
        ThirdPartyReportable.ThirdPartyReport trackObject = new ThirdPartyReportable.ThirdPartyReport();
        trackObject.addProperty("Sign Out Reason",logoutReason);
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getApplication()).trackMap("Sign Out", trackObject.getProperties());

    }

    /**
     * Runs account setup on the server with the current auth headers and device details. On
     * success the users are loaded. An expired login, an error or an expired password each notify
     * the listener and then log out; an unsuccessful setup only notifies the listener.
     */
    public void performPostLogin(boolean onlyRegister) {

        SettingsManager sm = SettingsManager.getInstance(AppContext.getContext());
        PostLoginController controller = PostLoginController.create(getAuthHeaders(),
                ServerEnvironments.getInstance().getMobileSetupUrl(), sm.getDeviceId(), sm.getDeviceModel(),
                sm.getAffiliateCode(), sm.getAppVersion());
        controller.login(new PostLoginCallback() {

            @Override
            public void onSuccess(PostLoginResponse response) {
                MainVariantProvider.getMainVariant().getUsers();
            }

            @Override
            public void onLoginExpired(RequestError requestError) {
                if (listener != null) {
                    // The login UI is marked as showing only when a listener exists to show it.
                    setShowingLoginUi(true);

                    listener.onLoginFailed(requestError);
                }
                // The logout happens whether or not a listener is set.
                logout("logout due to error on account setup: " + requestError.requestTag);

            }

            @Override
            public void onUnsuccessful(RequestError requestError) {
                if (listener != null) {
                    listener.onRegistrationFailed(requestError);
                }
            }

            @Override
            public void onError(RequestError requestError) {
                if (listener != null) {
                    listener.onSessionExpired(requestError);
                }
                logout("logout due to error on account setup: " + requestError.requestTag);
            }

            @Override
            public void onPasswordExpired(RequestError requestError) {
                if (listener != null) {
                    listener.onAccountSetupFailed(requestError);
                }
                logout("logout due to error on account setup: " + requestError.requestTag);

            }
        });

    }



    /**
     * Blocks the calling thread until a pending refresh ends. If a refresh is already running, it
     * just waits. If the token is expiring, it raises the flag, posts a TokenRefreshTask to the
     * main looper, and waits. Otherwise it returns at once. Waiting happens inside
     * synchronized(refreshLock) because Object.wait needs the monitor; wait releases the monitor,
     * which lets the task's release get in.
     */
    public void performActionWithFreshTokensWithTimeout(final long timeOutMinutes, final String origin) {
        boolean mustReleaseTokenRefreshLock = false;
        synchronized (refreshLock) {
            // Another caller's refresh is joined rather than starting a second one.
            if (refreshLock.get()) {
                waitForTokenRefresh();
            } else {
                if (isTokenExpiringWithin(timeOutMinutes)) {
                    refreshLock.set(true);
                    mustReleaseTokenRefreshLock = true;
                    try {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new TokenRefreshTask(this, origin));
                        // the posted task releases the lock once the refresh completes
                        mustReleaseTokenRefreshLock = false;
                        // Gives up after 60 seconds even if the refresh is still running; the flag
                        // then stays set until the callback clears it, so later callers wait on
                        // that same refresh.
                        waitForTokenRefresh();
                    } catch (Exception e) {
                        if (AppLog.isWarnEnabled()) {
                            AppLog.warnWithThrowable(TAG, "Failed on performTokenRequest", e);
                        }
                    } finally {
                        // Still true only if posting failed, so the flag is never left set with no
                        // task to clear it.
                        if (mustReleaseTokenRefreshLock) {
                            releaseTokenWaiters();
                        }
                    }
                }
            }
            //else do nothing
        }
    }

    /**
     * Refreshes when less than one minute of token lifetime remains.
     */
    public void performActionWithFreshTokens(final String origin) {
        performActionWithFreshTokensWithTimeout(1, origin);
    }

    /**
     * Clears the flag and wakes every waiter. TokenRefreshCallback calls it once a refresh ends,
     * and TokenRefreshTask calls it when the refresh fails to start.
     */
    final void releaseTokenWaiters() {
        synchronized (refreshLock) {
            refreshLock.set(false);
            refreshLock.notifyAll();
        }
    }

    /**
     * Must be called while holding refreshLock's monitor, or wait throws
     * IllegalMonitorStateException. With logging enabled it refuses to block the main thread: the
     * refresh task runs on the main looper, so waiting there would keep the task from running
     * until the 60-second timeout.
     */
    private void waitForTokenRefresh() {
        try {
            if (AppLog.isLoggingEnabled()) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread())
                    throw new IllegalStateException("performActionWithFreshTokens doWaitForTokenRefresh is blocking the main thread");
                else {
                    AppLog.warn(TAG, "performActionWithFreshTokens doWaitForTokenRefresh is blocking this thread");
                }

            }
            refreshLock.wait(60000);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and is reported; the caller then returns as though
            // the refresh had finished.
            MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
            if(AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable(TAG, "Interrupted on waiting for token refresh", e);
            }
        }
    }

    /**
     * The field is cleared in finally, so a failed dispose() call still leaves no service to dispose
     * twice.
     */
    public void disposeAuthService() {
        if (authService != null) {
            try {
                authService.dispose();
            } catch (IllegalArgumentException e) {
                MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
            } finally {
                authService = null;
            }
        }
    }

    /**
     * Starts the browser authorization flow. A new AuthorizationService, a styled custom tab and a
     * request built for the device locale and user state are handed to AuthRequestHandler, which
     * launches it with the completion and re-auth intents.
     */
    public void performAuthorizationRequest(Activity activity, Intent intent, Intent reAuthNeededIntent, UserStateResponse userStateResponse, boolean openChosenSsoPage, final Refreshable refreshable, final AuthRequestBuilder authRequestFactory) {

        CustomTabsIntent customTabsIntent = createCustomTabsIntent();
        final AuthorizationService service = createAuthService(activity);
        String localeString = LocaleUtils.getFullLocaleStringForServer(activity);
        UserStateResponse mUserStateResponse = userStateResponse;

        // When opening the chosen SSO page, only the username, status and autofill flags are
        // passed on; the chosen SSO entry is rebuilt with just its autofill flag.
        if (openChosenSsoPage && mUserStateResponse != null) {
            mUserStateResponse = new UserStateResponse(userStateResponse.username, userStateResponse.userStatus, userStateResponse.autoFill);
            if (userStateResponse.chosenSSOUser != null) {
                mUserStateResponse.chosenSSOUser = new MobileSsoDetail();
                mUserStateResponse.chosenSSOUser.autoFill = userStateResponse.chosenSSOUser.autoFill;
            }

        }

        final AuthorizationRequest authRequest = authRequestFactory.buildRequest(AuthRequestFactory.createParams(localeString, getBaseUrl(), mUserStateResponse));

        new AuthRequestHandler(authRequest, new PendingIntentAuthLauncher(), new AuthRequestErrorListener() {
            @Override
            public void onError(RequestError requestError) {
                if (listener != null) {
                    listener.onRegistrationFailed(requestError);
                }
            }

            @Override
            public void onBrowserMissing(RequestError requestError) {
                // When no browser is available, the caller's screen is refreshed instead of a
                // failure being reported.
                if (refreshable != null) {
                    refreshable.refresh();
                }
            }
        }).launch(customTabsIntent, service, activity, intent, reAuthNeededIntent);
    }

    /**
     * Returns an empty map while a registration is pending or no authorized token exists;
     * otherwise it returns the Bearer access token plus the token-type and client-id headers.
     */
    public synchronized HashMap getAuthHeaders() {

        HashMap<String, String> headers = new HashMap<>();
        if (!registrationPending) {
            AuthState authState = this.authState.getAuthState();
            if (authState != null && authState.isAuthorized()) {
                headers.put("Auth", "Bearer " + authState.getAccessToken());
                headers.put("cwt-token-type", "pingFed");
                headers.put("cwt-client-id", AppConfig.getOauthClientName());

            }
        }
        return headers;
    }

    /**
     * Reads back what saveUserState stored; malformed JSON yields null instead of throwing.
     */
    public UserStateResponse getCachedUserState(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String userStateString = prefs.getString("SHARED_KEY_USER_STATE", "");
        Gson gson = new Gson();
        UserStateResponse payload = null;
        try {
            payload = gson.fromJson(userStateString, UserStateResponse.class);
        } catch (JsonSyntaxException e) {
            payload = null;
        }

        return payload;
    }

    /**
     * Recognizes a redirect back from the browser flow in two ways. One is the expected action,
     * which also tags the intent with USED_INTENT if it is not tagged yet. The other is no action
     * but extras holding an AuthorizationException, which is reported. Any other intent, or null,
     * is not treated as one.
     */
    public boolean isAuthorizationResponse(Intent intent) {
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("com.google.codelabs.appauth.HANDLE_AUTHORIZATION_RESPONSE")) {
                    if (!intent.hasExtra("USED_INTENT")) {
                        intent.putExtra("USED_INTENT", true);
                    }
                    return true;
                } else {
                    return false;
                }
            } else if (intent.getExtras() != null) {
                AuthorizationException ex = AuthorizationException.fromIntent(intent);
                if (ex != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fromIntent", "isAuthIntent");
                    MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(ex, map);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;

            }
        } else {
            return false;
        }

    }

    /**
     * Synchronized like getAuthHeaders; returns false when no state is stored.
     */
    public synchronized boolean hasAuthorizedToken() {
        AuthState authState = this.authState.getAuthState();
        if (AppLog.isLoggingEnabled())
            AppLog.info(TAG, "@@ isExistAuthorizedToken? " + ((authState != null) && authState.isAuthorized()));

        return ((authState != null) && authState.isAuthorized());
    }
}
