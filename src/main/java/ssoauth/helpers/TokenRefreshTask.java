/*
 * Runs one token refresh on the main looper. It builds a refresh request from the stored auth
 * state, replaces the manager's AuthorizationService, and sends the request with a
 * TokenRefreshCallback that finishes the refresh. If starting throws, for instance because no auth
 * state is stored, the task releases the token waiters itself, since no callback will.
 */
package ssoauth.helpers;

import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;

import net.openid.appauth.TokenRequest;

class TokenRefreshTask implements Runnable {
    final AuthenticationManager manager;
    final String origin;

    TokenRefreshTask(AuthenticationManager mgr, String origin) {
        this.manager = mgr;
        this.origin = origin;
    }

    @Override
    public void run() {
        try {
            TokenRequest request = manager.authState.getAuthState().createTokenRefreshRequest();
            String refreshToken = request.refreshToken;
            manager.authService = manager.createAuthService(AppContext.getContext());
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(AuthenticationManager.TAG, "performActionWithFreshTokens request for refreshToken: " + (refreshToken != null ? "<present>" : "null"));
            }
            manager.authService.performTokenRequest(request, new TokenRefreshCallback(this, refreshToken, request));
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(AuthenticationManager.TAG, "Failed on performTokenRequest (UI thread)", e);
            }
            // Without this release, the flag set by performActionWithFreshTokensWithTimeout would
            // stay on, and every later caller would wait out the full timeout.
            manager.releaseTokenWaiters();
        }
    }
}
