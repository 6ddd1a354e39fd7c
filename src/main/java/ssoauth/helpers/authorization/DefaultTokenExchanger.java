/*
 * Builds the code-exchange token request from the authorization response and has
 * AuthorizationService perform it, with the result sent to the callback.
 */
package ssoauth.helpers.authorization;

import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

public class DefaultTokenExchanger implements TokenExchanger {
    @Override
    public void exchangeToken(AuthorizationService authService, AuthorizationResponse authReq,
            AuthorizationService.TokenResponseCallback callback) {
        authService.performTokenRequest(authReq.createTokenExchangeRequest(), callback);
    }
}
