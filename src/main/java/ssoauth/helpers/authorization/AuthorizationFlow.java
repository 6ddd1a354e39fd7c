/*
 * Turns an authorization redirect Intent into either tokens or a failure, reported through
 * AuthFlowCallback. The response handler classifies the Intent first. On success, the token
 * exchanger trades the authorization response for tokens through AuthorizationService. Every other
 * outcome maps to a callback method, with the AppAuth exception converted to a RequestError. Both
 * strategies are injected, and createDefault wires in the default implementations.
 */
package ssoauth.helpers.authorization;

import android.content.Intent;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import ssoauth.models.AuthErrorConverter;

public class AuthorizationFlow {
    private AuthResponseHandler responseHandler;
    private TokenExchanger tokenExchanger;

    public AuthorizationFlow(TokenExchanger tokenExchanger, AuthResponseHandler responseHandler) {
        this.tokenExchanger = tokenExchanger;
        this.responseHandler = responseHandler;
    }

    public static AuthorizationFlow createDefault() {
        return new AuthorizationFlow(new DefaultTokenExchanger(), new DefaultAuthResponseHandler());
    }

    /**
     * If the response handler never calls back, as DefaultAuthResponseHandler does for a null or
     * already-used Intent, the flow callback receives nothing.
     */
    public void performAuthorization(Intent intent, final AuthorizationService authService, final
    AuthFlowCallback callback) {
        responseHandler.handleResponse(intent, new AuthResultCallback() {
            @Override
            public void onSuccess(final AuthorizationResponse authResponse) {
                tokenExchanger.exchangeToken(authService, authResponse,
                        new AuthorizationService.TokenResponseCallback() {
                            @Override
                            public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException
                                    ex) {
                                // The token callback carries either a response or an exception. A
                                // null response is reported as a failure labelled "token
                                // exception".
                                if (tokenResponse != null) {
                                    callback.onTokenReceived(tokenResponse, authResponse);
                                }
                                else {
                                    callback.onFailure(AuthErrorConverter.fromAuthException(ex,
                                            "token exception"));
                                }
                            }
                        });
            }

            @Override
            public void onUserCancelled() {
                callback.onCancel();
            }

            @Override
            public void onFlowStarted() {
                callback.onStart();
            }

            @Override
            public void onSuspended(AuthorizationException error) {
                // A suspended account is reported as a refresh failure, kept apart from ordinary
                // failures.
                callback
                        .onRefreshFailure(AuthErrorConverter.fromAuthException(error, "token"));
            }

            @Override
            public void onError(AuthorizationException error) {
                callback.onFailure(AuthErrorConverter.fromAuthException(error, "token"));
            }

            @Override
            public void onAccessDenied(AuthorizationException error) {
				// Access denial ends in onFailure with the same "token" label as a generic error,
				// so callers cannot tell the two apart by method.
				callback.onFailure(AuthErrorConverter.fromAuthException(error, "token"));
			}
        });
    }
}
