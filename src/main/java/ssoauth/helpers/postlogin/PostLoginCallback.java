/*
 * Receives the outcome of a post-login request: success, expired login, expired password, an
 * unsuccessful response or any other error.
 */
package ssoauth.helpers.postlogin;

import com.utils.common.utils.network.RequestError;

import ssoauth.models.PostLoginResponse;

public interface PostLoginCallback {
    void onSuccess(PostLoginResponse postLoginResponse);
    void onLoginExpired(RequestError error);
    void onUnsuccessful(RequestError error);
    void onError(RequestError error);
    void onPasswordExpired(RequestError error);
}
