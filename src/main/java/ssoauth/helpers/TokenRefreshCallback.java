/*
 * Receives the result of the refresh-token request that TokenRefreshTask sends. A failure goes to
 * the manager's onRefreshTokenFailed, along with the task's origin and the request. A reply
 * updates the stored auth state, marks the user as registered, and republishes the access token.
 * However handling ends, the manager's token waiters are released.
 */
package ssoauth.helpers;

import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

class TokenRefreshCallback implements AuthorizationService.TokenResponseCallback {
    /**
     * Kept only so the log can say whether a refresh token was present, never its value.
     */
    final String refreshToken;
    final TokenRequest tokenRequest;
    final TokenRefreshTask task;

    TokenRefreshCallback(TokenRefreshTask task, String refreshToken, TokenRequest request) {
        this.task = task;
        this.refreshToken = refreshToken;
        tokenRequest = request;
    }
    @Override
    public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException exception) {
        try {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(AuthenticationManager.TAG, "performActionWithFreshTokens response for refreshToken: " + (this.refreshToken != null ? "<present>" : "null"));
            }
            if (exception != null) {
                task.manager.onRefreshTokenFailed(exception, task.origin, tokenRequest);
            } else {

                // With neither an exception nor a reply, nothing is stored, but the waiters are
                // still released.
                if (tokenResponse != null) {
                    task.manager.authState.updateAfterTokenResponse(tokenResponse, exception);
                    MainVariantProvider.getMainVariant().setUserAlreadyRegistered(AppContext.getContext());
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug(AuthenticationManager.TAG, "performActionWithFreshTokens response refreshToken: " + (tokenResponse.refreshToken != null ? "<present>" : "null"));
                    }

                    ModelsHub.getInstance().postCwtJwtIfDifferent(tokenResponse.accessToken);
                }
            }
        } finally {
            // Runs even if handling throws, so callers blocked in
            // performActionWithFreshTokensWithTimeout wake up and the flag is cleared.
            task.manager.releaseTokenWaiters();
        }

    }

}
