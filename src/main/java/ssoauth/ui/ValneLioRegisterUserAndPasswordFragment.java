/*
 * Second registration step: the user picks a username and password, with the username prefilled
 * from an email carried inside the security key that arrives in the fragment arguments. Submitting
 * runs local validation, shows progress, and sends the credentials plus a security value parsed
 * from the same key to ValneLioManager.registerUser. Both callback paths post a
 * RegistrationDoneTask, which either starts a silent login or shows server-side field errors and
 * dialogs. Failures from that silent login come back through the AuthListener methods, and the
 * session-expired and request-error ones end in logoutOnServerError. The eventType field ties each
 * analytics event to the screen name that getTrackingScreenName returns.
 */
package ssoauth.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.utils.views.EditTextWithError;
import com.galletix.utils.views.SearchFieldState;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.fragments.RootFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import valnelio.data.ValneLioManager;
import valnelio.data.ValneLioRegistrationResponse;
import valnelio.ui.ValneLioEmailSentFragment;
import valnelio.ui.ValneLioRootActivity;

import ssoauth.helpers.AuthListener;

public class ValneLioRegisterUserAndPasswordFragment extends RootFragment implements AuthListener {

    private static final String TAG = "ValneLioRegisterUserAndPasswordFragment";

    private Button submitButton;
    private TextView usernameTitle;
    /**
     * Raw string from the arguments; both the email prefill and the registration's security value
     * are parsed from it, so it must be non-null by the time setupViews runs.
     */
    private String securityKey;
    /**
     * Last event passed to trackEvent; it stays null until the first call, and
     * getTrackingScreenName switches on it.
     */
    private UsernameAndPasswordEventType eventType;

    /**
     * Package-visible so RegistrationDoneTask can show server-side errors under the username and
     * password fields.
     */
    EditTextWithError usernameField;
    EditTextWithError passwordField;

    private View footerView;

    /**
     * Each constant maps to one analytics screen name in getTrackingScreenName.
     */
    enum UsernameAndPasswordEventType {

        RegistrationUsernamePasswordDisplayed, RegistrationUsernamePasswordSignupClick, RegistrationUsernamePasswordErrorDisplayed,
        RegistrationEmailLinkExpiredPopupDisplayed, RegistrationEmailLinkExpiredResendLinkClick
    }

    @Override
    protected boolean usesLayoutListener() {
        return true;
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    @Override
    public String getTrackingScreenName() {
        String name;
        // trackEvent stores the type just before calling trackScreen, so the name returned here
        // matches that event; RegistrationUsernamePasswordDisplayed shares the default branch.
        switch (eventType)
        {
            case RegistrationEmailLinkExpiredPopupDisplayed:
                name = "Registration Email Link Expired Screen Displayed";
                break;
            case RegistrationEmailLinkExpiredResendLinkClick:
                name = "Registration Email Link Expired \"Resend Link\" Click";
                break;
            case RegistrationUsernamePasswordSignupClick:
                name = "Registration Set Username and Password Signup Click";
                break;
            case RegistrationUsernamePasswordErrorDisplayed:
                name = "Registration Set Username and Password Error Displayed";
                break;
            case RegistrationUsernamePasswordDisplayed:
            default:
                name = "Registration Set Username and Password Screen Displayed";
                break;
        }
        return name;
    }

    @Override
    public String getScreenName() {
        return  "Registration Set Username and Password Screens";
    }

    @Override
    public void onLoginFailed(RequestError e) {

    }

    @Override
    public void onSessionExpired(RequestError e) {

        // The request tag is preferred; the description is used only when the tag is null or
        // empty.
        String message = !TextUtils.isEmpty(e.requestTag) ? e.requestTag : e.description;
        String text = "Account setup failed --> " + message;
        logoutOnServerError(text);

    }

    @Override
    public void onAccountSetupFailed(RequestError e) {
    }

    @Override
    public void onRequestError(Throwable exception, HappyBaseError errorString, String status, ResponseBody response) {
        // Takes the first non-empty of status, the error's description and the exception's
        // message; with an empty status, a null error and a null exception the text becomes
        // "Silent login failed --> null".
        String message = status;
        if (TextUtils.isEmpty(status)) {
            message = errorString == null ? null : errorString.getDescription();
            if (TextUtils.isEmpty(message)) {
                message = exception == null ? null : exception.getMessage();
            }
        }
        String text = "Silent login failed --> " + message;
        logoutOnServerError(text);
    }

    @Override
    public void onRegistrationFailed(RequestError e) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.errorWithThrowable(TAG, "@@ onUnknownError ", e.cause);
        }
        HashMap<String, String> metaData = new HashMap<>();
        // Concatenating with "" stores the string "null" rather than a null value when the tag is
        // missing.
        String info = "" + e.requestTag;
        metaData.put("errorMessage", info);
        metaData.put("loggedFrom", "onUnknownError3");
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(e.cause, metaData);

    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ping_auth_register_password_fragment_layout;
    }

    @Override
    protected void initViews(View view) {
        Bundle args = getArguments();
        // Precondition: the fragment comes from newInstance with a bundle holding this key; null
        // arguments would throw here.
        securityKey = args.getString("PING_AUTH_REGISTRATION_SECURITY_KEY");

        View closeButton = view.findViewById(R.id.ping_auth_close_btn);
        ValneLioRootActivity.setCloseAction(closeButton, this);

        submitButton = (Button) view.findViewById(R.id.enter_password_btn);
        usernameField = (EditTextWithError) view.findViewById(R.id.enter_user_name_edit_field_container);
        passwordField = (EditTextWithError) view.findViewById(R.id.enter_password_edit_field_container);
        usernameTitle = (TextView) view.findViewById(R.id.user_name_title);
        footerView = view.findViewById(R.id.ping_auth_footer);
    }

    @Override
    protected void setupViews() {
        c.B(submitButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegistration();
            }
        });

        SearchFieldState prefs;
        prefs = new SearchFieldState(getString(R.string.ping_auth_set_your_username_hint), null, false, R.drawable.ping_auth_user_name_icon, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, false);
        usernameField.setPrefs(prefs);
        String savedUsername = SettingsManager.getInstance(getContext()).getSavedUsername();
        String emailFromKey = getEmailFromSecurityKey();
        if (!TextUtils.isEmpty(savedUsername) && savedUsername.equalsIgnoreCase(emailFromKey)) {
            usernameField.setText(savedUsername);
            usernameTitle.setText(savedUsername);
        } else if (!TextUtils.isEmpty(emailFromKey)) {
            usernameField.setText(emailFromKey);
            usernameTitle.setText(emailFromKey);
        } else {
            usernameTitle.setText("");
        }

        prefs = new SearchFieldState(getString(R.string.hint_password), null, true, R.drawable.edit_text_with_error_lock, InputType.TYPE_TEXT_VARIATION_PASSWORD, false);
        passwordField.setPrefs(prefs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on each resume, so coming back to this screen records the display event again.
        trackEvent(UsernameAndPasswordEventType.RegistrationUsernamePasswordDisplayed);
    }

    private String getEmailFromSecurityKey() {
        int index = securityKey.indexOf("&email=");
        if (index < 0) {
            return "";
        }
        String remaining = securityKey.substring(index + 7);
        String email = remaining.replace("%40", "@");
        // The result is empty when the key ends right after "&email=".
        return TextUtils.isEmpty(email) ? "" : email.toLowerCase();
    }

    /**
     * Called from ResendLinkClickListener; the send gets a null callback, so its result is not
     * observed and the email-sent screen follows straight away.
     */
    final void resendRegistrationEmail(String username) {
        ValneLioManager.sendVerificationEmail(username, null);
        showEmailSentScreen(username);
    }

    private boolean validateInput(String username, String password) {
        if (com.welderel.common.utils.StringUtils.isBlank(username)) {
            usernameField.showError(getString(R.string.ping_auth_please_enter_valid_username));
            logError(getString(R.string.ping_auth_please_enter_valid_username), "Client");
            return false;
        }

        if (!StringUtils.isValidEmail(username)) {
            usernameField.showError(getString(R.string.ping_auth_username_policy_error));
            logError(getString(R.string.ping_auth_username_policy_error), "Client");
            return false;
        }


        if (com.welderel.common.utils.StringUtils.isBlank(password) || !StringUtils.isStrongPassword(password)) {
            passwordField.showError(getString(R.string.ping_auth_password_policy_error));
            logError(getString(R.string.ping_auth_password_policy_error), "Client");
            return false;
        } else if (username.equalsIgnoreCase(password)) {
            passwordField.showError(getString(R.string.ping_auth_user_password_explanation));
            logError(getString(R.string.ping_auth_user_password_explanation), "Client");
            return false;
        }

        return true;
    }
    public static ValneLioRegisterUserAndPasswordFragment newInstance(Bundle data) {
        ValneLioRegisterUserAndPasswordFragment fragment = new ValneLioRegisterUserAndPasswordFragment();
        fragment.setArguments(data);
        return fragment;
    }

    private void showEmailSentScreen(final String email) {
        // The replace runs later from the handler and is skipped if the fragment has been
        // destroyed by then.
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                Bundle arguments = new Bundle();
                arguments.putString("PING_AUTH_EMAIL_KEY", email);
                arguments.putSerializable("PING_AUTH_MESSAGE_TYPE", ValneLioEmailSentFragment.EmailSentMessageType.EmailSentStandard);
                // No back-stack entry is added, so Back does not bring this fragment back;
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state.
                getBaseActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ValneLioEmailSentFragment.newInstance(arguments), ValneLioEmailSentFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        });
    }

    private void handleRegistrationResponse(ValneLioRegistrationResponse response, String errorMessage, String username, String password) {

        // The result is handled in RegistrationDoneTask on the handler rather than inside the
        // network callback.
        getHandler2().post(new RegistrationDoneTask(this, response, username, password));

    }

    private void submitRegistration() {

        // Final so the anonymous callback can capture them and hand them on for the silent login
        // after success.
        final String username = usernameField.getText();
        final String password = passwordField.getText();

        if (!validateInput(username, password)) {
            return;
        }

        AppLog.debug( "SSO Registration request", "building...");

        // RegistrationDoneTask hides this on every non-success outcome; on success it stays up
        // while the silent login runs.
        showProgressDialog("", getString(R.string.progress_msg), null);
        trackEvent(UsernameAndPasswordEventType.RegistrationUsernamePasswordSignupClick);

        // The security value sent with the registration is read from securityKey through
        // getQueryParam under the name "a".
        String securityValue =  CurrencyUtils.getQueryParam(securityKey,"a");
        ValneLioManager.registerUser(username,password,securityValue, new ObjectCallback() {

            @Override
            public void onError(Throwable exception, HappyBaseError error, String status, ResponseBody response) {
                AppLog.debug( "ValneLio", "registerUser done error");
                // Log error to analytics.
                String errorMessage = (!TextUtils.isEmpty(status) ? status : (error != null) ? error.getErrorMessage(): null);
                errorMessage = (!TextUtils.isEmpty(errorMessage)) ? errorMessage : (exception != null) ? exception.getMessage() : null;
                // RegistrationDoneTask's null-response branch then logs a generic "Server" error
                // as well, so this path records two errors.
                logError(errorMessage, "Server");
                handleRegistrationResponse(null, errorMessage, username, password);
            }

            @Override
            public void onObject(Object variable) {
                // The cast expects registerUser to deliver a ValneLioRegistrationResponse; any
                // other type throws ClassCastException.
                onRegistered((ValneLioRegistrationResponse) variable);
            }

            public void onRegistered(ValneLioRegistrationResponse response) {
                AppLog.debug( "ValneLio", "registerUser done");
                handleRegistrationResponse(response, null, username, password);
            }
        });
    }

    /**
     * Both properties are set before trackEvent so they are in place when the error event is
     * tracked.
     */
    final void logError(String errorMessage, String errorType) {
        addProperty("Error Name", errorMessage);
        addProperty("Error Type", errorType);
        trackEvent(UsernameAndPasswordEventType.RegistrationUsernamePasswordErrorDisplayed);
    }

    /**
     * The type is stored before trackScreen because getTrackingScreenName reads it.
     */
    final void trackEvent(UsernameAndPasswordEventType type) {
        eventType = type;
        trackScreen();
    }

    /**
     * The hosting activity must be a ValneLioRootActivity, or the cast fails.
     */
    private void logoutOnServerError(String message) {
        String text = "logout due to server error:" + message;

        ((ValneLioRootActivity) getBaseActivity()).showRegistrationError(text);

        // The message is logged without the "logout due to server error:" prefix that the activity
        // receives.
        logError(message, "Server");
    }

    /**
     * Fades the footer's alpha from 0 to 1 over 200 ms when fadeIn is true, or from 1 to 0 over 50
     * ms otherwise; visibility is set first because onKeyboardShown leaves the footer GONE.
     */
    private void animateFooter(final boolean fadeIn) {
        footerView.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(fadeIn ? 0f : 1f,fadeIn? 1f: 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                footerView.setAlpha(value);
            }
        });
        animator.setDuration(fadeIn ? 200L : 50L);
        animator.start();
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        animateFooter(true);
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();

        // Alpha is zeroed so the fade-in started in onKeyboardHidden begins from fully
        // transparent.
        footerView.setAlpha(0);
        footerView.setVisibility(View.GONE);

    }
}
