/*
 * Reads an AppAuth exception or response from a redirect Intent and passes the outcome to the
 * callback. The Intent is marked with a "USED_INTENT" extra, so a second call with the same Intent
 * object dispatches nothing.
 */
package ssoauth.helpers.authorization;

import android.content.Intent;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

public class DefaultAuthResponseHandler implements AuthResponseHandler {
    @Override
    public void handleResponse(Intent intent, AuthResultCallback callback) {
        if (intent == null) {
            return;
        }

        AuthorizationException ex = AuthorizationException.fromIntent(intent);
        AuthorizationResponse authResponse = AuthorizationResponse.fromIntent(intent);

        // An Intent with neither an exception nor a response produces no callback at all, not even
        // onFlowStarted.
        if ((ex != null || authResponse != null) && !intent.hasExtra("USED_INTENT")) {
            intent.putExtra("USED_INTENT", true);
            dispatchResult(authResponse, ex, callback);
        }
    }

    /**
     * The error is checked before the response, and the description is checked before the error
     * code. So an error whose code is "access_denied" but whose description contains "suspended"
     * goes to onSuspended. If both arguments are null, only onFlowStarted is called.
     */
    public void dispatchResult(AuthorizationResponse authResponse, AuthorizationException error, AuthResultCallback handler) {
        handler.onFlowStarted();
        // authorization failed, check ex for more details
        if (error != null) {
            if (error.errorDescription != null && error.errorDescription.contains
                    ("User cancelled flow")) {
                handler.onUserCancelled();
            }
            else if (error.errorDescription != null && error.errorDescription.contains
                    ("suspended")) {
                handler.onSuspended(error);
            }
            else if (error.error != null && error.error.contains
                    ("access_denied")) {
                handler.onAccessDenied(error);
            }
            else {
                handler.onError(error);
            }
        }
        else if (authResponse != null) {
            handler.onSuccess(authResponse);
        }
	}
}
