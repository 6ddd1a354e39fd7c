/*
 * Looks up a user's state by username and hands the result to a UserStateCallback. create trims
 * the username, puts it URL-encoded into the server's user-state URL and wraps a UserStateRequest.
 * fetch contacts the server only when the username passes the email check.
 */
package ssoauth.helpers.userstate;

import android.net.Uri;

import com.utils.common.ServerEnvironments;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.network.CallbackAware;
import com.utils.common.utils.network.ResponseCallback;
import com.utils.common.utils.network.RequestError;

import ssoauth.models.UserStateResponse;

public class UserStateLoader implements UserStateFetcher {

    private CallbackAware requester;
    private String username;

    public UserStateLoader(CallbackAware requester, String username) {
        this.requester = requester;
        this.username = username;
    }

    public static UserStateFetcher create(String username) {
        if (username != null) username = username.trim();
        String url = String.format(ServerEnvironments.getInstance().getUserStateUrl(), Uri.encode(username));
        CallbackAware requester = new UserStateRequest(url);
        return new UserStateLoader(requester, username);
    }

    @Override
    public void fetch(final UserStateCallback callback) {
        // Without a valid email, the callback gets onMissingUsername and no request is set up.
        if(StringUtils.isValidEmail(username)) {

            requester.setCallback(new ResponseCallback() {
                @Override
                public void onFailure(RequestError requestError) {
                    // Failures are relabelled so the error names the server and the user-state
                    // step.
                    requestError.message = "server";
                    requestError.requestTag = "user state";
                    callback.onError(requestError);
                }

                @Override
                public void onSuccess(Object result) {
                    handleResponse((UserStateResponse) result);
                }

                public void handleResponse(UserStateResponse response){
                    // The trimmed username is written onto the response, and
                    // AuthRequestFactory.createParams later reads it for autofill, the redirect
                    // URI and reporting; a null result throws here.
                    response.username = username;
                    callback.onSuccess(response);
                }
            });
        }else{
            callback.onMissingUsername();
        }
    }

}
