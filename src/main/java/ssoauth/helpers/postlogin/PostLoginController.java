/*
 * Runs the post-login call and sorts its result into the five PostLoginCallback outcomes. create
 * builds a PostLoginRequester from the credentials, headers and URL. login hands the requester a
 * ResponseCallback through setCallback, which is the only call made on it.
 */
package ssoauth.helpers.postlogin;

import com.utils.common.utils.network.CallbackAware;
import com.utils.common.utils.network.ResponseCallback;
import com.utils.common.utils.network.RequestError;

import java.util.HashMap;

import ssoauth.models.PostLoginResponse;

public class PostLoginController {
    protected CallbackAware requester;

    public PostLoginController(CallbackAware requester) {
        this.requester = requester;
    }

    public static PostLoginController create(HashMap params,
                                 String url,
                                 String username,
                                 String password,
                                 String authToken,
                                 String appVersion) {
        PostLoginRequester.PostLoginRequestData requestData =
                PostLoginRequester.PostLoginRequestData.create(
                        params,
                        url,
                        username,
                        password,
                        authToken,
                        appVersion
        );
        CallbackAware requester = new PostLoginRequester(requestData);
        return new PostLoginController(requester);
    }

    public void login(final PostLoginCallback callback) {
        requester.setCallback(new ResponseCallback() {
            @Override
            public void onFailure(RequestError requestError) {
                // Failures are sorted by exact requestTag text; any other tag, including null,
                // goes to onError.
                if("Login expired".equals(requestError.requestTag)){
                    callback.onLoginExpired(requestError);
                }else if("Password expired".equals(requestError.requestTag)) {
                    callback.onPasswordExpired(requestError);
                } else{
                    callback.onError(requestError);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The result must be a PostLoginResponse or null, otherwise the cast throws.
                handleResponse((PostLoginResponse) result);
            }

            // A null response, or one whose success flag is false, is reported as unsuccessful.
            // Its string form becomes the cause, which is the text null for a null response.
            public void handleResponse(PostLoginResponse response){
                if(response != null && response.success) {
                    callback.onSuccess(response);
                }else{
                    callback.onUnsuccessful(PostLoginRequester.buildError(null, null, "unknown error", String.valueOf(response)));
                }
            }
        });
    }
}
