/*
 * Receives a user-state result, an error, or notice that no valid email username exists.
 */
package ssoauth.helpers.userstate;

import com.utils.common.utils.network.RequestError;

import ssoauth.models.UserStateResponse;

public interface UserStateCallback{
    void onError(RequestError error);
    void onSuccess(UserStateResponse userStateResponse);
    void onMissingUsername();
}
