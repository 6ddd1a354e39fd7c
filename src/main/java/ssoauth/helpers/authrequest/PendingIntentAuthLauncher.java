/*
 * Starts the authorization request through the authorization service. It wraps the completion and
 * cancel intents as activity PendingIntents, which the service fires when the flow finishes or is
 * cancelled.
 */
package ssoauth.helpers.authrequest;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;

import com.welderel.common.utils.ObjectUtils;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;

public class PendingIntentAuthLauncher implements AuthLauncher {
    @Override
    public void launch(
            CustomTabsIntent customTabsIntent,
            AuthorizationService authService,
            Activity activity,
            Intent completionIntent,
            Intent cancelIntent,
            AuthorizationRequest request
    ){
        PendingIntent completionPendingIntent, cancelPendingIntent;
        // Both use request code 0, so they stay distinct only while the two intents differ under
        // Intent.filterEquals; the flags come from ObjectUtils.addMutableFlag.
        completionPendingIntent = PendingIntent.getActivity(
                activity, 0, completionIntent, ObjectUtils.addMutableFlag(0));
        cancelPendingIntent = PendingIntent.getActivity(
                activity, 0, cancelIntent, ObjectUtils.addMutableFlag(0));

        authService.performAuthorizationRequest(request, completionPendingIntent, cancelPendingIntent,
                customTabsIntent);
    }
}
