/*
 * Turns a filled AuthRequestParams into a ready authorization request.
 */
package ssoauth.helpers.authrequest;

import net.openid.appauth.AuthorizationRequest;

public interface AuthRequestBuilder {
    public AuthorizationRequest buildRequest(AuthRequestFactory.AuthRequestParams authRequestParams);
}
