/*
 * Network calls for an emergency-contact service. refreshIsosNumber POSTs an empty JSON request to
 * the emergency-contact URL, optionally with coordinates in the query string. It parses the reply
 * with Gson and stores the returned phone number in SettingsManager. refreshIsosNumberIfAllowed
 * gates that call on a flag and supplies the current address only when location permission is
 * granted. checkIn POSTs coordinates to the check-in URL and relays the typed response, or the
 * error, to the caller's callback.
 */
package com.welderel.api;

import android.content.Context;
import android.location.Address;

import com.google.gson.Gson;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.pojo.LocationCoordinates;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.api.network.ISOSResponse;
import com.welderel.api.network.IsosRequest;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.travelalerts.model.ISOSCheckInRequest;
import com.welderel.travelalerts.model.ISOSCheckInResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import okhttp3.ResponseBody;

public abstract class IsosApi {
    private static final String LOG_TAG = "b";
    public static void refreshIsosNumber(Address address) {

        String url = ServerEnvironments.getInstance().getEmergencyContactUrl();
        // With a null address the URL carries no coordinates. Otherwise it gains a query such as
        // ?latitude=51.5&longitude=-0.12.
        if (address != null) {
            url = url + "?latitude=" + address.getLatitude() + "&longitude=" + address.getLongitude();
        }

        AppLog.debug("ISOSApi", url);
        RequestConfig requestConfig = null;
        try {
            // The stream parser turns the response body into an ISOSResponse with Gson. That
            // parsed object is the result onSuccess casts back.
            requestConfig = DownloadRequestFactory.forJsonPost(url, new IsosRequest(), new StreamBodyHandler(new StreamParser() {
                @Override
                public ISOSResponse parse(DownloadFuture future, ResponseInfo responseInfo, InputStream inputStream) {
                    Gson gson = new Gson();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    return gson.fromJson(bufferedReader, ISOSResponse.class);
                }
            }), null);

            // A failure while building the config is only logged when logging is enabled.
            // Execution then continues to the request below.
            requestConfig.setAcceptAllStatuses(true);

        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable(LOG_TAG, "error refreshISOSNumber: ", e);
            }
        }
        // Only success has an effect. Start and finish do nothing, and errors just write a debug
        // line.
        new RequestDownload.RequestTask(requestConfig, new RequestListener() {
            @Override
            public void onSuccess(DownloadFuture future, Object result) {
                handleIsosResponse(future, (ISOSResponse) result);
            }

            @Override
            public void onStart(DownloadFuture future) {

            }

            @Override
            public void onFinish(DownloadFuture future) {

            }

            void handleIsosResponse(DownloadFuture future, ISOSResponse result) {
                // A number is stored only when the response, its contact and the phone number are
                // all present. So an empty or partial reply leaves any previously stored number
                // untouched.
                if (result != null && result.getEmergencyContact() != null && result.getEmergencyContact().phoneNumber != null) {
                    SettingsManager.getInstance(AppContext.getContext()).setIsosNumber(result.emergencyContact.phoneNumber);
                }

            }

            @Override
            public void onError(DownloadFuture future, Throwable error, int responseCode, DownloadCallbackErrors.DownloadError downloadError) {
                AppLog.debug("ISOSApi", "OnError in ISOS");
            }
        }).executeOnPool();
    }


    public static void refreshIsosNumberIfAllowed(Context context, boolean isAllowed) {

        // When isAllowed is false no request is sent. Coordinates are included only when a context
        // is given and location permission is held; otherwise the request goes out without them.
        if (isAllowed) {
            refreshIsosNumber(
                    (context != null && PermissionChecker.hasLocationPermissions(context)) ? CurrentLocationProvider.getDefaultInstance().getAddress() : null);
        }
    }

    /**
     * The coordinates are dereferenced at once, so they must not be null. The request is a POST
     * with a timeout value of 120, the check-in request as its body, and caching turned on. The
     * JSON reply is parsed into ISOSCheckInResponse.
     */
    public static void checkIn(LocationCoordinates coords, ObjectCallback callback) {
        String url = ServerEnvironments.getInstance().getCheckinUrl();

        ISOSCheckInRequest checkInRequest = new ISOSCheckInRequest(coords.getLatitude(), coords.getLongitude());
        ((OkBodyRequest) new OkBodyRequest()
                .setUrl(url).method(HappyDownloadHelper.RequestMethod.POST).setTimeout(120L).body(checkInRequest).
                cache(true).build()).
                setJsonCallback(new ObjectCallback() {
                    @Override
                    public void onError(Throwable throwable, HappyBaseError e, String message, ResponseBody body) {
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.errorWithThrowable(LOG_TAG, "@@ checkIn onError " + message, throwable);
                        }
                        callback.onError(throwable, e, message, body);
                    }

                    @Override
                    public void onObject(Object response) {
                        handleCheckInResponse((ISOSCheckInResponse) response);

                    }

                    void handleCheckInResponse(ISOSCheckInResponse response) {
                        if (AppLog.isLoggingEnabled()) {
                            // The response is serialized back to JSON only for the log line; the
                            // caller still receives the parsed object.
                            AppLog.debug(LOG_TAG, "@@ checkIn response " + new Gson().toJson(response));
                        }
                        callback.onObject(response);
                    }
                }, ISOSCheckInResponse.class);

    }
}
