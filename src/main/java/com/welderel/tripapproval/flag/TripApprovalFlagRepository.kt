/*
 * Sends a flag update for the current approved trip as an HTTP PUT and publishes the outcome
 * through one LiveData. The trip id is read from the shared ReadyToBookHolder. The bearer token
 * and client id go in as form params. A successful response becomes a ready-to-book list, which is
 * stored back in the holder and then posted. On an error or a null response, the holder's current
 * items are posted instead, so observers get a value in every outcome.
 */
package com.welderel.tripapproval.flag

import androidx.lifecycle.MutableLiveData

import com.galletix.utils.AppConfig
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.RequestOkImpl
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.welderel.tripapproval.detail.ReadyToBookHolder
import com.welderel.tripapproval.detail.model.approvedtripresponse.BaseResponse
import com.welderel.tripapproval.detail.utils.TripApprovalHelper

import ssoauth.helpers.AuthStateManager

import okhttp3.ResponseBody

class TripApprovalFlagRepository {
    /**
     * The callbacks use postValue, so observers receive results on the main thread whatever thread
     * the callback runs on.
     */
    private val flagData = MutableLiveData<Any>()

    fun getFlagData(): MutableLiveData<Any> = flagData

    fun sendFlag(request: Any) {
        // The trip id is read from the holder when the call is made, so the holder's itinerary
        // must already be filled.
        val url = ServerEnvironments.getInstance().getApprovedTripsUrl() + "/" + ReadyToBookHolder.getInstance().readyToBookData.itinerary?.approvedTripId + "/set-flag"
        val body = buildPutRequest(url, request)
        body.setJsonCallback(object : ObjectCallback {
            override fun onObject(response: Any?) {
                handleResponse(response as BaseResponse?)
            }

            override fun onError(throwable: Throwable?, error: HappyBaseError?, str: String?, responseBody: ResponseBody?) {
                postEmptyResult()
            }
        }, BaseResponse::class.java)
    }

    private fun buildPutRequest(url: String?, request: Any): RequestOkImpl<Any, BaseResponse> {
        val requestBuilder = RequestOkImpl<Any, BaseResponse>()
            .formParams(buildHeaders())
            .setUrl(url)
            .body(request)
            .method(RequestMethod.PUT)
            .configure(true, null, null, null)
        return requestBuilder.build() as RequestOkImpl<Any, BaseResponse>
    }

    private fun handleResponse(response: BaseResponse?) {
        if (response != null) {
            val list = TripApprovalHelper.buildReadyToBookList(response)
            // The holder is updated before posting, so a later failure makes postEmptyResult
            // re-post this list.
            ReadyToBookHolder.getInstance().setItems(list)
            flagData.postValue(list)
        } else {
            postEmptyResult()
        }
    }

    private fun postEmptyResult() {
        flagData.postValue(ReadyToBookHolder.getInstance().items)
    }

    private fun buildHeaders(): HashMap<String, String> {
        val map = HashMap<String, String>()
        // The token is read on every request, so a refreshed token is used without creating a new
        // repository.
        map["Authorization"] = "Bearer " + AuthStateManager.getInstance().authState.accessToken
        map["cwt-token-type"] = "pingFed"
        map["cwt-client-id"] = AppConfig.getAuthClientId()
        return map
    }
}
