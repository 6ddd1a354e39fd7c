/*
 * Drives the sign-in screen. onCreate routes the incoming intent through a ValneLioHandler.
 * onStart runs an AuthorizationFlow whose callbacks add a loader, show a need-help popup, an
 * account-expired screen or a general-error screen, or, once a token arrives, hand post-login work
 * to AuthenticationManager with the handler as listener. When user data has loaded, a broadcast
 * listener calls onUsersRequestDone, which either opens home, sends the user back to ValneLio for
 * a home location, or logs out and shows an error screen. The silent-login flag on the shared
 * AuthenticationManager links these phases, and lastBiEvent carries the pending reporting event
 * name to getBIEventName.
 */
package com.welderel.onboarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.schemas.CityRecord;
import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.UserApiBroadcastListener;
import com.welderel.Refreshable;
import com.welderel.api.ApiStubs;
import com.welderel.common.utils.StringUtils;
import com.welderel.valnelio.ui.ValneLioActivity;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.android.LocalBroadcastListener;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import valnelio.data.ValneLioCallback;
import valnelio.ui.ValneLioEmailSentFragment;
import valnelio.ui.ValneLioErrorFragment;
import valnelio.ui.ValneLioRootActivity;
import valnelio.ui.SomethingWentWrongActivity;
import valnelio.ui.UserAccountExpiredActivity;
import valnelio.ui.WelcomeScreenLoaderFragment;

import ssoauth.helpers.AuthStateManager;
import ssoauth.helpers.AuthenticationManager;
import ssoauth.helpers.ValneLioUiHandler;
import ssoauth.helpers.authorization.AuthFlowCallback;
import ssoauth.helpers.authorization.AuthorizationFlow;
import ssoauth.models.UserStateResponse;
import ssoauth.ui.ValneLioAuthenticationRequiredFragment;
import ssoauth.ui.ValneLioSsoMultipleAccountsFragment;
import ssoauth.ui.ValneLioSsoRedirectPopupFragment;

public class OnBoardingActivity extends RootActivity implements ValneLioCallback, Refreshable {

    private static final String LOG_TAG = "OnBoardingActivity";
    /**
     * Created lazily by getUserRequestListener and unregistered by cancelUserRequestListener;
     * keeping it in a field lets onDestroy and onUsersRequestDone unregister the same instance
     * that onCreate registered.
     */
    private UserRequestListener userRequestListener;
    /**
     * Built in onCreate and later set as the AuthenticationManager listener in onTokenReceived, so
     * it must be assigned before onStart's flow can deliver a token; the activity lifecycle runs
     * onCreate first.
     */
    private ValneLioHandler onboardingHelper;
    /**
     * Two-phase flag toggled by processIncomingIntent across successive onResume calls: set on the
     * first resume with a matching link, cleared on the next.
     */
    private boolean cwtWelcomeShown;
    /**
     * Internal event key set just before each sendCurrentEvents call; getBIEventName maps it to
     * the reported display name.
     */
    private String lastBiEvent = "";

    /**
     * A link's key was forwarded to ValneLio in onCreate (routeAuthIntent). The first resume
     * carrying a resume-path or change-password URL sets cwtWelcomeShown. The next resume clears
     * the flag. It then either hands the cached user state to the WelcomeToCwtFragment already
     * shown, or shows that fragment with the refresh-token check.
     */
    private void processIncomingIntent() {
        String redirectUrl = ValneLioHandler.getRegistrationKey(getIntent());
        // Example: on the first resume the key contains the resume path and the flag is false, so
        // only the flag is set. On the second resume the same condition fails on the flag, and the
        // else branch runs. A null key always goes to the else branch.
        if (redirectUrl != null && (redirectUrl.contains(ServerEnvironments.getResumePath())
                || redirectUrl.contains(AppConfig.getChangePasswordPage())) && !cwtWelcomeShown) {
            cwtWelcomeShown = true;
        } else {
            if (cwtWelcomeShown) {
                cwtWelcomeShown = false;
                // Reuses the welcome fragment if it is already on screen, so a second copy is not
                // replaced on top of it.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (fragment instanceof WelcomeToCwtFragment) {
                    UserStateResponse userState = AuthenticationManager.getInstance().getCachedUserState(this);
                    ((WelcomeToCwtFragment)fragment).processSsoUserState(userState);
                } else {
                    // true makes the new fragment perform the refresh-token check because no
                    // cached state was handed over.
                    showWelcomeToCwt(true);
                }
            }
        }
    }

    /**
     * Disposes the auth service and turns off silent login before destroying the singleton, so the
     * next getInstance call does not start from this instance's state.
     */
    private void clearSsoState() {
        AuthenticationManager.getInstance().disposeAuthService();
        AuthenticationManager.getInstance().setSilentLoginEnabled(false);
        AuthenticationManager.getInstance();
        AuthenticationManager.destroyInstance();
    }

    /**
     * On the first call it creates and registers a listener. On later calls it registers again
     * only when the listener does not unregister itself on a null handle; the constructor here
     * sets that flag to true.
     */
    private UserRequestListener getUserRequestListener() {
        UserRequestListener listener = userRequestListener;
        if (listener == null) {
            listener = new UserRequestListener(this);
            listener.registerUsersReceiver(this);
            userRequestListener = listener;
        } else {
            if (!listener.isUnregisterOnNullHandle()) {
                listener.registerUsersReceiver(this);
            }
        }
        return listener;
    }

    /**
     * Shared by onMessage and launchValneLioForHomeLocation; CLEAR_TOP with NEW_TASK reuses an
     * existing ValneLioActivity, and the REDIRECTED_FROM_URL extra marks that the launch comes
     * from this screen.
     */
    private Intent createValneLioIntent() {
        Intent intent = new Intent(this, ValneLioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("REDIRECTED_FROM_URL", true);
        return intent;
    }

    /**
     * Packs the error's tag, status code (as a string) and cause into extras, clears SSO state,
     * then starts the error activity and finishes this one, so the user cannot go back to a
     * half-finished sign-in.
     */
    private void loadContactSupportScreen(String eventName, RequestError error) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(LOG_TAG, "@@ loadContactSupportScreen ");
        }
        Bundle extras = new Bundle();
        extras.putBoolean("REGISTRATION_FLOW_ERROR", false);
        extras.putString("BI_EVENT_NAME_KEY", eventName);
        extras.putString("REPORT_ERROR_NAME", error.requestTag);
        extras.putString("REPORT_ERROR_CODE", Integer.toString(error.statusCode));
        extras.putString("REPORT_ERROR_CAUSE", error.causeMessage);

        clearSsoState();
        Intent intent = new Intent(this, SomethingWentWrongActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    /**
     * Adds rather than replaces, so the loader sits on top of the current fragment;
     * commitAllowingStateLoss avoids the exception a plain commit throws after state has been
     * saved, since this runs from onResume.
     */
    private void showWelcomeScreen() {
        RootFragment initialLoaderScreenFragment = WelcomeScreenLoaderFragment.newInstance(new Bundle());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, initialLoaderScreenFragment, initialLoaderScreenFragment.getTagName())
                .addToBackStack(initialLoaderScreenFragment.getTagName())
                .commitAllowingStateLoss();
    }

    /**
     * The fragment is only added while the app is in the foreground and it is not already
     * showing. This prevents stacking duplicates on the back stack.
     */
    private void showAuthenticationRequired() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        boolean authReqDisplayed = currentFragment != null && currentFragment instanceof ValneLioAuthenticationRequiredFragment;

        if (LocalApplicationBase.isInForeground() && !authReqDisplayed) {
            // Clears the re-auth marker each time the screen is actually shown; nothing changes
            // when the guard skips the transaction.
            AuthenticationManager.getInstance().setReAuthPresent(false);
            RootFragment fragment = new ValneLioAuthenticationRequiredFragment();
            String fragmentTag = fragment.getTagName();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();
        }
    }

    private void showNeedHelpPopup(UserStateResponse userState, String reason, String errorDescription) {
        // No popup is shown when there is no cached state, no mobile SSO details, or the flow is
        // not an SSO login.
        if (userState == null || userState.mobileSSODetails.length == 0 || !userState.ssoLoginFlow) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("PING_AUTH_USER_STATE", userState);
        args.putString("PING_AUTH_SSO_POPUP_TYPE", "ValneLioSsoPopupTypeNeedHelp");

        // Maps the resolved login type to a popup type: "sso_login" gives Registered,
        // "sso_register" gives NotRegistered, and any other value gives SsoOnly.
        String loginType = new ValneLioUiHandler(this).resolveLoginType(userState.userStatus, userState.chosenSSOUser);
        String loginTypeValue;
        switch (loginType) {
            case "sso_login":
                loginTypeValue = "ValneLioSsoPopupTypeRegistered";
                break;
            case "sso_register":
                loginTypeValue = "ValneLioSsoPopupTypeNotRegistered";
                break;
            default:
                loginTypeValue = "ValneLioSsoPopupTypeSsoOnly";
                break;
        }
        args.putString("PING_AUTH_SSO_POPUP_LOGIN_TYPE", loginTypeValue);

        args.putString("PING_AUTH_SSO_POPUP_NEED_HELP_DISPLAY_REASON", reason);
        args.putString("PING_AUTH_SSO_POPUP_NEED_HELP_DISPLAY_REASON_ERROR", errorDescription);

        ValneLioSsoRedirectPopupFragment dialog = ValneLioSsoRedirectPopupFragment.newInstance(args);
        // The popup reports back to this activity through the listener set here.
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "needHelp");
    }

    /**
     * Reports the error event first and then replaces this activity with the account-expired
     * screen.
     */
    private void handleAccountExpired(RequestError error) {
        sendErrorEvent("account expired", "account expired", error.message, error.description, error.statusCode, error.causeMessage);
        startActivity(new Intent(this, UserAccountExpiredActivity.class));
        finish();
    }

    /**
     * Reports the exception to the crash reporter, opens the support screen (which finishes this
     * activity), and then records the error event.
     */
    private void handleGeneralError(RequestError error) {
        HashMap<String, String> tags = new HashMap<>();
        // The empty-string concatenation turns a null tag into the text "null" rather than storing
        // a null value.
        tags.put("errorMessage", "" + error.requestTag);
        tags.put("service", error.message);
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(error.cause, tags);
        if (AppLog.isLoggingEnabled()) {
            AppLog.error(LOG_TAG, "@@ removeLoaderAndAddSupportFragment " + error);
        }
        loadContactSupportScreen("General Error Screen Displayed", error);
        sendErrorEvent(error.requestTag, error.bodyText, error.message, error.description, error.statusCode, error.causeMessage);
    }

    /**
     * Also turns off silent login, so a following showInitialScreen does not add the loader again.
     * The tag comes from a new, unused instance because getTagName is an instance method; if no
     * loader is attached, nothing happens.
     */
    private void removeWelcomeScreenLoader() {
        AuthenticationManager.getInstance().setSilentLoginEnabled(false);
        String tag = WelcomeScreenLoaderFragment.newInstance(new Bundle()).getTagName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Records a "Welcome Screen Error Displayed" event. It adds Flow, email and SSO-only from the
     * cached user state, or "No"/"unknown" when none is cached. When state exists but
     * chosenSSOUser is null, SSO Only is left out.
     */
    private void sendErrorEvent(String requestTag, String bodyText, String service, String description, int statusCode, String causeMessage) {
        lastBiEvent = "WelcomeScreenErrorDisplayed";
        UserStateResponse userState = AuthenticationManager.getInstance().getCachedUserState(this);
        if (userState != null) {
            addProperty("Flow", userState.flowId);
            addProperty("Email Address",userState.username);
            if (userState.chosenSSOUser != null) {
                addProperty("SSO Only", userState.chosenSSOUser.ssoOnlyMobile ? "Yes" : "No");
            }
        } else {
            addProperty("SSO Only", "No");
            addProperty("Flow", "unknown");
        }
        String errorName;
        // An empty or null tag is reported under a localized message instead of a blank name.
        if (TextUtils.isEmpty(requestTag)) {
            errorName = getString(R.string.ping_auth_please_enter_valid_email);
        } else {
            errorName = requestTag;
        }
        addProperty("Error Name", errorName);
        addProperty("Error Type", bodyText);
        addProperty("Error Source", service);
        addProperty("Server error description", description);
        addProperty("Server error code", statusCode);
        addProperty("Server error cause", causeMessage);

        // Only for the no-browser error, it checks whether any activity resolves a VIEW intent for
        // a web URL and records that activity's package or "NO". Exceptions are swallowed so the
        // event is still sent.
        if ("No browser on device".equals(requestTag)) {
            try {
                PackageManager packageManager = getPackageManager();
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
                ResolveInfo resolveInfo = packageManager.resolveActivity(browser, 0);
                if (resolveInfo == null) {
                    addProperty("Error has browser on device", "NO");
                } else {
                    addProperty("Error has browser on device", resolveInfo.activityInfo.packageName);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // Events are sent explicitly here; this class returns false from
        // shouldSendEventsAutomatically.
        sendCurrentEvents();
    }

    private void onLoginScreenCancel() {
        // Maps through getBIEventName to the "Login screen \"Cancel\" click" event.
        lastBiEvent = "LoginScreenCancelClick";
        sendCurrentEvents();
    }

    /**
     * Example: after the flow's onStart sets silent login to true, onResume adds the loader; in
     * any other case, a loader left from earlier is removed.
     */
    private void showInitialScreen() {
        if (AuthenticationManager.getInstance().isSilentLoginEnabled()) {
            showWelcomeScreen();
        } else {
            removeWelcomeScreenLoader();
        }
    }

    /**
     * The field is not nulled, so a later getUserRequestListener reuses this instance and decides
     * whether to register it again.
     */
    private void cancelUserRequestListener() {
        LocalBroadcastListener listener = userRequestListener;
        if (listener != null) {
            listener.unregister();
        }
    }

    /**
     * A null redirect URL still opens ValneLio, just without a registration key.
     */
    @Override
    public void onMessage(String redirectUrl) {
        Intent intent = createValneLioIntent();
        if (redirectUrl != null) {
            intent.putExtra("PING_AUTH_REGISTRATION_SECURITY_KEY", redirectUrl);
        }
        startActivity(intent);
    }

    @Override
    public void onCancel() {
        // A cancel reported through the ValneLioCallback leads to the authentication-required
        // screen rather than closing the activity.
        showAuthenticationRequired();
    }

    /**
     * Called with true from processIncomingIntent and with false from onSuccess and
     * onStatusChanged. The fragment is built from the current intent, gets this activity as its
     * SSO session, and replaces the content under its TAG so a later findFragmentById can
     * recognise it.
     */
    protected void showWelcomeToCwt(boolean checkRefreshToken) {
        WelcomeToCwtFragment fragment = WelcomeToCwtFragment.newInstance(getIntent());
        fragment.setSsoSession(this);
        fragment.setResumeSsoCheck(checkRefreshToken);
        String fragmentTag = WelcomeToCwtFragment.TAG;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();
    }

    public void launchValneLioForHomeLocation(Bundle extras) {
        Intent intent = createValneLioIntent();
        // The caller's bundle travels nested as a single extra, not merged into the intent's own
        // extras.
        intent.putExtra("PING_AUTH_MISSING_HOME_LOCATION", extras);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // Shows a no-browser dialog: the close button only dismisses it, and the positive button
        // also opens a feedback email. The error event below then triggers the browser check in
        // sendErrorEvent.
        getDialogsHelper().postDialog(getString(R.string.on_boarding_no_browser_value), getString(R.string.on_boarding_no_browser_title), getString(R.string.menu_close), getString(R.string.on_boarding_no_browser_positive_btn), false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ValneLioRootActivity.sendFeedbackEmail(OnBoardingActivity.this);
            }
        }, Boolean.FALSE);

        sendErrorEvent("No browser on device", "Client", "token exchange", "", 9902, "missing browser");
    }

    /**
     * Maps the internal key to a display name. Matching uses each literal's hashCode and then
     * equals, so a different string with the same hash does not match. Example:
     * "LoginScreenCancelClick" sets switchKey to 1 and returns the cancel-click name. Any key that
     * is not matched falls through to "Login - Successful".
     */
    @Override
    public String getBIEventName() {
        if (lastBiEvent == null) {
            return "";
        } else {
            final String lastBiEventSnapshot = lastBiEvent;
            int switchKey = -1;
            switch (lastBiEventSnapshot.hashCode()) {
                case -729176665:
                    if (lastBiEventSnapshot.equals("WelcomeScreenErrorDisplayed")) {
                        switchKey = 0;
                    }
                    break;
                case -713313611:
                    if (lastBiEventSnapshot.equals("WelcomeScreenLoginSuccessful")) {
                        switchKey = 2;
                    }
                    break;
                case 1486547673:
                    if (lastBiEventSnapshot.equals("LoginScreenCancelClick")) {
                        switchKey = 1;
                    }
                    break;
            }
            switch (switchKey) {
                case 0:
                    return "Welcome Screen Error Displayed";
                case 1:
                    return "Login screen \"Cancel\" click";
                case 2:
                    return "Login - Successful";
            }
            return "Login - Successful";
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.login.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.onBoarding.toString();
    }

    /**
     * Reached from the broadcast listener and directly from onResume. It unregisters the listener
     * first so later broadcasts do not re-enter it, and it stops once the activity is destroyed.
     */
    public void onUsersRequestDone(boolean added, boolean refresh) {
        dismissKeyboard();
        cancelUserRequestListener();
        if (isActivityDestroyed()) {
            return;
        }
        String email = SettingsManager.getInstance(this).getPrimaryEmail();
        User user = TelneTiaController.getInstance().getCurrentUser();
        // A newly added user with no home location and a stored email goes back to ValneLio to
        // collect the location. An added and refreshed user goes home. Every other combination
        // logs out.
        if (added && user != null && user.homeLocation == null && StringUtils.isNotBlank(email)) { //should launch sso for home location
            AppLog.debug("ValneLio", "onUsersRequestDone need home location");
            Bundle bundle = new Bundle();
            bundle.putString("PING_AUTH_EMAIL_KEY", email);
            removeWelcomeScreenLoader();
            launchValneLioForHomeLocation(bundle);
        } else if (added && refresh) { //launch the home activity
            // The home city is stored only when the location has a cityId; otherwise login still
            // succeeds but no city is saved.
            if (user != null && user.homeLocation != null && user.homeLocation.cityId != null) {
                CityRecord cityRecord = new CityRecord();
                cityRecord.m_aStringCityId = user.homeLocation.cityId;
                cityRecord.m_aStringName = user.homeLocation.city;
                cityRecord.mCountryCode = user.homeLocation.countryCode;
                cityRecord.timeZone = user.homeLocation.timeZone;
                cityRecord.mStateCode = user.homeLocation.stateCode;
                cityRecord.m_aStringWeatherStation = user.homeLocation.nearestLocation;
                SettingsManager.getInstance(this).setHomeCity(cityRecord, false);
            }
            // Switches the "Authentication method" super property from "non" (set in onCreate) to
            // "token", reports the event, and opens home without the first-encounter flag.
            lastBiEvent = "WelcomeScreenLoginSuccessful";
            UserStateResponse userState = AuthenticationManager.getInstance().getCachedUserState(this);
            if (userState != null) {
                addProperty("Flow", userState.flowId);
            } else {
                addProperty("Flow", "unknown");
            }
            updateSuperProperty("Authentication method", "token");
            sendCurrentEvents();
            finishOnboarding(false);
        } else {
            // Reached when added is false, or when added is true but refresh is false and the
            // home-location branch did not apply. It logs out before the error screen opens.
            MainVariantProvider.getMainVariant().cleanOnLogout("logout due to user service failure");
            RequestError error = new RequestError();
            error.requestTag = "Failed to retrieve user data";
            error.message = "users api";
            error.bodyText = "Server";
            error.description = "";
            error.statusCode = 9904;
            // Example: added true and refresh false gives "succeeded_not_refreshed"; added false
            // and refresh true gives "failed_refreshed".
            error.causeMessage = (added ? "succeeded_" : "failed_") + (refresh ? "refreshed" : "not_refreshed");
            handleGeneralError(error);
            if (AppLog.isLoggingEnabled()) {
                // This extra dialog appears only when logging is enabled.
                getDialogsHelper().showDialog("Failed to retrieve user data", "User error", "OK", true);
            }
        }
    }

    /**
     * Static nested class, so the activity is reached only through the handle passed in the
     * constructor rather than an implicit outer reference. When the handle arrives as null, the
     * listener unregisters itself instead of calling the activity.
     */
    static final class UserRequestListener extends UserApiBroadcastListener {
        UserRequestListener(OnBoardingActivity activity) {
            setHandle(activity);
            setUnregisterOnNullHandle(true);
        }

        @Override
        protected void onUsersLoaded(boolean added, boolean refresh, Object handle) {
            handleUserRequestDone(added, refresh, (OnBoardingActivity)handle);
        }

        protected void handleUserRequestDone(boolean added, boolean refresh, OnBoardingActivity activity) {
            if (activity == null) {
                unregister();
            } else {
                activity.onUsersRequestDone(added, refresh);
            }
        }
    }

    /**
     * Clears the stop-services flag and starts HOME in a new, cleared task with services
     * initiation on. The parameter becomes EXTRA_FIRST_ENCOUNTER, and this activity finishes.
     */
    public void finishOnboarding(boolean reportAuthFailure) {
        SettingsManager.getInstance(this).clearStopServices(true);
        Bundle extras = new Bundle();
        extras.putBoolean("INITIATE_SERVICES", true);
        extras.putBoolean("EXTRA_FIRST_ENCOUNTER", reportAuthFailure);
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // These three fragments go back one step on the back stack; the auth-required screen
        // ignores back; any other fragment, the loader included, closes the activity.
        if (currentFragment instanceof ValneLioEmailSentFragment
                || currentFragment instanceof ValneLioSsoMultipleAccountsFragment
                || currentFragment instanceof ValneLioErrorFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        } else if (currentFragment instanceof ValneLioAuthenticationRequiredFragment) {
            AppLog.debug(LOG_TAG, "ValneLioAuthenticationRequiredFragment pressed back - ignoring");
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);
        hideAppbarLayout();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registers the users broadcast listener before routeAuthIntent runs, so it is already in
        // place for any users request started from here.
        getUserRequestListener();

        updateSuperProperty("Authentication method", "non");
        updateSuperProperty("Platform Type", "Android Phone");

        onboardingHelper = new ValneLioHandler();
        onboardingHelper.setValneLio(this);

        Intent intent = getIntent();
        // Marks the intent for sign-out handling when a user is already logged in and ApiStubs
        // reports support; routeAuthIntent then receives the marked intent.
        if (SettingsManager.isUserLoggedIn() && ApiStubs.isSupported(getApplicationContext())) {
            intent.putExtra("com.galletix.cwttogo.HANDLE_SIGN_OUT_KEY", true);
        }

        onboardingHelper.routeAuthIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the listener and disposes the auth service created in onStart.
        cancelUserRequestListener();
        AuthenticationManager.getInstance().disposeAuthService();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the flag here means the next onResume shows no loader unless the flow's onStart
        // sets it again.
        AuthenticationManager.getInstance().setSilentLoginEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Order matters: the intent check may show the welcome fragment, showInitialScreen then
        // adds or removes the loader, and only with silent login off does a logged-in user go
        // straight to the users result.
        processIncomingIntent();
        showInitialScreen();

        if (!AuthenticationManager.getInstance().isSilentLoginEnabled()) {
            SettingsManager.getInstance(this);
            if (SettingsManager.isUserLoggedIn()) {
                // added is true only when a current user exists, and refresh is always true. So a
                // logged-in user with no current user goes to the logout branch with cause
                // "failed_refreshed".
                onUsersRequestDone(TelneTiaController.getInstance().getCurrentUser() != null, true);
            }
        }
    }

    @Override
    protected void onStart() {
        // Starts authorization before super.onStart, using a newly created auth service. Each
        // UI-affecting callback first checks that the activity is not destroyed, and cancel and
        // refresh failure post their work to the handler.
        AuthorizationFlow.createDefault().performAuthorization(getIntent(), AuthenticationManager.getInstance().createAuthService(this), new AuthFlowCallback() {
            @Override
            public void onFailure(final RequestError error) {
                if (!isActivityDestroyed()) {
                    onResponse(error);
                }
            }

            @Override
            public void onCancel() {
                if (!isActivityDestroyed()) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            removeWelcomeScreenLoader();
                            // Removes the loader before showing the popup, so the need-help dialog
                            // is not stacked on the loader; the reason passed is "Cancel clicked".
                            showNeedHelpPopup(AuthenticationManager.getInstance().getCachedUserState(getApplicationContext()), "Cancel clicked", null);
                            onLoginScreenCancel();
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                // Sets the flag that onResume reads through showInitialScreen to show the loader.
                AuthenticationManager.getInstance().setSilentLoginEnabled(true);
            }

            @Override
            public void onRefreshFailure(final RequestError error) {
                if (!isActivityDestroyed()) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            handleAccountExpired(error);
                        }
                    });
                }
            }

            @Override
            public void onTokenReceived(TokenResponse tokenResponse, AuthorizationResponse authResponse) {
                // The authorization response is applied before the token response; post-login then
                // reports to onboardingHelper, the listener set on the next line.
                AuthStateManager.getInstance().updateAfterAuthorization(authResponse, null);
                AuthStateManager.getInstance().updateAfterTokenResponse(tokenResponse, null);

                AuthenticationManager.getInstance().setListener(onboardingHelper);
                AuthenticationManager.getInstance().performPostLogin(false);
            }
        });

        super.onStart();
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().getPushService().onActivityCreated(this);

    }

    @Override
    public boolean shouldSendEventsAutomatically() {
        // Returns false; this class sends its events through explicit sendCurrentEvents calls.
        return false;
    }

    @Override
    public void onSuccess() {
        // With cached user state, authorization restarts through ValneLioUiHandler; without it,
        // the welcome fragment is shown without the refresh-token check.
        UserStateResponse cachedUserState = AuthenticationManager.getInstance().getCachedUserState(this);
        if (cachedUserState != null) {
            new ValneLioUiHandler(this).startAuthorization(cachedUserState, false);
        } else {
            showWelcomeToCwt(false);
        }
    }

    @Override
    public void onResponse(final RequestError requestError) {
        // Runs on the UI thread because handleGeneralError starts activities, and onFailure in the
        // flow callback calls this method directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleGeneralError(requestError);
            }
        });
    }

    @Override
    public void onStatusChanged(boolean resumed) {
        // The resumed argument is not used; every status change shows the welcome fragment without
        // the refresh-token check.
        showWelcomeToCwt(false);
    }
}
