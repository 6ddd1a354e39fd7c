/*
 * Fetches a pending trip by its transaction GUID and submits an approve or reject decision for it,
 * posting each outcome to LiveData instead of returning it. loadTrip starts a GET and returns the
 * same tripResult instance on every call, so existing observers see each new fetch. submitApproval
 * sends a PUT whose outcome lands in approvalResult, which callers read through getApprovalResult.
 * Both paths check connectivity first and post a response with status 100 and a no-network message
 * when offline. Library errors become a response carrying the error code and message, and every
 * request carries the same token headers built at send time.
 */
package com.welderel.tripapproval.approvetrip.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.common.BaseResponse
import com.galletix.cwttogo.R
import com.galletix.utils.AppConfig
import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.utils.NetworkUtils
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.RequestOkImpl
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.welderel.tripapproval.approvetrip.model.ApproveRejectRequest
import com.welderel.tripapproval.approvetrip.model.ApproveTripResponse
import ssoauth.helpers.AuthStateManager
import okhttp3.ResponseBody

/**
 * Handles fetching pending trip details and submitting approve/reject decisions.
 */
class ApproveTripRepository(private val isShowLoading: MutableLiveData<Boolean>) {

    /**
     * Shared by all loadTrip calls; values are set with postValue so the request callbacks can
     * fill it even when they do not run on the main thread.
     */
    private val tripResult = MutableLiveData<ApproveTripResponse>()
    private val approvalResult = MutableLiveData<BaseResponse>()
    /**
     * Once true it stays true for this instance, so only the first failed fetch across all
     * loadTrip calls gets a retry.
     */
    private var retried = false

    // Starts fetching on each call, returns the LiveData
    fun loadTrip(id: String): LiveData<ApproveTripResponse> {
        fetchTrip(id)
        return tripResult
    }

    /**
     * Nothing is posted here until submitApproval has been called at least once.
     */
    fun getApprovalResult(): LiveData<BaseResponse> = approvalResult

    fun submitApproval(remarks: String, approve: Boolean, transactionGuid: String) {
        sendDecision(remarks, approve, transactionGuid)
    }

    // PUT {trip requests URL}/{transactionGuid}/approval
    private fun sendDecision(remarks: String, approve: Boolean, transactionGuid: String) {
        // The offline case never reaches the network and reports through the same LiveData as a
        // server reply, so observers handle both alike.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            val errorResponse = BaseResponse().apply {
                statusCode = 100
                message = AppContext.getString(R.string.error_no_network)
            }
            approvalResult.postValue(errorResponse)
            return
        }
        // The status is APPROVED when approve is true and REJECTED otherwise, paired with the
        // remarks exactly as typed.
        val body = ApproveRejectRequest(
            if (approve) "APPROVED" else "REJECTED",
            remarks
        )
        val url = ServerEnvironments.getInstance().tripRequestsUrl
        // For a GUID of ab12 the path becomes the trip requests URL followed by /ab12/approval.
        buildPutRequest(url + "/" + transactionGuid + "/approval", body)
            .setJsonCallback(object : ObjectCallback {
                override fun onObject(data: Any?) {
                    deliverResponse(data as BaseResponse?)
                }

                override fun onError(
                    e: Throwable?,
                    error: HappyBaseError?,
                    url: String?,
                    resp: ResponseBody?
                ) {
                    val errRes = BaseResponse().apply {
                        // Both fields stay null when the library passes no error object.
                        statusCode = error?.errorCode
                        message = error?.errorMessage
                    }
                    approvalResult.postValue(errRes)
                }

                fun deliverResponse(result: BaseResponse?) {
                    // A null body posts nothing, so observers get no update for that reply.
                    if (result != null) approvalResult.postValue(result)
                }
            }, BaseResponse::class.java)
    }

    // GET {trip requests URL}/{transactionGuid}
    private fun fetchTrip(tripId: String) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            val errorResponse = ApproveTripResponse(null)
            errorResponse.apply {
                statusCode = 100
                message = AppContext.getString(R.string.error_no_network)
            }
            tripResult.postValue(errorResponse)
            return
        }
        val url = ServerEnvironments.getInstance().tripRequestsUrl
        // The trip ID is appended as one path segment with no encoding.
        buildGetRequest(url + "/" + tripId)
            .setJsonCallback(object : ObjectCallback {
                override fun onObject(data: Any?) {
                    deliverResponse(data as ApproveTripResponse?)
                }

                override fun onError(
                    e: Throwable?,
                    error: HappyBaseError?,
                    url: String?,
                    resp: ResponseBody?
                ) {
                    // A failed fetch is retried once before the error is posted
                    if (!retried) {
                        retried = true
                        fetchTrip(tripId)
                        return
                    }
                    // Reached only once the one retry is used, so the error from the second
                    // attempt is what gets posted.
                    val errRes = ApproveTripResponse(null)
                    errRes.apply {
                        statusCode = error?.errorCode
                        message = error?.errorMessage
                    }
                    tripResult.postValue(errRes)
                }

                fun deliverResponse(result: ApproveTripResponse?) {
                    if (result != null) tripResult.postValue(result)
                }
            }, ApproveTripResponse::class.java)
    }

    private fun buildPutRequest(url: String, body: ApproveRejectRequest): RequestOkImpl<ApproveRejectRequest, BaseResponse> {
        // The cast after build keeps the typed request that setJsonCallback is called on.
        return RequestOkImpl<ApproveRejectRequest, BaseResponse>()
            .headers(buildAuthHeaders())
            .setUrl(url)
            .body(body)
            .method(RequestMethod.PUT)
            .configure(true, null, null, null)
            .build() as RequestOkImpl<ApproveRejectRequest, BaseResponse>
    }

    private fun buildGetRequest(url: String): RequestOkImpl<Void, ApproveTripResponse> {
        return RequestOkImpl<Void, ApproveTripResponse>()
            .headers(buildAuthHeaders())
            .setUrl(url)
            .method(RequestMethod.GET)
            .configure(true, null, null, null)
            .build() as RequestOkImpl<Void, ApproveTripResponse>
    }

    private fun buildAuthHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // The access token is read on each request, so a token refreshed elsewhere is used without
        // rebuilding the repository.
        headers["Authorization"] = "Bearer " + AuthStateManager.getInstance().getAuthState().getAccessToken()
        headers["cwt-token-type"] = "pingFed"
        headers["cwt-client-id"] = AppConfig.getAuthClientId()
        return headers
    }

    fun clear() {
    }
}
