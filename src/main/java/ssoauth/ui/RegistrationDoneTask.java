/*
 * Applies the outcome of a registration request to the username-and-password fragment after being
 * posted to that fragment's handler. Success hands the captured username and password to
 * AuthenticationManager for a silent login. Each recognised failure hides progress and shows
 * either an error under the matching field or an expired-link dialog whose button resends the
 * email through ResendLinkClickListener. A null response, or a status that matches none of the
 * checks, ends in a generic error dialog, and each non-success branch also records its message
 * through the fragment's logError with type "Server".
 */
package ssoauth.ui;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;

import valnelio.data.ValneLioRegistrationResponse;

import ssoauth.helpers.AuthenticationManager;

class RegistrationDoneTask implements Runnable {
    /**
     * Fields are package-visible so ResendLinkClickListener can reach the fragment and the typed
     * username when the dialog button is clicked.
     */
    final ValneLioRegisterUserAndPasswordFragment outer;
    final ValneLioRegistrationResponse response;
    final String username, password;

    RegistrationDoneTask(ValneLioRegisterUserAndPasswordFragment outer, ValneLioRegistrationResponse response, String username, String password) {
        this.outer = outer;
        this.response = response;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // The task runs after the network callback has returned, so the fragment may already be
        // destroyed; its views and dialogs are not touched in that case.
        if (outer.isDestroyed()) {
            return;
        }
        Bundle arguments = new Bundle();
        if (response != null) {
            if (response.isSuccess())  {
                AppLog.debug( "ValneLio", "onRegistrationDone Success");
                // Progress is not hidden on this path and stays up while the silent login runs;
                // the fragment itself, an AuthListener, is passed along for the login's callbacks.
                AuthenticationManager.getInstance().performSilentLogin(outer, username, password);
            } else if (response.isLinkInvalid()) {
                AppLog.debug( "ValneLio", "onRegistrationDone invalid link");
                outer.hideProgress();
                outer.trackEvent(ValneLioRegisterUserAndPasswordFragment.UsernameAndPasswordEventType.RegistrationEmailLinkExpiredPopupDisplayed);
                // Passing this task lets the listener read the fragment and username later, when
                // the user taps the resend button.
                outer.getDialogsHelper().showDialogWithListener(outer.getString(R.string.ping_auth_link_expired_message_long), outer.getString(R.string.ping_auth_link_expired_title), outer.getString(R.string.ping_auth_link_expired_resend_link), true, new ResendLinkClickListener(this));
            } else if (response.isPasswordInvalid()) {
                AppLog.debug( "ValneLio", "onRegistrationDone invalid password");
                outer.hideProgress();
                outer.passwordField.showError(outer.getString(R.string.ping_auth_password_policy_error));
                outer.logError (outer.getString(R.string.ping_auth_password_policy_error), "Server");
            } else if (response.isUsernameInvalid()) {
                AppLog.debug( "ValneLio", "onRegistrationDone invalid username");
                outer.hideProgress();
                outer.usernameField.showError(outer.getString(R.string.ping_auth_username_policy_error));
                outer.logError(outer.getString(R.string.ping_auth_username_policy_error), "Server");
            } else if (response.isUsernameNotUnique()) {
                AppLog.debug( "ValneLio", "onRegistrationDone not unique username");
                outer.hideProgress();
                outer.usernameField.showError(outer.getString(R.string.ping_auth_username_not_unique));
                outer.logError(outer.getString(R.string.ping_auth_username_not_unique), "Server");
            } else {
                AppLog.debug( "ValneLio", "onRegistrationDone unknown error");
                outer.hideProgress();
                outer.getDialogsHelper().showMessageDialog(outer.getString(R.string.error_something_went_wrong));
                outer.logError(outer.getString(R.string.error_something_went_wrong), "Server");
            }
        } else {
            AppLog.debug( "ValneLio", "onRegistrationDone server error");
            outer.hideProgress();
            outer.getDialogsHelper().showMessageDialog(outer.getString(R.string.error_something_went_wrong));
            outer.logError(outer.getString(R.string.error_something_went_wrong), "Server");
        }
    }
}
