/*
 * Runs the first onboarding screen: a looping background video, a work-email field with a terms
 * checkbox, and a Continue button that looks up the account state for the typed email. Continue
 * goes through fetchUserState, then a UserStateLoader callback, then handleUserState (posted to
 * the handler), then processSsoUserState, which lets ValneLioUiHandler pick a popup;
 * trackFlowResult records analytics and saves the state with a derived flowId. The SsoFlowListener
 * callbacks then show redirect, multiple-account or email-sent fragments over this screen.
 * setLoadingState swaps the button for a spinner while a lookup runs, and the eventName field
 * decides which name trackScreen reports. Repeated logo taps can open a server dialog that fills
 * the email field and turns on debug labels.
 */
package com.welderel.onboarding;

import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.galletix.utils.views.EditTextWithError;
import com.galletix.utils.views.SearchFieldState;
import com.galletix.viewmodels.LiveDataViewModel;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.CredentialsChooserListDialog;
import com.utils.common.app.ServerDialogs;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.Refreshable;
import com.welderel.api.ApiStubs;
import com.welderel.common.utils.StringUtils;
import com.welderel.databinding.FragmentWelcomeBinding;
import com.welderel.ui.fragments.RootFragment;

import valnelio.data.ValneLioManager;
import valnelio.ui.ValneLioEmailSentFragment;
import valnelio.ui.ValneLioErrorFragment;

import ssoauth.helpers.AuthenticationManager;
import ssoauth.helpers.ValneLioUiHandler;
import ssoauth.helpers.userstate.UserStateCallback;
import ssoauth.helpers.userstate.UserStateLoader;
import ssoauth.models.UserStateResponse;
import ssoauth.ui.ValneLioSsoMultipleAccountsFragment;
import ssoauth.ui.ValneLioSsoRedirectPopupFragment;
import ssoauth.ui.SsoFlowListener;

public class WelcomeToCwtFragment extends RootFragment
        implements TextWatcher, View.OnClickListener, SsoFlowListener {

    public static final String TAG = "WelcomeToCwtFragment";

    /**
     * Set in createCustomView; every view access goes through it, so no method here may run before
     * the view is created.
     */
    FragmentWelcomeBinding binding;

    /**
     * Read by getTrackingScreenName; onResume sets it to the displayed event and trackFlowResult
     * to the Continue event, and it keeps its value until one of them changes it.
     */
    private String eventName = "WelcomeScreenDisplayed";
    /**
     * Static, so every instance shares it and each newInstance call overwrites it; onResume checks
     * it to skip display tracking when the screen is reached through an authorization response.
     */
    private static Intent pendingIntent;

    /**
     * Shared by the main terms checkbox and the checkboxes that ApiStubs.bindCheckListener wires
     * up.
     */
    CompoundButton.OnCheckedChangeListener termsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // Once ticked, the box is disabled so the user cannot untick it.
            if (isChecked) {
                buttonView.setEnabled(false);
            }

            // ApiStubs.isChecked gets the whole binding, so the button follows the combined state
            // of all bound checkboxes, not just the one that fired.
            boolean isAllChecked = ApiStubs.isChecked(binding);
            binding.continueButton.setEnabled(isAllChecked);

            if (isAllChecked) {
                MainVariantProvider.getMainVariant().getThirdPartyToolsManager()
                        .onTermsOfUseApproved(getActivity().getApplicationContext());
            }
        }
    };
    /**
     * Counts every logo tap; it goes back to 0 only when the chooser opens.
     */
    private int logoTapCount;
    /**
     * Reset on each onResume; PlaybackListener starts or restarts the video only within 60000 ms
     * of this time.
     */
    private long playbackStartTime;
    /**
     * When true, onResume runs processSsoUserState again with the cached user state.
     */
    private boolean resumeSsoCheck;
    private Refreshable ssoSession;
    /**
     * Set when the keyboard pushed the credentials container up, so hiding the keyboard restores
     * the margin only in that case.
     */
    private boolean movedUpForKeyboard;
    /**
     * Starts false; showCredentialChooser sets it to true and nothing here sets it back.
     */
    private boolean debugMenuEnabled;

    public WelcomeToCwtFragment() {
        super();
        logoTapCount = 0;
        playbackStartTime = 0;

        // Flag, determines whether we allow switching environments
        debugMenuEnabled = false;
        resumeSsoCheck = false;
        ssoSession = null;
        movedUpForKeyboard = false;
    }

    /**
     * The intent goes into the shared static field, not into the arguments bundle, which stays
     * empty.
     */
    public static WelcomeToCwtFragment newInstance(Intent intent) {
        pendingIntent = intent;
        WelcomeToCwtFragment fragment = new WelcomeToCwtFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean usesLayoutListener() {
        return true;
    }

    public boolean requiresLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        binding = FragmentWelcomeBinding.inflate(inflater, container, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews(View rootView) {
        // Views are accessed through the binding
    }

    @Override
    protected void setupViews() {
        // The package name and drawables below need the activity, so without one no view is set
        // up.
        if (getActivity() == null) {
            return;
        }
        String VIDEO_SRC = "android.resource://" + getActivity().getPackageName() + "/"+R.raw.ping_animation_1;
        Uri video = Uri.parse(VIDEO_SRC);

        binding.backgroundVideo.setVideoURI(video);
        // AUDIOFOCUS_NONE keeps the background video from taking audio focus away from other apps.
        binding.backgroundVideo.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        fitVideoToScreen();

        EditTextWithError workEmail = binding.enterWorkEmailContainer.workEmailInput;
        SearchFieldState prefs = new SearchFieldState(getString(R.string.welcome_screen_enter_work_email_hint), "", false, -1, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true);
        workEmail.setPrefs(prefs);
        // The fragment is its own watcher; only onTextChanged acts, hiding the inline error as
        // soon as the text changes.
        workEmail.getWrappedEditText().addTextChangedListener(this);

        updateDebugInfo();
        binding.continueButton.setText(getString(R.string.ping_auth_sso_continue));
        // The observer is registered only when AppLog.isNotDebugBuild() is true; each emitted
        // string just refreshes the debug labels, which stay hidden until debugMenuEnabled is set.
        if (AppLog.isNotDebugBuild()) {
            LiveDataViewModel model = new ViewModelProvider(this.getActivity()).get(LiveDataViewModel.class);
            model.getLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    updateDebugInfo();
                }
            });
        }
        binding.continueButton.setOnClickListener(this);
        binding.cwtLogo.setOnClickListener(this);

        binding.waitingIndicatorContainer.findViewById(R.id.waiting_indicator_1).setBackground(AppCompatResources.getDrawable(getActivity(), R.drawable.waiting_icon_grayish_white));
        binding.waitingIndicatorContainer.findViewById(R.id.waiting_indicator_2).setBackground(AppCompatResources.getDrawable(getActivity(), R.drawable.waiting_icon_grayish_white));
        binding.waitingIndicatorContainer.findViewById(R.id.waiting_indicator_3).setBackground(AppCompatResources.getDrawable(getActivity(), R.drawable.waiting_icon_grayish_white));

        binding.termsBlock.termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping the terms text ticks the checkbox and so fires termsCheckedListener;
        // LinkMovementMethod keeps links inside the text tappable.
        binding.termsBlock.termsText.setOnClickListener(this::acceptTerms);

        // With no visible checkbox there are no terms to accept, so Continue starts enabled;
        // otherwise it waits for the listener.
        binding.continueButton.setEnabled(binding.termsBlock.termsCheckbox.getVisibility() != View.VISIBLE);
        binding.termsBlock.termsCheckbox.setOnCheckedChangeListener(termsCheckedListener);
        ApiStubs.bindCheckListener(binding, termsCheckedListener);

        AccessibilityUtils.setButtonDescription(binding.continueButton);
    }


    private void acceptTerms(View v) {
        binding.termsBlock.termsCheckbox.setChecked(true);
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    // Loops the background video for a limited time and shows a placeholder when playback fails.
    class PlaybackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

        /**
         * Once an error is reported, this instance stops starting the video; onResume builds a
         * fresh listener, which clears the flag.
         */
        private boolean playbackFailed;

        PlaybackListener() {
            playbackFailed = false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playbackFailed) {
                return;
            }

            // The video always rewinds, but restarts only inside the window; if playback resumed
            // at time t, a completion at t+59 s loops again while one at t+61 s leaves the video
            // stopped on its first frame.
            binding.backgroundVideo.seekTo(0);
            if (System.currentTimeMillis() - playbackStartTime < 60000L) {
                binding.backgroundVideo.start();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error handled, so MediaPlayer does not go on to call
            // onCompletion; the placeholder replaces the video, and a failure while stopping is
            // only logged.
            try {
                playbackFailed = true;
                binding.backgroundVideo.stopPlayback();
                binding.videoPlaceHolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "Failed to stop playback on error", e);
            }

            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The placeholder hides only once the player reports info while actually playing, so
            // it covers the view until the first frames appear.
            if (!playbackFailed && mp.isPlaying()) {
                binding.videoPlaceHolder.setVisibility(View.INVISIBLE);
            }

            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (!playbackFailed && System.currentTimeMillis() - playbackStartTime < 60000L) {
                binding.backgroundVideo.start();
            }
        }
    }

    /**
     * Scales the video to cover the whole screen at a fixed aspect ratio, bottom-aligned, and
     * crops the overflow with negative margins.
     */
    private void fitVideoToScreen() {
        float videoAspectRatio = 0.5622189f;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
       float height = displayMetrics.heightPixels;
        float width = displayMetrics.widthPixels;
        float videoWidth, videoHeight;

        // On 1080x2400 the screen ratio 0.45 is below the video ratio, so the height wins:
        // videoHeight 2400, videoWidth about 1349.3; on 1200x1920 (ratio 0.625) the width wins:
        // videoWidth 1200, videoHeight about 2134.4.
        if (videoAspectRatio <= width / height) {
            // limited by narrow width; restrict to full width
            videoWidth = width;
            videoHeight = width / videoAspectRatio;
        } else {
            // limited by short height; restrict to full height
            videoWidth = videoAspectRatio * height;
            videoHeight = height;
        }
        int intHeight = (int)(videoHeight - height);
        // The cast runs before the division, so 1349.3 - 1080 = 269.3 becomes 269 and then 134
        // after integer division.
        int intWidth = (int)(videoWidth - width)/2;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) videoWidth, (int) videoHeight);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Horizontal overflow is split between both sides, while vertical overflow goes only into
        // a negative top margin, so with bottom alignment only the top is cropped (214 px in the
        // 1200x1920 case).
        rlp.setMargins(-intWidth, -intHeight, -intWidth, 0);

        binding.backgroundVideo.setLayoutParams(rlp);
    }

    /**
     * A null userState means the lookup failed; the destroyed and activity checks keep a late
     * callback from touching a dead view.
     */
    private void handleUserState(final UserStateResponse userState) {
        if (isDestroyed() || getActivity() == null) {
            return;
        }

        // Runs on the handler; the destroyed check is repeated because the fragment can be
        // destroyed between post and run.
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }

                // errorName is only reported when the state or its userStatus is missing;
                // otherwise trackFlowResult ignores it.
                String errorName = getString(R.string.ping_auth_login_failed_generic_error);
                if (userState != null && userState.userStatus != null) {
                    processSsoUserState(userState);
                } else {
                    showErrorFragment(errorName);
                }

                // Loading ends on both branches, after the popup or error screen has been
                // requested.
                setLoadingState(false);
                trackFlowResult(userState, errorName, "Server");
            }
        });

    }

    /**
     * The error fragment is added on top of content_frame instead of replacing this one, with a
     * back-stack entry so Back returns here; commitAllowingStateLoss lets it commit even after the
     * activity has saved its state.
     */
    private void showErrorFragment(String errorMsg) {
        FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString("REPORT_ERROR_NAME", "onUserState - user status response is NULL: " + errorMsg);
        ValneLioErrorFragment valneLioErrorFragment = ValneLioErrorFragment.newInstance(args);
        transaction.add(R.id.content_frame, valneLioErrorFragment, "");
        transaction.addToBackStack("").commitAllowingStateLoss();
    }

    /**
     * Called from handleUserState and, with the cached state, from onResume; ssoSession stays null
     * until setSsoSession is called, and a null userState returns before any popup is shown.
     */
    public void processSsoUserState(UserStateResponse userState) {
        ValneLioUiHandler uiHandler = new ValneLioUiHandler(getBaseActivity());
        uiHandler.setCallbacks(ssoSession);
        if (userState == null) {
            return;
        }

        uiHandler.showPopup(this, uiHandler.getPopupType(userState), userState);
        AppLog.debugFormat2Args("ValneLio", "onUserStateResult: status = %s, pre-populate = %s", userState.userStatus, userState.autoFill);
    }

    /**
     * The error is cleared and loading shown before the request; onError and onSuccess end loading
     * through handleUserState, while onMissingUsername ends it itself.
     */
    private void fetchUserState(final String email) {
        hideEmailError();
        setLoadingState(true);

        UserStateLoader.create(email).fetch(new UserStateCallback() {
            @Override
            public void onError(RequestError error) {
                AppLog.debug(TAG, "getUserState onError");
                // No destroyed check here, since handleUserState does it before touching views.
                handleUserState(null);
            }

            @Override
            public void onSuccess(final UserStateResponse userState) {
                AppLog.debug(TAG, "getUserState onValidResponse");
                if (isDestroyed() || getActivity() == null) {
                    return;
                }
                // Only a successful lookup stores the email; prefillUsername and
                // onRegistrationEmailRequested read it back later.
                SettingsManager.getInstance(getContext()).setLastTypedIdentifier(email);
                handleUserState(userState);
            }

            @Override
            public void onMissingUsername() {
                if (isDestroyed() || getActivity() == null) {
                    return;
                }

                // Shows the inline error, announces it for accessibility and tracks it with the
                // Client error type instead of opening the error screen.
                hideKeyboard();
                setLoadingState(false);
                binding.enterWorkEmailContainer.emailErrorView.setVisibility(View.VISIBLE);
                binding.enterWorkEmailContainer.workEmailInput.showErrorAnimated(getString(R.string.ping_auth_please_enter_valid_email));
                binding.enterWorkEmailContainer.workEmailInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);

                trackFlowResult(null, getString(R.string.ping_auth_please_enter_valid_email), "Client");
            }
        });
    }

    private void hideEmailError() {
        binding.enterWorkEmailContainer.workEmailInput.clearError();
        binding.enterWorkEmailContainer.emailErrorView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Do nothing required
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Do nothing required
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        binding.enterWorkEmailContainer.emailErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.cwt_logo) {
            ++logoTapCount;

            // The count rises on every tap but only a tap that passes this check can open the
            // chooser: either logging is disabled or the trimmed field text equals the fixed
            // string; four taps while the check fails followed by one that passes still reach 5.
            if (!AppLog.isEnabled() || (StringUtils.isNotBlank(binding.enterWorkEmailContainer.workEmailInput.getText()) && "wmlwml".equals(binding.enterWorkEmailContainer.workEmailInput.getText().trim()))) {
                if (logoTapCount >= 5) {
                    showCredentialChooser();
                    logoTapCount = 0;
                }
            }
        } else if (id == R.id.fragment_welcome_continue_btn) {
            // Without a network the request is never sent and no loading state is shown.
            if (!NetworkUtils.ensureNetworkConnectedShort(getContext())) {
                return;
            }
            fetchUserState(binding.enterWorkEmailContainer.workEmailInput.getText());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the screen pauses mid-request, the spinner stops and the button comes back.
        if (binding.backgroundVideo.isPlaying()) {
            binding.backgroundVideo.pause();
        }

        hideKeyboard();
        binding.waitingIndicator.getRoot().stop();
        setLoadingState(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The displayed event is skipped when the shared pending intent is an authorization
        // response.
        if (!AuthenticationManager.getInstance().isAuthorizationResponse(pendingIntent)) {
            eventName = "WelcomeScreenDisplayed";
            trackScreen();
        }

        // Each resume restarts the 60-second loop window.
        playbackStartTime = System.currentTimeMillis();
        if (binding.backgroundVideo.isPlaying()) {
            binding.backgroundVideo.resume();
        } else {
            binding.backgroundVideo.start();
        }

        // A new listener on every resume clears any earlier playbackFailed flag.
        PlaybackListener playbackListener = new PlaybackListener();
        binding.backgroundVideo.setOnCompletionListener(playbackListener);
        binding.backgroundVideo.setOnPreparedListener(playbackListener);

        try {
            // NoSuchMethodError is caught so platforms whose VideoView lacks this method still
            // play the video.
            binding.backgroundVideo.setOnInfoListener(playbackListener);
        } catch (NoSuchMethodError ignored) {
            // Ignored: playback works without the info listener
        }

        try {
            binding.backgroundVideo.setOnErrorListener(playbackListener);
        } catch (Throwable t) {
            AppLog.errorWithThrowable(TAG, "Failed to set OnErrorListener", t);
        }

        prefillUsername();
        hideKeyboard();

        if (resumeSsoCheck) {
            processSsoUserState(AuthenticationManager.getInstance().getCachedUserState(getActivity()));
        }
    }

    private void prefillUsername() {
        // The last typed identifier is preferred; the primary email is used only when it is blank.
        String prefillUsername = SettingsManager.getInstance(getActivity()).getLastTypedIdentifier();
        if (StringUtils.isBlank(prefillUsername)){
            prefillUsername = SettingsManager.getInstance(getActivity()).getPrimaryEmail();
        }

        if (!StringUtils.isBlank(prefillUsername)) {
            binding.enterWorkEmailContainer.workEmailInput.setText(prefillUsername);
            addBooleanProperty("Username field pre-populated", true);
        } else {
            addBooleanProperty("Username field pre-populated", false);
        }
    }

    /**
     * Builds the analytics properties for a Continue result; a missing state or status records the
     * error name, type and typed email instead of a flow.
     */
    private void trackFlowResult(UserStateResponse userState, String errorName, String errorType) {
        // Tracking
        eventName = "WelcomeScreenContinueBtnClicked";
        addProperty("Flow Type", "Token");

        if (userState == null || userState.userStatus == null) {
            addProperty("Error Name", errorName);
            addProperty("Error Type", errorType);
            addProperty("Email Address", binding.enterWorkEmailContainer.workEmailInput.getText());
        } else {
            String flowId;
            // Registered statuses count as Login, unregistered ones as Registration, and any other
            // status as unknown.
            switch (userState.userStatus) {
                case "SINGLE_ACCOUNT_REGISTERED":
                case "MULTIPLE_ACCOUNTS_NOT_ALL_UNREGISTERED":
                    flowId = "Login";
                    break;
                case "SINGLE_ACCOUNT_NOT_REGISTERED":
                case "MULTIPLE_ACCOUNTS_ALL_UNREGISTERED":
                    flowId = "Registration";
                    break;
                default:
                    flowId = "unknown";
            }

            // The SSO override beats the status mapping: SINGLE_ACCOUNT_REGISTERED with at least
            // one mobile SSO detail and a chosen SSO-only user yields SSO, with SSO Only set to
            // Yes.
            if (userState.mobileSSODetails != null && userState.mobileSSODetails.length > 0 && userState.chosenSSOUser != null && userState.chosenSSOUser.ssoOnlyMobile) {
                flowId = "SSO";
                addProperty("SSO Only", "Yes");
            } else {
                addProperty("SSO Only", "No");
            }
            // flowId is written onto the response before it is saved, so the stored state carries
            // it.
            userState.flowId = flowId;

            AuthenticationManager.getInstance().saveUserState(userState, getBaseActivity());

            addProperty("Flow", flowId);
        }

        // eventName was set at the top, so this reports the Continue button click name.
        trackScreen();
    }

    @Override
    public String getTrackingScreenName() {
        // Any unrecognised eventName falls back to the displayed-screen name.
        switch (eventName) {
            case "WelcomeScreenContinueBtnClicked":
                return "Welcome Screen \"Continue\" Button Click";
            case "WelcomeScreenDisplayed":
                return "Welcome Screen Displayed";
            case "WelcomeScreenErrorDisplayed":
                return "Welcome Screen Error Displayed";
        }
        return "Welcome Screen Displayed";
    }

    public void setResumeSsoCheck(boolean resumeSsoCheck) {
        this.resumeSsoCheck = resumeSsoCheck;
    }

    public void setSsoSession(Refreshable sessionRefresher) {
        ssoSession = sessionRefresher;
    }

    private void updateDebugInfo() {
        // Does nothing until showCredentialChooser has set the flag; after that, tapping the
        // environment label reopens the chooser.
        if (debugMenuEnabled) {
            binding.debugEnvironment.setVisibility(View.VISIBLE);
            binding.debugEnvironment.setText(ServerEnvironments.getInstance().getAccountsBaseUrl());
            binding.buildEnvironment.setVisibility(View.VISIBLE);
            binding.buildEnvironment.setText("RC\nworldProductionRelease " + SettingsManager.getInstance(AppContext.getContext()).getAppVersion());
            binding.debugEnvironment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCredentialChooser();
                }
            });
        }
    }

    /**
     * The flag is set before the dialog opens, so updateDebugInfo in the callback shows the labels
     * even when no user is picked.
     */
    private void showCredentialChooser() {
        debugMenuEnabled = true;
        ServerDialogs.showServerDialog(getActivity(), new CredentialsChooserListDialog.UserSelectionListener() {
            @Override
            public void onUserSelected(CredentialsChooserListDialog.SimpleUser user) {
                if (user != null) {
                    FragmentManager fragmentManager = getFragmentManager();
                    // The dialog is found by the simple class name of
                    // CredentialsChooserListDialog; the chosen user's name then fills the email
                    // field.
                    fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(CredentialsChooserListDialog.class.getSimpleName())).commit();
                    binding.enterWorkEmailContainer.workEmailInput.setText(user.name);
                }
                updateDebugInfo();
            }
        }, getFragmentManager());
    }

    /**
     * Requires a non-null activity; runOnUiThread runs the body at once on the UI thread or posts
     * it from any other thread, so the lookup callbacks can call this.
     */
    private void setLoadingState(final boolean isLoading) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    binding.enterWorkEmailContainer.workEmailInput.setInputEnabled(false);
                    binding.continueButton.setVisibility(View.GONE);
                    binding.waitingIndicatorContainer.setVisibility(View.VISIBLE);
                    binding.waitingIndicator.getRoot().start();
                } else {
                    binding.enterWorkEmailContainer.workEmailInput.setInputEnabled(true);
                    binding.waitingIndicatorContainer.setVisibility(View.GONE);
                    binding.waitingIndicator.getRoot().stop();
                    binding.continueButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public String getScreenName() {
        return "Welcome Screens";
    }

    @Override
    public void onSsoLoginReady(String loginChallenge, UserStateResponse userState) {
        // The login challenge is passed on as the popup's login-type argument.
        showRedirectPopup(loginChallenge, userState);
    }

    @Override
    public void onDismiss() {
        showMultipleAccounts();
    }

    @Override
    public void onRegistrationEmailRequested() {
        // The verification email goes to the stored last typed identifier, not to the current field
        // text.
        String email = SettingsManager.getInstance(getContext()).getLastTypedIdentifier();
        // The email-sent screen is shown before the request is made, and the request gets a null
        // second argument.
        showEmailSent(email, ValneLioEmailSentFragment.EmailSentMessageType.EmailSentRegistration);
        ValneLioManager.sendVerificationEmail(email, null);
    }


    /**
     * Shown as a dialog tagged "redirect"; its listener is ssoSession, which may be null.
     */
    private void showRedirectPopup(String loginType, UserStateResponse userState) {
        Bundle args = new Bundle();
        args.putParcelable("PING_AUTH_USER_STATE", userState);
        args.putString("PING_AUTH_SSO_POPUP_TYPE", "ValneLioSsoPopupTypeRedirect");
        args.putString("PING_AUTH_SSO_POPUP_LOGIN_TYPE", loginType);

        ValneLioSsoRedirectPopupFragment f = ValneLioSsoRedirectPopupFragment.newInstance(args);
        f.setListener(ssoSession);
        f.show(getFragmentManager(), "redirect");
    }

    /**
     * Replaces the content frame with slide animations and a back-stack entry named by the new
     * fragment's tag, so Back returns to this screen.
     */
    public void showEmailSent(String emailAddress, ValneLioEmailSentFragment.EmailSentMessageType msgType) {
        Bundle args = new Bundle();
        FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.hotel_results_fragment_slide_in_right, R.anim.hotel_results_fragment_slide_out_left,
                R.anim.hotel_results_fragment_slide_in_left, R.anim.hotel_results_fragment_slide_out_right);

        args.putString("PING_AUTH_EMAIL_KEY", emailAddress);
        args.putSerializable("PING_AUTH_MESSAGE_TYPE", msgType);
        RootFragment f = ValneLioEmailSentFragment.newInstance(args);

        transaction.replace(R.id.content_frame, f, f.getTagName()).addToBackStack(f.getTagName()).commitAllowingStateLoss();
    }

    /**
     * Uses an empty arguments bundle and ssoSession as its listener.
     */
    private void showMultipleAccounts() {
        ValneLioSsoMultipleAccountsFragment f = ValneLioSsoMultipleAccountsFragment.newInstance(new Bundle());
        f.setListener(ssoSession);

        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.appear, R.anim.disappear)
                .replace(R.id.content_frame, f, f.getTagName())
                .addToBackStack(f.getTagName())
                .commitAllowingStateLoss();
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        adjustLogoMargin(true);
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        adjustLogoMargin(false);
    }

    /**
     * Moves the credentials container up when the keyboard would cover it and restores it after
     * the keyboard closes.
     */
    private void adjustLogoMargin(boolean isKeyboardShown) {

        View rootView = getView();
        if (rootView == null) {
            return;
        }
        // The 20 dp and 80 dp margins are converted to pixels; at density 3 they are 60 and 240
        // px.
        float magicMargin = 20 * getResources().getDisplayMetrics().density;
        float magicMarginKb = 80 * getResources().getDisplayMetrics().density;

        // Get the container's current location on screen
        int[] logoLocation = new int[2];
        binding.credentialsContainer.getLocationOnScreen(logoLocation);

        // Get the container's height
        float radius = binding.credentialsContainer.getHeight();

        // Get the root view's visible area
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        float circleBottom = logoLocation[1] + radius;

        // Keyboard shown and container bottom plus 60 px still above the visible bottom: nothing
        // moves; keyboard hidden but never moved up: nothing to restore.
        if ((isKeyboardShown && circleBottom + magicMargin < r.bottom) || (!isKeyboardShown && !movedUpForKeyboard)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) binding.credentialsContainer.getLayoutParams();

        // Showing sets the top margin to the small value and hiding restores the 80 dp one.
        if (isKeyboardShown) {
            movedUpForKeyboard = true;
            mlp.topMargin = (int) magicMargin;
        } else {
            movedUpForKeyboard = false;
            mlp.topMargin = (int) magicMarginKb;
        }
        binding.credentialsContainer.setLayoutParams(mlp);
    }

}
