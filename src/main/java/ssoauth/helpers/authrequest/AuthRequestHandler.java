/*
 * Runs a prepared authorization request through an AuthLauncher and turns any exception from the
 * launch into a RequestError for the listener. Launch exceptions therefore reach callers only
 * through the listener callbacks.
 */
package ssoauth.helpers.authrequest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;

import com.utils.common.utils.network.RequestError;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;

public class AuthRequestHandler {
    private AuthLauncher launcher;
    private AuthRequestErrorListener listener;
    private final AuthorizationRequest request;

    public AuthRequestHandler(AuthorizationRequest request, AuthLauncher launcher, AuthRequestErrorListener listener){
        this.launcher = launcher;
        this.listener = listener;
        this.request = request;
    }

    public void launch(
            CustomTabsIntent customTabsIntent,
            AuthorizationService authService,
            Activity activity,
            Intent completionIntent,
            Intent cancelIntent
    ){
        // ActivityNotFoundException must be caught before the general Exception clause. It means
        // no activity could open the request and goes to onBrowserMissing; anything else goes to
        // onError. Both errors carry bodyText Client and message auth request.
        try {
            launcher.launch(customTabsIntent, authService, activity, completionIntent, cancelIntent, request);
        } catch (ActivityNotFoundException e) {
            RequestError requestError = new RequestError(e, null, "no browser on device");
            requestError.bodyText = "Client";
            requestError.message = "auth request";
            listener.onBrowserMissing(requestError);
        }catch (Exception e) {
            RequestError requestError = new RequestError(e, null, "unknown error");
            requestError.bodyText = "Client";
            requestError.message = "auth request";
            listener.onError(requestError);
        }
    }
}
