/*
 * Outcomes of reading an authorization result. DefaultAuthResponseHandler calls onFlowStarted
 * first and then at most one other method.
 */
package ssoauth.helpers.authorization;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

public interface AuthResultCallback {
    public void onSuccess(AuthorizationResponse authResponse);

    public void onUserCancelled();

    public void onFlowStarted();

    public void onSuspended(AuthorizationException error);

    public void onError(AuthorizationException error);

    public void onAccessDenied(AuthorizationException error);
}
