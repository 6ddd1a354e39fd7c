/*
 * Callback interface through which the authentication manager reports failures: a raw request
 * error with its response body, and four kinds of failure each carrying a RequestError.
 */
package ssoauth.helpers;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.network.RequestError;

import okhttp3.ResponseBody;

public interface AuthListener {
    void onRequestError(Throwable throwable, HappyBaseError ex, String response, ResponseBody streamResponse);
    void onLoginFailed(RequestError requestError);
    void onRegistrationFailed(RequestError requestError);
    void onSessionExpired(RequestError requestError);
    void onAccountSetupFailed(RequestError requestError);
}
