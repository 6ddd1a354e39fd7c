/*
 * Declares one call that starts an authorization request, given the browser-tab intent,
 * authorization service, activity, the completion and cancel intents, and the request itself.
 */
package ssoauth.helpers.authrequest;

import android.app.Activity;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;

public interface AuthLauncher {
    void launch(
            CustomTabsIntent customTabsIntent,
            AuthorizationService authService,
            Activity activity,
            Intent completionIntent,
            Intent cancelIntent,
            AuthorizationRequest request
    );
}
