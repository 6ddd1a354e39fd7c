/*
 * Fetches the user-state JSON with a retrying GET and delivers it as a UserStateResponse through
 * the ResponseCallback given to setCallback. On failure it wraps the error in a RequestError
 * instead.
 */
package ssoauth.helpers.userstate;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.network.CallbackAware;
import com.utils.common.utils.network.ResponseCallback;
import com.utils.common.utils.network.RequestError;

import okhttp3.ResponseBody;

import ssoauth.models.UserStateResponse;

public class UserStateRequest implements CallbackAware
{
    private String url;

    public UserStateRequest(String url) {
        this.url = url;
    }

    @Override
    public void setCallback(final ResponseCallback callback)
    {
        // The request is built on each setCallback call from the URL fixed at construction.
        OkBodyRequest request = (OkBodyRequest) new OkBodyRequest()
                .setUrl(url)
                .retry(true)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .configure(true, null, null, null)
                .build();

        ((OkBodyRequest) request).setJsonCallback(new ObjectCallback() {
            @Override
            public void onError(Throwable throwable, HappyBaseError baseError, String error, ResponseBody response) {
                // Errors are wrapped with no extra labels; UserStateLoader adds the message and
                // tag.
                RequestError requestError = new RequestError(throwable, baseError, error);
                callback.onFailure(requestError);
            }

            @Override
            public void onObject(Object result) {
                // The parsed object is passed on unchecked; anything other than a
                // UserStateResponse or null fails the cast.
                handleResponse((UserStateResponse) result);
            }

            public void handleResponse(UserStateResponse response){
                callback.onSuccess(response);
            }
        }, UserStateResponse.class);
    }
}
