/*
 * Turns an authorization result Intent into AuthResultCallback notifications.
 */
package ssoauth.helpers.authorization;

import android.content.Intent;

public interface AuthResponseHandler {
    public void handleResponse(Intent intent, AuthResultCallback callback);
}
