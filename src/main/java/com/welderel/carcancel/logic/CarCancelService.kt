/*
 * Builds and configures a DELETE request with a JSON body to cancel one car booking segment.
 * CancelResponseCallback adapts the typed result to CarCancelCallback. Validation failures are
 * reported through the same onError path as network errors, so callers handle one error channel.
 */
package com.welderel.carcancel.logic

import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.welderel.carcancel.model.CarCancelRequest
import com.welderel.carcancel.model.CarCancelResponse
import com.welderel.common.utils.StringUtils
import okhttp3.ResponseBody

class CarCancelService {
    private val tag = CarCancelService::class.java.simpleName

    fun cancelCarReservation(
        listener: CarCancelCallback,
        recordLocator: String,
        segmentNumber: String,
        travelerGuid: String,
        childCount: Int,
        adultCount: Int,
        infantCount: Int
    ) {
        // Checks all three identifiers before any request exists; an empty one reports an error
        // and returns without a network call.
        if (StringUtils.isEmpty(recordLocator) || StringUtils.isEmpty(segmentNumber) || StringUtils.isEmpty(travelerGuid)) {
            listener.onError(null, null, "Params are null or empty: recordLocator||segmentNumber", null)
            return
        }

        // The constructor takes the counts in the order child, infant, adult, which differs from
        // this method's parameter order.
        val body = CarCancelRequest(recordLocator, segmentNumber, travelerGuid, childCount, infantCount, adultCount)
        val url = ServerEnvironments.getInstance().getCancelBookingUrl()

        val request = OkBodyRequest()
            .setUrl(url)
            .addHeader("Content-Type", "application/json")
            .method(HappyDownloadHelper.RequestMethod.DELETE)
            .body(body)
            .cache(true)
            .retry(true)
            .build() as OkBodyRequest


        request.cancel()
        // Registers the adapter and asks for the body to be parsed as CarCancelResponse.
        request.setJsonCallback(CancelResponseCallback(listener), CarCancelResponse::class.java)
    }



    /**
     * Adapts ObjectCallback to CarCancelCallback: any parsed object, including null, goes to
     * onSuccess unless its reservation reports isSuccess false, and errors are passed through
     * unchanged.
     */
    class CancelResponseCallback(private val listener: CarCancelCallback) : ObjectCallback {

        override fun onObject(obj: Any?) {
            // The nullable cast lets null through, but a non-null object of another type throws
            // ClassCastException.
            val response = obj as CarCancelResponse?
            handleResponse(response)
        }

        fun handleResponse(response: CarCancelResponse?) {
            // Only an explicit isSuccess of false becomes an error, reported with four null
            // arguments. A null response, a null reservation or a null flag all go to onSuccess.
            if (response?.carCancelReservation?.isSuccess == false) listener.onError(null, null, null, null)
            else listener.onSuccess(response)
        }

        override fun onError(
            throwable: Throwable?,
            happyError: HappyBaseError?,
            message: String?,
            responseBody: ResponseBody?
        ) {
            listener.onError(throwable, happyError, message, responseBody)
        }
    }

}
