/*
 * Chooses a login popup type such as "sso_login" or "cwt_register" from a user state response,
 * using its SSO details and user status. It then routes that type to a flow listener, to an
 * authorization request or to a screen. getPopupType can also write the chosen SSO detail back
 * into the state, and later steps receive that same state. The Refreshable set through
 * setCallbacks is handed to the redirect popup and to the authorization request, so it should be
 * set before either is used.
 */
package ssoauth.helpers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.RequestHelper;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.log.AppLog;
import com.welderel.Refreshable;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.fragments.RootFragment;

import valnelio.data.ValneLioManager;
import valnelio.ui.ValneLioEmailSentFragment;

import ssoauth.helpers.authrequest.AuthRequestFactory;
import ssoauth.models.MobileSsoDetail;
import ssoauth.models.UserStateResponse;
import ssoauth.ui.ValneLioSsoRedirectPopupFragment;
import ssoauth.ui.SsoFlowListener;

public class ValneLioUiHandler {
    private Refreshable callbacks;
    private BaseActivity activity;

    public ValneLioUiHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Without a detail, the user status decides between "cwt_register" and "cwt_login". A usable
     * SSO detail gives "sso_only" when ssoOnlyMobile is set, otherwise "sso_login" or
     * "sso_register" by isRegistered. Any other detail gives the "cwt" pair by isRegistered. For
     * example, a usable, registered detail that is not SSO-only gives "sso_login".
     */
    public String resolveLoginType(String status, MobileSsoDetail sso) {
        if (sso == null) {
            // no SSO detail is there to choose from!
            return buildTypeFromStatus(status, "cwt");
        }

        if (isUsableSso(sso)) {
            if (sso.ssoOnlyMobile) {
                return "sso" + "_only";
            }

            return appendLoginSuffix(sso.isRegistered, "sso");
        }

        return appendLoginSuffix(sso.isRegistered, "cwt");
    }

    /**
     * A pre-chosen user wins. With two or more details, a status starting with "MULTIPLE" gives
     * "sso_multiple"; any other status picks a user. One detail is used directly. No details falls
     * back to the status-based "cwt" type.
     */
    public String getPopupType(UserStateResponse state) {
        String type;

        MobileSsoDetail chosen = state.chosenSSOUser;
        if (chosen != null) {
            // use pre-selected SSO user
            type = resolveLoginType(state.userStatus, chosen);
        }
        else {
            // pick SSO user from `mobileSSODetails` or fall back to basic CWT
            MobileSsoDetail[] items = state.mobileSSODetails;
            if (items != null && items.length > 0) {
                if (items.length > 1) {
                    // If the user has associated SSO accounts for multiple accounts,
                    // show the user the multiple account selection screen.
                    String listType = "sso" + "_multiple";
                    // With two details and "MULTIPLE_ACCOUNTS_ALL_UNREGISTERED", the result is
                    // "sso_multiple". With "SINGLE_ACCOUNT_REGISTERED", a single user is selected
                    // from the list instead.
                    type = state.userStatus.startsWith("MULTIPLE") ? listType : selectChosenSsoUser(state);
                }
                else {
                    MobileSsoDetail ssoDetail = items[0];
                    // The lone detail is stored in the state so that later popup and authorization
                    // steps see the same choice.
                    state.chosenSSOUser = ssoDetail;
                    type = resolveLoginType(state.userStatus, ssoDetail);
                }
            }
            else {
                // we have no `mobileSSODetails` to work with
                type = buildTypeFromStatus(state.userStatus, "cwt");
            }
        }

        return type;
    }

    public void showPopup(SsoFlowListener callback, String popupType, UserStateResponse state) {
        // A null callback is accepted only for "cwt_login", since that branch starts authorization
        // without using the callback. Any other type returns here with nothing shown.
        if (!popupType.equals("cwt_login") && callback == null) {
            return;
        }

        final String CWT_SSO_TYPE_LOGIN = "cwt" + "_login", CWT_SSO_TYPE_REGISTER = "cwt" + "_register",
                SSO_SSO_TYPE_LOGIN = "sso" + "_login", SSO_SSO_TYPE_REGISTER = "sso" + "_register",
                SSO_SSO_TYPE_ONLY = "sso" + "_only", SSO_SSO_TYPE_MULTIPLE = "sso" + "_multiple";

        // An unrecognised type leaves the index at -1, which reaches the default branch and is
        // treated as SSO-only.
        int index = -1;
        if (popupType.equals(CWT_SSO_TYPE_LOGIN)) {
            index = 1;
        }
        else if (popupType.equals(CWT_SSO_TYPE_REGISTER)) {
            index = 2;
        }
        else if (popupType.equals(SSO_SSO_TYPE_LOGIN)) {
            index = 3;
        }
        else if (popupType.equals(SSO_SSO_TYPE_REGISTER)) {
            index = 4;
        }
        else if (popupType.equals(SSO_SSO_TYPE_ONLY)) {
            index = 5;
        }
        else if (popupType.equals(SSO_SSO_TYPE_MULTIPLE)) {
            index = 0;
        }

        switch (index) {
            case 0: // several SSO accounts
                // The multiple-account type only dismisses through the listener here; the account
                // list is not opened from this method.
                callback.onDismiss();
                break;
            case 1:
                startAuthorization(state, true);
                break;
            case 2:
                // CWT-only and not yet registered
                callback.onRegistrationEmailRequested();
                break;
            case 3: // SSO Registered
                callback.onSsoLoginReady("ValneLioSsoPopupTypeRegistered", state);
                break;
            case 4: // SSO Not Registered
                callback.onSsoLoginReady("ValneLioSsoPopupTypeNotRegistered", state);
                break;
            case 5: // SSO Only
            default:
                callback.onSsoLoginReady("ValneLioSsoPopupTypeSsoOnly", state);
                break;
        }

    }

    /**
     * The popup receives the state, a fixed redirect popup type and the given login type as
     * arguments, and uses the current callbacks as its listener.
     */
    public void showRedirectPopup(String loginType, UserStateResponse state) {
        Bundle args = new Bundle();
        args.putParcelable("PING_AUTH_USER_STATE", state);
        args.putString("PING_AUTH_SSO_POPUP_TYPE", "ValneLioSsoPopupTypeRedirect");
        args.putString("PING_AUTH_SSO_POPUP_LOGIN_TYPE", loginType);
        ValneLioSsoRedirectPopupFragment popup = ValneLioSsoRedirectPopupFragment.newInstance(args);
        popup.setListener(callbacks);
        popup.show(activity.getSupportFragmentManager(), "redirect");
    }

    /**
     * Both the success and failure intents open the onboarding screen. Only the success intent
     * carries the authorization-response action, and that action is what tells the two apart.
     * CLEAR_TOP reuses an existing onboarding instance instead of stacking a new one.
     */
    public void startAuthorization(UserStateResponse state, boolean withRegistrationHint) {
        // onboarding intents handed over to the authorization request
        final Intent onResponseOnSuccess, onResponseOnFailure;
        onResponseOnSuccess = NavigationHelper.createIntent("ONBOARDING");
        onResponseOnSuccess.setAction("com.google.codelabs.appauth.HANDLE_AUTHORIZATION_RESPONSE");
        onResponseOnFailure = NavigationHelper.createIntent("ONBOARDING");
        // The onboarding that started the request is replaced, so that one instance receives the
        // users answer
        onResponseOnSuccess.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        onResponseOnFailure.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The callbacks field is passed as it stands and is null if setCallbacks was never called.
        AuthenticationManager
                .getInstance()
                .performAuthorizationRequest(activity,
                        onResponseOnSuccess,
                        onResponseOnFailure,
                        state,
                        withRegistrationHint,
                        callbacks, new AuthRequestFactory());
    }

    public void showEmailSentScreen(String email, ValneLioEmailSentFragment.EmailSentMessageType
            messageType) {
        // The verification email is requested before the screen changes, with null as the second
        // argument.
        ValneLioManager.sendVerificationEmail(email, null);
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        bundle.putString("PING_AUTH_EMAIL_KEY", email);
        bundle.putSerializable("PING_AUTH_MESSAGE_TYPE", messageType);

        RootFragment fragment = ValneLioEmailSentFragment.newInstance(bundle);
        // Adding the transaction to the back stack lets Back return to the previous screen.
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, but the change can then be lost if that state is restored.
        transaction.replace(R.id.content_frame, fragment, fragment.getTagName()).addToBackStack(fragment.getTagName()).commitAllowingStateLoss();
    }

    public void setCallbacks(Refreshable callbacks) {
        this.callbacks = callbacks;
    }

    public void openTroubleshootPage() {
        // Only the first two characters of the locale go into the query, so a locale beginning
        // "de" adds "locale=de".
        String url = "http://help.travel-app.example/troubleshoot-sso-login-issues?locale=" + RequestHelper
                .getLocale(activity).substring(0, 2);
        AppLog.debug("ValneLioUiHandler", "Troubleshoot URL: " + url);
        Uri webpage = Uri.parse(url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, webpage));
    }

    /**
     * Considers only details with mobileSSO and both IDs set. The first such detail is taken as a
     * default, and the first one that is not SSO-only replaces it and ends the search. For [A
     * usable and SSO-only, B usable and not SSO-only], B is chosen. With no usable detail the
     * choice stays null, and resolveLoginType then uses the "cwt" status path.
     */
    private String selectChosenSsoUser(UserStateResponse state) {
        MobileSsoDetail[] items = state.mobileSSODetails;
        for (MobileSsoDetail ssoDetail : items) {
            boolean hasClientIds = !StringUtils.isEmpty(ssoDetail.mobileOAuthClientId) &&
                    !StringUtils.isEmpty(ssoDetail.pingFederateIdpId);
            if (ssoDetail.mobileSSO && hasClientIds) {
                // for default only pick the first ssoUser
                if (state.chosenSSOUser == null) {
                    state.chosenSSOUser = ssoDetail;
                }
    
                // however prefer the first user that is not ssoOnlyMobile
                if (!ssoDetail.ssoOnlyMobile) {
                    state.chosenSSOUser = ssoDetail;
                    break;
                }
            }
        }
    
        return resolveLoginType(state.userStatus, state.chosenSSOUser);
    }

    /**
     * The two unregistered statuses map to "_register". Every other status, including an unknown
     * one, maps to "_login".
     */
    private String buildTypeFromStatus(String status, String prefix) {
        int statusIndex = -1;
        switch (status) {
            case "SINGLE_ACCOUNT_NOT_REGISTERED":
                statusIndex = 0;
                break;
            case "MULTIPLE_ACCOUNTS_ALL_UNREGISTERED":
                statusIndex = 1;
                break;
            case "SINGLE_ACCOUNT_REGISTERED":
                statusIndex = 2;
                break;
            case "MULTIPLE_ACCOUNTS_NOT_ALL_UNREGISTERED":
                statusIndex = 3;
                break;
        }

        switch (statusIndex) {
            case 0:
            case 1:
                return prefix + "_register";
            default:
                return prefix + "_login";
        }
    }

    /**
     * Applies the same test as the loop in selectChosenSsoUser.
     */
    private boolean isUsableSso(MobileSsoDetail detail) {
        return detail.mobileSSO
                && !StringUtils.isEmpty(detail.mobileOAuthClientId)
                && !StringUtils.isEmpty(detail.pingFederateIdpId);
    }

    private String appendLoginSuffix(boolean isRegistered, String prefix) {
        String suffix = isRegistered ? "_login" : "_register";
        return prefix + suffix;
    }

}
