/*
 * First registration step: the user enters an email, which is checked locally, saved as the last
 * typed identifier and sent a verification email through ValneLioManager. While the request runs,
 * the Next button is swapped for a waiting indicator; a task posted to the handler restores the
 * button and replaces this screen with the email-sent fragment. The eventType field picks the
 * analytics screen name and is set before each trackScreen call. A chat button opens support and
 * feedback in a web view when the network is available, and the footer hides while the keyboard is
 * shown and fades back in when it is hidden.
 */
package ssoauth.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.utils.views.EditTextWithError;
import com.galletix.utils.views.SearchFieldState;
import com.utils.common.app.SettingsManager;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;
import com.welderel.ui.fragments.RootFragment;

import okhttp3.ResponseBody;

import valnelio.data.ValneLioManager;
import valnelio.data.ValneLioSendEmailResponse;
import valnelio.ui.ValneLioEmailSentFragment;
import valnelio.ui.ValneLioRootActivity;

public class ValneLioRegisterUserFragment extends RootFragment {

    private Button findUserButton;
    private ImageView chatButton;
    private FrameLayout waitingContainer;
    private WaitingIndicator waitingIndicator;
    private TextView titleView;
    private View logoView;

    private EditTextWithError emailField;
    /**
     * getTrackingScreenName switches on this value, so each trackScreen call in this class sets it
     * first.
     */
    private RegistrationEventType eventType;
    private final boolean hasPendingRequest = false;
    private View footerView;

    enum RegistrationEventType {

        RegistrationScreenDisplayed, RegistrationScreenNextClick, RegistrationScreenNextClickError
    }


    @Override
    protected boolean usesLayoutListener() {
        return true;
    }

    @Override
    public void onLeave() {

    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    @Override
    public String getTrackingScreenName() {
        String name;
        // RegistrationScreenDisplayed shares the default branch with any other value.
        switch (eventType)
        {
            case RegistrationScreenNextClick:
                name = "Registration Screen \"Next\" Click";
                break;
            case RegistrationScreenNextClickError:
                name = "Registration Screen \"Next\" Error Displayed";
                break;

            case RegistrationScreenDisplayed:
            default:
                name = "Registration Screen Displayed";
                break;
        }
        return name;
    }

    @Override
    public String getScreenName() {
        return  "Registration Screens";
    }

    /**
     * With no network only a cancelable message dialog is shown; with one, the localized support
     * URL, built from the primary email and app version, opens in a web view with a custom
     * activity transition.
     */
    protected void openSupportFeedback() {

        Context context = getActivity();
        if (NetworkUtils.isNetworkAvailable(context))
        {
            SettingsManager settings = SettingsManager.getInstance(context);
            String url = ServerEnvironments.getInstance().getLocalizedUrl(context, settings.getPrimaryEmail(), settings.getAppVersion());
            WebviewSimpleActivity.startWebviewPreventLock(context, url, context.getString(R.string.support_and_feedback), 4, true);
            getActivity().overridePendingTransition(R.anim.hs_activity_enter, R.anim.hs_activity_exit);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.feedback_not_connectivity_text).setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ping_auth_register_sso_account_layout;
    }

    @Override
    protected void initViews(View view) {
        View closeButton = view.findViewById(R.id.ping_auth_close_btn);
        ValneLioRootActivity.setCloseAction(closeButton, this);
        chatButton = (ImageView) view.findViewById(R.id.ping_auth_chat_btn);
        findUserButton = (Button) view.findViewById(R.id.find_user_btn);
        titleView = (TextView)view.findViewById(R.id.tv_signin_title);
        emailField = (EditTextWithError)view.findViewById(R.id.find_user_edit_field_container);
        logoView = view.findViewById(R.id.cwt_logo_hack);
        waitingContainer = (FrameLayout) view.findViewById(R.id.waiting_indicator_container);
        waitingIndicator = (WaitingIndicator)view.findViewById(R.id.waiting_indicator_view);
        // Each of the three indicator dots gets the white waiting icon as its background.
        waitingIndicator.findViewById(R.id.waiting_indicator_1).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_white));
        waitingIndicator.findViewById(R.id.waiting_indicator_2).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_white));
        waitingIndicator.findViewById(R.id.waiting_indicator_3).setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_icon_white));

        footerView = view.findViewById(R.id.ping_auth_footer);
    }

    @Override
    protected void setupViews() {
        // Set before the first trackScreen so getTrackingScreenName has a value to switch on.
        eventType = RegistrationEventType.RegistrationScreenDisplayed;
        trackScreen();
        c.B(chatButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSupportFeedback();
            }
        });
        c.B(findUserButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        SearchFieldState prefs = new SearchFieldState(getString(R.string.settings_email_title), null,false, R.drawable.edit_text_with_error_email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, false);
        emailField.setPrefs(prefs);
        // The field is prefilled only when a saved username exists; otherwise it is left as the
        // layout provides it.
        String savedUsername = SettingsManager.getInstance(getContext()).getSavedUsername();
        if (!TextUtils.isEmpty(savedUsername)) {
            emailField.setText(savedUsername);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the indicator in case the fragment is destroyed while a request is still showing
        // it.
        if (waitingIndicator != null) {
            waitingIndicator.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }


    @Override
    public void onResume() {
        super.onResume();
        addProperty("Registration Screen \"Next\" Error Displayed", "");

        // After 1000 ms the keyboard opens on the email field only if this fragment is still the
        // top visible one, so it does not pop up over a screen pushed in the meantime.
        getHandler2().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment topFragment = getTopVisibleFragment();
                if (topFragment == ValneLioRegisterUserFragment.this) {
                    RootFragment.showKeyboard(emailField.getWrappedEditText());
                }
            }
        }, 1000);
    }

    /**
     * Restores the button and stops the indicator before the swap, then adds the transaction to
     * the back stack under the email-sent fragment's class name so Back returns here; nothing
     * happens if the fragment was destroyed before the posted task ran.
     */
    private void showEmailSentScreen(final ValneLioSendEmailResponse response, final String errorMessage) {
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                findUserButton.setVisibility(View.VISIBLE);
                waitingContainer.setVisibility(View.GONE);
                waitingIndicator.stop();
                Bundle arguments = new Bundle();
                FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
                // The email is read from the field again at this point rather than passed in from
                // the request.
                arguments.putString("PING_AUTH_EMAIL_KEY", emailField.getText());
                arguments.putSerializable("PING_AUTH_MESSAGE_TYPE", ValneLioEmailSentFragment.EmailSentMessageType.EmailSentRegistration);
                Fragment fragment = ValneLioEmailSentFragment.newInstance(arguments);
                String fragmentTag = ValneLioEmailSentFragment.class.getSimpleName();
                transaction.replace(R.id.content_frame, fragment, fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();
            }
        });
    }

    private void onNextClicked() {
        String email = emailField.getText();
        // Only a valid email reaches the network; anything else gets a client-side error on the
        // field and no request is sent.
        if (StringUtils.isValidEmail(email)) {
            eventType = RegistrationEventType.RegistrationScreenNextClick;
            // Saved before the request is sent, so it is kept whatever the request's outcome.
            SettingsManager.getInstance(getContext()).setLastTypedIdentifier(email);
            trackScreen();
            findUserButton.setVisibility(View.GONE);
            waitingContainer.setVisibility(View.VISIBLE);
            waitingIndicator.start();
            ValneLioManager.sendVerificationEmail(email, new ObjectCallback() {
                @Override
                public void onError(Throwable exception, HappyBaseError error, String status, ResponseBody response) {
                    // Log error to analytics.
                    eventType = RegistrationEventType.RegistrationScreenNextClickError;
                    // The error path also ends on the email-sent screen; the server status is kept
                    // only as the analytics error name.
                    addProperty("Error Name", status);
                    addProperty("Error Type", "Server");
                    showEmailSentScreen(null, status);
                    trackScreen();
                }
                @Override
                public void onObject(Object variable) {
                    // The cast expects sendVerificationEmail to deliver a
                    // ValneLioSendEmailResponse; any other type throws ClassCastException.
                    ValneLioSendEmailResponse response = (ValneLioSendEmailResponse)variable;
                    handleSuccess(response);
                }

                public void handleSuccess(ValneLioSendEmailResponse response) {
                    showEmailSentScreen(response, null);
                }
            });
        }
        else
        {
            eventType = RegistrationEventType.RegistrationScreenNextClickError;
            addProperty("Error Name", getString(R.string.ping_auth_please_enter_valid_email));
            addProperty("Error Type", "Client");
            emailField.showError(getString(R.string.ping_auth_please_enter_valid_username));
            trackScreen();
        }
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        animateFooter(true);
    }

    /**
     * Fades the footer's alpha from 0 to 1 over 200 ms when fadeIn is true, or from 1 to 0 over 50
     * ms otherwise; visibility is set first because onKeyboardShown leaves it GONE.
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
        animator.setDuration(fadeIn? 200L : 50L);
        animator.start();
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();

        // Alpha is zeroed so the next fade-in started in onKeyboardHidden begins from fully
        // transparent.
        footerView.setAlpha(0);
        footerView.setVisibility(View.GONE);

    }
}
