/*
 * Sends the user pre-checkout POST, whose JSON body holds only the traveler id, to the
 * environment's user checkout URL. The parsed PreCheckoutUserResponse or any failure is reported
 * to the listener given to send. send clears the cancelled flag and stores the listener and
 * request, and cancel sets the flag, drops the stored listener and cancels the request. Errors
 * reach the listener only while the flag is clear.
 */
package com.welderel.car.logic.api

import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.car.logic.CarBookingViewModel
import com.welderel.car.model.prebooking.response.PreCheckoutUserRequest
import com.welderel.car.model.prebooking.response.PreCheckoutUserResponse
import com.welderel.model.CarBookingDetails
import okhttp3.ResponseBody

class UserPreCheckoutClient {

    interface UserPreCheckoutListener {
        fun onSuccess(userPreCheckoutResponse: PreCheckoutUserResponse)

        fun onError(error: Throwable?, httpError: HappyBaseError?, errorMessage: String?, errorBody: ResponseBody?, apiType: CarBookingViewModel.ApiType)
    }

    val logTag = UserPreCheckoutClient::class.java.simpleName

    private var request: OkBodyRequest? = null
    private var listener: UserPreCheckoutListener? = null
    /**
     * Set by cancel and reset by send; the error callback checks it through isCancelled.
     */
    private var cancelled = false

    /**
     * Works when nothing was sent, since the request is null-checked before cancelling.
     */
    fun cancel() {
        cancelled = true
        listener = null
        request?.cancel()
        request = null
    }

    fun send(listener: UserPreCheckoutListener, arrangerModel: CarBookingDetails) {
        cancelled = false
        this.listener = listener
        val url = ServerEnvironments.getInstance().carUserCheckoutUrl
        // A visible arranger section makes the traveler id the arranger's phone number, otherwise
        // it is the signed-in user's external id. A null at any step yields an empty string,
        // including a missing user.
        val userId: String = if (arrangerModel.isVisible) {
            arrangerModel.phoneNumber ?: ""
        } else {
            TelneTiaController.getInstance().user?.externalId ?: ""
        }
        // Caching and retry are both enabled on the POST.
        request = OkBodyRequest()
                .setUrl(url)
                .addHeader("Content-Type", "application/json")
                .body(PreCheckoutUserRequest(travelerGuid = userId))
                .method(HappyDownloadHelper.RequestMethod.POST)
                .cache(true)
                .retry(true)
                .build()
        request?.setJsonCallback(
                object : ObjectCallback {
                    override fun onObject(response: Any?) {
                        // The callback is registered with PreCheckoutUserResponse as the target
                        // class, so the parsed object is cast to it.
                        handleResponse(response as PreCheckoutUserResponse)
                    }

                    override fun onError(error: Throwable?, httpError: HappyBaseError?, errorMessage: String?, errorBody: ResponseBody?) {
                        AppLog.debug(logTag, "Error on UserPreCheckout request")
                        AppLog.debug(logTag, "errorMessage: $errorMessage")
                        if (!isCancelled()) {
                            // Errors carry ApiType.PRE_SEARCH_USER, which separates them from the
                            // car client's PRE_SEARCH_CAR.
                            listener.onError(error, httpError, errorMessage, errorBody, CarBookingViewModel.ApiType.PRE_SEARCH_USER)
                        }
                    }

                    private fun handleResponse(response: PreCheckoutUserResponse) {
                        AppLog.debug(logTag, "Success on UserPreCheckout request")
                        listener.onSuccess(response)
                    }
                }, PreCheckoutUserResponse::class.java)
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

}
