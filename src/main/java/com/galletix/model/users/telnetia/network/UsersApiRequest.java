/*
 * Builds a GET request from a URL and form parameters and routes its JSON result to a
 * ResponseCallback. setCallback creates the request and registers an ObjectCallback that casts
 * each parsed object to UsersApiResponse and hands it to onSuccess. Every error goes to onFailure
 * after createError wraps it. The Profile deserializer pair is attached as a network interceptor
 * on the object that setJsonCallback returns, after the callback is registered.
 */
package com.galletix.model.users.telnetia.network;

import com.galletix.model.users.telnetia.pojo.Profile;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.network.CallbackAware;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.network.ResponseCallback;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class UsersApiRequest implements CallbackAware {

    protected String url;

    protected HashMap params;

    public UsersApiRequest(String url, HashMap params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Wraps the raw failure, then overwrites message, bodyText and statusCode with fixed values,
     * so every error built here carries status 9904 whatever the cause was. UsersApiService also
     * calls this with all-null arguments when it rejects a response.
     */
    public static RequestError createError(Throwable exception, HappyBaseError error, String extraData) {
        RequestError requestError = new RequestError(exception, error, extraData);
        requestError.message = "users api";
        requestError.bodyText = "Server";
        requestError.statusCode = 9904;
        return requestError;
    }

    @Override
    public void setCallback(final ResponseCallback callback) {

        RequestOptions options = new RequestOptions();

        // Profile needs its own deserializer
        Pair2[] interceptors = {new Pair2(Profile.class, new Profile.ProfileJsonDeserializer())};

        OkBodyRequest request = new OkBodyRequest()
                .setUrl(url)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .body(options)
                .formParams(params)
                .build();

        request.setJsonCallback(new ObjectCallback() {
                                    @Override
                                    public void onObject(Object object) {
                                        // The cast holds because the callback is registered with
                                        // UsersApiResponse.class below; if that class argument
                                        // changed, this line would throw ClassCastException.
                                        UsersApiResponse response = (UsersApiResponse) object;
                                        handleResponse(response);
                                    }

                                    @Override
                                    public void onError(Throwable exception, HappyBaseError error, String extraData, ResponseBody bodyError) {
                                        callback.onFailure(createError(exception, error, extraData));
                                    }

                                    public void handleResponse(UsersApiResponse response) {
                                        callback.onSuccess(response);
                                    }
                                }
                , UsersApiResponse.class).setNetworkInterceptors(interceptors);
    }
}
