/*
 * Receives launch failures, with a missing browser reported separately from other errors.
 */
package ssoauth.helpers.authrequest;

import com.utils.common.utils.network.RequestError;

public interface AuthRequestErrorListener {
    public void onError(RequestError error);
    public void onBrowserMissing(RequestError error);
}
