/*
 * Strategy for trading an authorization response for tokens, which AuthorizationFlow calls only
 * after authorization succeeds.
 */
package ssoauth.helpers.authorization;

import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

public interface TokenExchanger {
    public void exchangeToken(AuthorizationService authService, AuthorizationResponse authReq,
            AuthorizationService.TokenResponseCallback callback);
}
