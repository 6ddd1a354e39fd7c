/*
 * Process-wide singleton that sends a trip approval request and reports outcomes through
 * statusLiveData. submitApproval checks connectivity first. Offline, it posts a response with
 * status 100 and the no-network message, and makes no request. Online, it sends an empty POST to
 * the approved-trips URL with a bearer token. Success asks TripApprovalHelper to refresh the
 * itinerary, and failure posts a response carrying only the error details. Observers of
 * statusLiveData therefore receive values only from the offline and error paths.
 */
package com.welderel.tripapproval.detail;

import androidx.lifecycle.MutableLiveData;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.welderel.tripapproval.detail.model.processapprovedtripresponse.ProcessApproveTripResponse;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import ssoauth.helpers.AuthStateManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ApproveTripService {
    private static final String TAG = "a";
    private static volatile ApproveTripService instance;

    // basic variables
    public ArrayList items = new ArrayList();
    /**
     * Filled with postValue, so the network callback thread can update it; LiveData delivers the
     * values to observers on the main thread.
     */
    public MutableLiveData statusLiveData = new MutableLiveData();

    /**
     * Built for each request, so the access token is read from AuthStateManager at send time
     * rather than kept from an earlier call.
     */
    private static HashMap buildHeaders() {
        HashMap headers = new HashMap();
        headers.put("Authorization", "Bearer " + AuthStateManager.getInstance().getAuthState().getAccessToken());
        headers.put("cwt-token-type", "pingFed");
        headers.put("cwt-client-id", AppConfig.getOauthClientName());
        return headers;
    }

    /**
     * Double-checked locking on the class: the volatile field skips the lock after the first call,
     * and the inner check stops a second instance being created.
     */
    public static ApproveTripService getInstance() {
        if (instance == null) {
            synchronized (ApproveTripService.class) {
                if (instance == null) {
                    instance = new ApproveTripService();
                }
            }
        }
        return instance;
    }

    public void submitApproval() {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("#-> " + TAG, "Network Error");
            }

            ProcessApproveTripResponse approveTripResponse = new ProcessApproveTripResponse();
            // Status 100 marks the offline case. The error path never sets a status code, so
            // observers can tell the two apart by it.
            approveTripResponse.setStatusCode(100);
            approveTripResponse.setMessage(AppContext.getString(R.string.error_no_network));
            statusLiveData.postValue(approveTripResponse);
        } else {
            // The approval POST carries no payload. OkHttp requires a body for POST, and a
            // zero-length body with no media type satisfies that.
            RequestBody postData = RequestBody.create(null, new byte[0]);

            ((OkBodyRequest) new OkBodyRequest()
                    .formParams(buildHeaders())
                    .setUrl(ServerEnvironments.getInstance().getApprovedTripsUrl())
                    .setBody(postData)
                    .configure(true, null, null, null)
                    .method(HappyDownloadHelper.RequestMethod.POST)
                    .build()).setJsonCallback(new ObjectCallback() {
                        @Override
                        public void onObject(Object object) {
                            handleApprovedTrip((ProcessApproveTripResponse) object);
                        }

                        @Override
                        public void onError(Throwable exception, HappyBaseError happyBaseError, String details, ResponseBody errorBody) {
                            // A new response with only its message set from details; the status
                            // code is left untouched.
                            ProcessApproveTripResponse errorResponse = new ProcessApproveTripResponse();
                            errorResponse.setMessage(details);
                            statusLiveData.postValue(errorResponse);
                        }

                        public void handleApprovedTrip(ProcessApproveTripResponse response) {
                            // The response content is not read; a successful call only triggers an
                            // itinerary refresh using the application context.
                            TripApprovalHelper.INSTANCE.refreshItinerary(AppContext.getContext());
                        }
                    }, ProcessApproveTripResponse.class);
        }
    }
}
