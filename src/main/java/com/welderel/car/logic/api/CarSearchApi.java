/*
 * Sends a car rental search and routes its outcome. search picks the arranger id, wraps it with
 * the search parameters in a CarSearchRequest, and posts it as JSON. Success goes to the
 * SearchListener. A fully described error goes to the listener's onError tagged SEARCH, and any
 * other error posts a null search response to CarBookingStore.
 */
package com.welderel.car.logic.api;

import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarSearchParams;
import com.welderel.car.model.CarSearchRequest;
import com.welderel.car.model.CarSearchResponse;
import com.welderel.model.CarBookingDetails;

import okhttp3.ResponseBody;

public abstract class CarSearchApi {

    private static final String TAG = "c";


    public interface SearchListener {

        void onSearchResponse(CarSearchResponse result);

        void onError(Throwable call, HappyBaseError error, String message, ResponseBody responseBody, CarBookingViewModel.ApiType type);

    }

    /**
     * When the booking details are visible, their phone number is used as the arranger id;
     * otherwise the signed-in user's external id is used.
     */
    public static void search(CarSearchParams params, SearchListener listeners, CarBookingDetails carBookingDetails) {

        String url = ServerEnvironments.getInstance().getCarRentalSearchUrl();
        String arrangerId;
        if (carBookingDetails.isVisible()) {
            arrangerId = carBookingDetails.getPhoneNumber();
        } else {
            UserInfo info = ModelsHub.getInstance().getUserLiveData().getValue();
            // With no user loaded, nothing is sent and no callback fires.
            if (info == null) return;
            arrangerId = info.getExternalId();
        }
        CarSearchRequest carSearchRequest = new CarSearchRequest(arrangerId, params);
        OkBodyRequest okBaseRequest = new OkBodyRequest();
        OkBodyRequest searchRequest = (OkBodyRequest) okBaseRequest.setUrl(url)
                .addHeader("Content-Type", "application/json")
                .method(HappyDownloadHelper.RequestMethod.POST)
                .body(carSearchRequest)
                .retry(true)
                .cache(true)
                .build();

        searchRequest.cancel();

        searchRequest.setJsonCallback(new ObjectCallback() {

            @Override
            public void onObject(Object response) {
                handleResponse((CarSearchResponse) response);
            }

            // The status is read only when logging is on, so responseMeta must be non-null then.
            public void handleResponse(CarSearchResponse response) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ onValidResponse " + response.responseMeta.status);
                }
                listeners.onSearchResponse(response);
            }

            @Override
            public void onError(Throwable call, HappyBaseError error, String message, ResponseBody responseBody) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.errorWithThrowable(TAG, "@@ onError " + message, call);
                }
                // Listeners see only errors whose title, formatted code and extra text are all
                // set. Any other failure reaches observers as a null search response through the
                // store.
                if (error != null && error.getErrorTitle() != null && error.getFormattedErrorCode() != null && error.getExtraText() != null) {
                    listeners.onError(call, error, message, responseBody,CarBookingViewModel.ApiType.SEARCH);
                } else {
                    CarBookingStore.getInstance().postSearchResponse(null);
                }
            }
        }, CarSearchResponse.class);


    }

}
