/*
 * End results of an authorization flow as AuthorizationFlow reports them: tokens with their
 * authorization response, cancellation, start, or a failure.
 */
package ssoauth.helpers.authorization;

import com.utils.common.utils.network.RequestError;

import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

public interface AuthFlowCallback {
    public void onTokenReceived(TokenResponse tokenResponse, AuthorizationResponse authResponse);

    public void onCancel();

    public void onStart();

    public void onFailure(RequestError error);

    public void onRefreshFailure(RequestError error);
}
