/*
 * Shows a dialog in one of two layouts chosen by the popup type argument. One is a redirect screen
 * with an 8-second countdown that starts SSO authorization when it runs out. The other is a
 * need-help screen that offers retry, troubleshooting, login or registration. onViewReady reads
 * the user state, popup type and login type from the arguments and sets up tracking, texts and
 * visibility for each combination. onClick cancels the countdown, sets screenEvent, runs the
 * chosen action, then reports and dismisses. getScreenName maps screenEvent to the reported name.
 */
package ssoauth.ui;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.Refreshable;
import com.welderel.ui.fragments.RootDialogFragment;

import java.text.DecimalFormat;

import valnelio.ui.ValneLioEmailSentFragment;

import ssoauth.helpers.AuthenticationManager;
import ssoauth.helpers.ValneLioUiHandler;
import ssoauth.models.UserStateResponse;

public class ValneLioSsoRedirectPopupFragment extends RootDialogFragment implements View.OnClickListener {

    private ImageView closeImage, popupImage;
    private TextView titleText, subText, upperButton, lowerButton, orText, bottomLink;
    private ProgressBar progressBar;
    /**
     * loginType and popupType come from the arguments and steer both the layout and click
     * handling; screenEvent selects the name getScreenName reports.
     */
    private String screenEvent, loginType, popupType;
    /**
     * Created only by startCountdown, which runs just for the redirect type; cancelTimer checks
     * for null because of this.
     */
    private CountDownTimer countDownTimer;
    private Refreshable listener;
    private ValneLioUiHandler ssoHelper;
    private UserStateResponse userState;

    // Records how long the popup was shown and how the redirect started, then continues to SSO
    private void trackRedirect(boolean isClicked) {
        // Progress holds the milliseconds elapsed in the countdown. For example, progress 3520
        // becomes 3.52 and is formatted as "3.52 sec."; the pattern drops trailing zeros, so 8000
        // gives "8 sec.".
        double secDisplay = progressBar.getProgress() / 1000.0;
        DecimalFormat df = new DecimalFormat("##.###");
        addProperty("Display Time", df.format(secDisplay) + " sec.");
        addProperty("Redirect Method", isClicked ? "Click" : "Automatic");
        // Only adds properties and starts authorization; callers send the report afterwards with
        // trackReport so these properties go with it.
        continueSsoRedirect();
    }

    /**
     * Unlike continueSsoRedirect, this neither sets nor saves ssoLoginFlow, and it passes true
     * instead of false to startAuthorization.
     */
    private void proceedWithSso() {
        ssoHelper.setCallbacks(listener);
        ssoHelper.startAuthorization(userState, true);
    }

    private void startTroubleshoot() {
        // Saved before the page opens so the stored state records a troubleshoot flow; onViewReady
        // clears the flag again whenever a need-help popup is shown.
        userState.ssoTroubleshootFlow = true;
        AuthenticationManager.getInstance().saveUserState(userState, getBaseActivity());
        ssoHelper.openTroubleshootPage();
    }

    private void retryRedirect() {
        // A retry from the need-help screen takes the same path as an automatic or clicked
        // redirect.
        continueSsoRedirect();
    }

    public static ValneLioSsoRedirectPopupFragment newInstance(Bundle bundle) {
        ValneLioSsoRedirectPopupFragment fragment = new ValneLioSsoRedirectPopupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed avoids an exception when the host has already saved
        // its state, though the added dialog may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void sendRegistrationEmail() {
        ssoHelper.showEmailSentScreen(userState.username, ValneLioEmailSentFragment.EmailSentMessageType.EmailSentRegistration);
    }

    private void startCountdown() {
        // Runs for 8000 ms and ticks every 20 ms; each tick sets progress to the elapsed time, so
        // 2000 ms left gives a progress of 6000.
        countDownTimer = new CountDownTimer(8000L, 20L) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress((int) (8000L - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // When the countdown runs out it reports the same event as a proceed click, but
                // with the redirect method set to Automatic.
                screenEvent = "SsoRedirectScreenProceedBtnClicked";
                trackRedirect(false);
                trackReport();
                dismiss();
            }
        };
        countDownTimer.start();
    }

    private void continueSsoRedirect() {
        // The flag is saved to the stored state before authorization starts.
        userState.ssoLoginFlow = true;
        AuthenticationManager.getInstance().saveUserState(userState, getBaseActivity());
        ssoHelper.setCallbacks(listener);
        ssoHelper.startAuthorization(userState, false);
    }


    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public String getScreenName() {
        // The displayed redirect event and any key not listed share the default name.
        switch (screenEvent) {
            case "SsoRedirectScreenProceedBtnClicked":
                return "Redirect to SSO \"proceed\" clicked";
            case "NeedHelpSsoScreenDisplayed":
                return "SSO Help Screen Displayed";
            case "NeedHelpSsoScreenRetryClicked":
                return "SSO Help Screen \"Retry\" Clicked";
            case "NeedHelpSsoScreenTroubleshootClicked":
                return "SSO Help Screen \"Troubleshoot\" Clicked";
            case "NeedHelpSsoScreenRegisterClicked":
                return "SSO Help Screen \"myCWT Registration\" Clicked";
            case "NeedHelpSsoScreenLoginClicked":
                return "SSO Help Screen \"myCWT Login\" Clicked";
            case "NeedHelpSsoScreenCloseClicked":
                return "SSO Help Screen \"Close Button\" Clicked";
            case "SsoRedirectScreenDisplayed":
            default:
                return "Redirect to SSO screen displayed";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ping_auth_sso_redirect_popup;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void initViews(View root) {
        closeImage = root.findViewById(R.id.sso_redirect_close);
        popupImage = root.findViewById(R.id.sso_redirect_image);
        titleText = root.findViewById(R.id.sso_redirect_title);
        subText = root.findViewById(R.id.sso_redirect_sub_text);
        upperButton = root.findViewById(R.id.sso_redirect_upper_btn);
        progressBar = root.findViewById(R.id.sso_redirect_progress_bar);
        // Tints the progress drawable with the redirect colour.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_redirect_progress_bar), PorterDuff.Mode.SRC_IN);
        lowerButton = root.findViewById(R.id.sso_redirect_lower_btn);
        lowerButton.setBackground(getResources().getDrawable(R.drawable.redirect_popup_white_btn_bg));
        orText = root.findViewById(R.id.sso_redirect_or);
        bottomLink = root.findViewById(R.id.sso_redirect_bottom_link);
    }

    @Override
    protected void onViewReady(View view) {
        ssoHelper = new ValneLioUiHandler(getBaseActivity());
        // Both loginType and popupType are used as switch keys below, so the bundle must contain
        // them.
        userState = getArguments().getParcelable("PING_AUTH_USER_STATE");
        popupType = getArguments().getString("PING_AUTH_SSO_POPUP_TYPE");
        loginType = getArguments().getString("PING_AUTH_SSO_POPUP_LOGIN_TYPE");

        // A login type not listed here adds no Screen Type property.
        switch (loginType) {
            case "ValneLioSsoPopupTypeSsoOnly":
                addProperty("Screen Type", "SSO Only");
                break;
            case "ValneLioSsoPopupTypeNotRegistered":
                addProperty("Screen Type", "with myCWT registration");
                break;
            case "ValneLioSsoPopupTypeRegistered":
                addProperty("Screen Type", "with myCWT login");
                break;
        }

        // A popup type not listed here skips both layout setups.
        switch (popupType) {
            case "ValneLioSsoPopupTypeNeedHelp":
                screenEvent = "NeedHelpSsoScreenDisplayed";
                String reason = getArguments().getString("PING_AUTH_SSO_POPUP_NEED_HELP_DISPLAY_REASON");
                addProperty("Display Reason", reason);
                String errorReason = getArguments().getString("PING_AUTH_SSO_POPUP_NEED_HELP_DISPLAY_REASON_ERROR");
                addProperty("Error description", errorReason);
                // The need-help screen is reported here, with the display reason and error
                // description attached, before the layout is filled in.
                trackReport();

                // Turns off the troubleshoot flag that startTroubleshoot sets, so each need-help
                // display starts with it off.
                userState.ssoTroubleshootFlow = false;
                AuthenticationManager.getInstance().saveUserState(userState, getBaseActivity());

                closeImage.setVisibility(View.VISIBLE);
                c.B(closeImage, this);
                popupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_need_help_popup_keys));
                titleText.setText(getString(R.string.ping_auth_sso_popup_need_help_title));
                subText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // Registered and not-registered users get a lower troubleshoot button in addition
                // to the upper login or registration button. SSO-only users get just the upper
                // button, and onClick maps it to troubleshooting.
                switch (loginType) {
                    case "ValneLioSsoPopupTypeRegistered":
                        subText.setText(getString(R.string.ping_auth_sso_popup_need_help_login_sub_text));
                        upperButton.setText(getString(R.string.ping_auth_sso_popup_need_help_upper_registered_btn));
                        lowerButton.setVisibility(View.VISIBLE);
                        lowerButton.setText(getString(R.string.ping_auth_sso_popup_need_help_upper_sso_only_btn));
                        c.B(lowerButton, this);
                        break;
                    case "ValneLioSsoPopupTypeNotRegistered":
                        subText.setText(getString(R.string.ping_auth_sso_popup_need_help_reg_sub_text));
                        upperButton.setText(getString(R.string.ping_auth_sso_popup_need_help_upper_not_registered_btn));
                        lowerButton.setVisibility(View.VISIBLE);
                        lowerButton.setText(getString(R.string.ping_auth_sso_popup_need_help_upper_sso_only_btn));
                        c.B(lowerButton, this);
                        break;
                    case "ValneLioSsoPopupTypeSsoOnly":
                        subText.setText(getString(R.string.ping_auth_sso_popup_need_help_sso_only_sub_text));
                        upperButton.setText(getString(R.string.ping_auth_sso_popup_need_help_upper_sso_only_btn));
                        lowerButton.setVisibility(View.GONE);
                        break;
                }

                orText.setVisibility(View.GONE);
                bottomLink.setVisibility(View.VISIBLE);
                bottomLink.setText(getString(R.string.ping_auth_sso_popup_need_help_try_again));
                c.B(bottomLink, this);

                break;
            case "ValneLioSsoPopupTypeRedirect":
                screenEvent = "SsoRedirectScreenDisplayed";
                trackReport();
                // INVISIBLE rather than GONE keeps the close icon's space, so the layout matches
                // the need-help variant.
                closeImage.setVisibility(View.INVISIBLE);
                popupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_redirect_popup_phone));
                titleText.setText(getString(R.string.ping_auth_sso_popup_redirect_title));
                subText.setVisibility(View.GONE);
                upperButton.setText(getString(R.string.ping_auth_sso_popup_redirect_upper_btn));
                progressBar.setVisibility(View.VISIBLE);
                // The countdown starts as soon as the redirect layout is shown.
                startCountdown();
                lowerButton.setVisibility(View.GONE);
                switch (loginType) {
                    case "ValneLioSsoPopupTypeRegistered":
                        orText.setVisibility(View.VISIBLE);
                        bottomLink.setVisibility(View.VISIBLE);
                        bottomLink.setText(getString(R.string.ping_auth_sso_popup_redirect_link_registered));
                        c.B(bottomLink, this);
                        break;
                    case "ValneLioSsoPopupTypeNotRegistered":
                        orText.setVisibility(View.VISIBLE);
                        bottomLink.setVisibility(View.VISIBLE);
                        bottomLink.setText(getString(R.string.ping_auth_sso_popup_redirect_link_not_registered));
                        c.B(bottomLink, this);
                        break;
                    // SSO-only users see no link, so only the upper button or the countdown can
                    // start the redirect.
                    case "ValneLioSsoPopupTypeSsoOnly":
                        orText.setVisibility(View.GONE);
                        bottomLink.setVisibility(View.GONE);
                        break;
                }
                break;
        }
        c.B(upperButton, this);
    }

    @Override
    public boolean shouldReportOnPause() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Cancelling first stops onFinish from also starting authorization and reporting after a
        // click.
        cancelTimer();
        switch (view.getId()) {
            case R.id.sso_redirect_close:
                // Close only records the event; the shared report and dismiss below finish it.
                screenEvent = "NeedHelpSsoScreenCloseClicked";
                break;
            case R.id.sso_redirect_bottom_link:
                switch (popupType) {
                    case "ValneLioSsoPopupTypeNeedHelp":
                        screenEvent = "NeedHelpSsoScreenRetryClicked";
                        retryRedirect();
                        break;
                    case "ValneLioSsoPopupTypeRedirect":
                        screenEvent = "SsoRedirectScreenProceedBtnClicked";
                        // No SSO-only case is needed here because that login type hides the bottom
                        // link.
                        switch (loginType) {
                            case "ValneLioSsoPopupTypeRegistered":
                                proceedWithSso();
                                break;
                            case "ValneLioSsoPopupTypeNotRegistered":
                                sendRegistrationEmail();
                                break;
                        }
                        break;
                }
                break;
            case R.id.sso_redirect_upper_btn:
                switch (popupType) {
                    case "ValneLioSsoPopupTypeNeedHelp":
                        switch (loginType) {
                            case "ValneLioSsoPopupTypeRegistered":
                                screenEvent = "NeedHelpSsoScreenLoginClicked";
                                proceedWithSso();
                                break;
                            case "ValneLioSsoPopupTypeNotRegistered":
                                screenEvent = "NeedHelpSsoScreenRegisterClicked";
                                sendRegistrationEmail();
                                break;
                            case "ValneLioSsoPopupTypeSsoOnly":
                                screenEvent = "NeedHelpSsoScreenTroubleshootClicked";
                                startTroubleshoot();
                                break;
                        }
                        // The need-help upper button reports and dismisses here, then returns so
                        // the shared report at the end does not run a second time.
                        trackReport();
                        dismiss();
                        return;
                    case "ValneLioSsoPopupTypeRedirect":
                        screenEvent = "SsoRedirectScreenProceedBtnClicked";
                        // Passing true records Click as the redirect method; the report and
                        // dismiss below follow.
                        trackRedirect(true);
                        break;
                }
                break;
            case R.id.sso_redirect_lower_btn:
                // The lower button is shown only on need-help screens for registered and
                // not-registered users.
                screenEvent = "NeedHelpSsoScreenTroubleshootClicked";
                startTroubleshoot();
                break;
        }
        trackReport();
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep ticking into views that are gone.
        cancelTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the popup. shouldReportOnPause returns false, so this path
        // sends no extra report.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog spans the screen width minus fixed margins; for example, a 1080-pixel screen
        // with 96 pixels of margins gives 984.
        int width = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(R.dimen.sso_redirect_popup_width_margins);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.redirect_popup_background_without_corners));
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here because it must be set before the dialog's
        // content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not close the dialog, so it ends only through its buttons, the countdown
        // or a pause.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
