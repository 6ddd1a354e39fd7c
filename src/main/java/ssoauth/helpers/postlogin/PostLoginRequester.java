/*
 * Performs the post-login POST and reports the parsed PostLoginResponse or a RequestError to a
 * ResponseCallback. PostLoginRequestData.create assembles the URL, JSON headers and request body
 * once. setCallback then builds the request from that data and registers a JSON callback that
 * parses replies into PostLoginResponse. The response's success flag is not checked here;
 * PostLoginController does that.
 */
package ssoauth.helpers.postlogin;

import android.os.Build;

import com.utils.common.RequestHelper;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.network.CallbackAware;
import com.utils.common.utils.network.ResponseCallback;
import com.utils.common.utils.network.RequestError;
import com.welderel.common.utils.StringUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import ssoauth.models.PostLoginRequest;
import ssoauth.models.PostLoginResponse;

public class PostLoginRequester implements CallbackAware {

    private final PostLoginRequestData params;

    public PostLoginRequester(PostLoginRequestData params) {
        this.params = params;
    }

    /**
     * Every error from this flow is stamped with bodyText Server, message account setup and status
     * code 9901, and the caller's text is kept as causeMessage.
     */
    public static RequestError buildError(Throwable throwable, HappyBaseError baseError, String message, String cause) {
        RequestError requestError = new RequestError(throwable, baseError, message);
        requestError.bodyText = "Server";
        requestError.message = "account setup";
        requestError.statusCode = 9901;
        requestError.causeMessage = cause;
        return requestError;
    }

    @Override
    public void setCallback(final ResponseCallback callback) {
        // The header map is passed as form parameters and the PostLoginRequest object as the body.
        OkBodyRequest okBodyRequest = (OkBodyRequest) new OkBodyRequest()
        .setUrl(params.url)
        .method(HappyDownloadHelper.RequestMethod.POST)
        .formParams(params.headers)
        .body(params.request)
        .configure(true, null, null, null)
        .build();

        ((OkBodyRequest) okBodyRequest).setJsonCallback(new ObjectCallback() {
            @Override
            public void onError(Throwable throwable, HappyBaseError baseError, String message, ResponseBody response) {
                // When no HappyBaseError is supplied, the cause reads no info.
                RequestError requestError = buildError(throwable, baseError, message, baseError == null ? "no info" : baseError.getCause());
                callback.onFailure(requestError);
            }

            @Override
            public void onObject(Object result) {
                // Replies are passed on as they are, including unsuccessful ones; a reply that is
                // not a PostLoginResponse fails the cast.
                handleResponse((PostLoginResponse) result);
            }

            public void handleResponse(PostLoginResponse postLoginResponse){
                callback.onSuccess(postLoginResponse);
            }
        }, PostLoginResponse.class);
    }

    public static class PostLoginRequestData{
        protected HashMap headers;
        protected PostLoginRequest request;
        protected String url;

        public static PostLoginRequestData create(HashMap params, String url, String username, String password, String authToken, String appVersion) {
            PostLoginRequestData data = new PostLoginRequestData();
            data.headers = new HashMap();
            // Caller parameters are copied first, so the two JSON headers put afterwards override
            // any keys with the same names; a null params map throws in putAll.
            data.headers.putAll(params);
            data.headers.put("Content-Type", "application/json");
            data.headers.put("Accept", "application/json");
            data.url = url;
            // a missing app version is sent as "0.0"
            data.request = new PostLoginRequest(username,
                    authToken,
                    password,
                    Build.VERSION.RELEASE,
                    RequestHelper.getVariantId(),
                    "6.0",
                    "ANDROID",
                    StringUtils.isEmpty(appVersion) ? "0.0" : appVersion);
            return data;
        }

    }
}
