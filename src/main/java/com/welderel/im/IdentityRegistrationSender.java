/*
 * Registers a signed-in user with an identity store over HTTP and reports the outcome through a
 * RegistrationCallback, where null means success and a string is the error.
 * createRegistrationRequest turns a JwtUser into the request body, and register posts that body to
 * the bookings base URL of the current server environment. Some error responses still count as
 * success, depending on a flag in the error body.
 */
package com.welderel.im;

import com.galletix.schemas.itinerary.JwtUser;
import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.HappyOkRequest;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ResponseCallback;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryCityUtils;
import com.welderel.im.model.IdentityStoreMetadata;
import com.welderel.im.model.IdentityStoreRegistrationRequest;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityRegistrationSender implements IdentityRegistrar {
    private static final String TAG = IdentityRegistrationSender.class.getSimpleName();

    /**
     * The traveler GUID fills both the request's userId and the metadata's second field, and the
     * platform name becomes the client type.
     */
    public static IdentityStoreRegistrationRequest createRegistrationRequest(String appId, JwtUser user, String galletixId) {
        return new IdentityStoreRegistrationRequest(
                user.topId,
                user.subId,
                user.travelerGUID,
                AppConfig.getPlatformName(),
                new IdentityStoreMetadata(
                        galletixId,
                        user.travelerGUID,
                        appId));
    }

    /**
     * send a json request to be processed by the identity store
     *
     * @param callback callback to be called
     *                 returns error message string to signify an error or null if no error
     */
    @Override
    public void register(IdentityStoreRegistrationRequest requestData, RegistrationCallback callback) {
        final String url;

        // here we need env
        ServerEnvironments.EnvironmentConfig envs = ServerEnvironments.getInstance();
        // The URL is read fresh on each call, so a change of server environment applies to the
        // next registration.
        url = envs.getBookingsBaseUrl();

        if (AppLog.isLoggingEnabled())
            AppLog.info(TAG, "@@ in sendRequest, url = " + url);

        // Builds a POST whose body is the request object; the debug log below prints that object's
        // toString.
        final HappyOkRequest request = (OkBodyRequest) new OkBodyRequest()
                .setUrl(url)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .body(requestData)
                .build();

        if (AppLog.isLoggingEnabled())
            AppLog.info(TAG, "@@ in sendRequest, jsonBody = " + requestData);

        request.setOkCallback(new ResponseCallback() {

            @Override
            public void onResponse(final Response response) {
                // Any response that reaches this callback is reported as success.
                callback.onRegistered(null);
            }

            @Override
            public void onError(final Throwable exception,
                                final HappyBaseError errorBase,
                                final String error,
                                final ResponseBody errorBody) {
                try {
                    String responseBody = errorBody.string();
                    if (responseBody != null) {
                        JSONObject responseJSON = new JSONObject(responseBody);

                        // A body such as {"responseHeader":{"isRegister":"true"}} means the user
                        // is already registered, so it is passed on as success despite the error;
                        // any other JSON passes on the transport error string.
                        if (responseJSON.has("responseHeader") &&
                                responseJSON.getJSONObject("responseHeader").has("isRegister") &&
                                ItineraryCityUtils.equalsOrBothEmpty(responseJSON.getJSONObject("responseHeader").getString("isRegister"), "true")) {
                            callback.onRegistered(null);
                        } else
                            callback.onRegistered(error);

                        return;
                    }

                    // When there is no body text, the transport error string is reported as it is.
                    callback.onRegistered(error);

                } catch (IOException | JSONException e) {
                    // A body that cannot be read or is not valid JSON is reported as the fixed
                    // message parser error.
                    e.printStackTrace();
                    callback.onRegistered("parser error");
                }
            }
        });
    }
}
