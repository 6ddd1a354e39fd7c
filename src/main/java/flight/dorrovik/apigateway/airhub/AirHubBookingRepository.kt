/*
 * Wraps four JSON POST calls in cold Kotlin flows of ReactiveResponseWrapper, and separately
 * builds a fare description text from a list of feature descriptions. Each flow method reads its
 * endpoint URL from the current server environment and builds an OkBodyRequest with the request
 * object as the body. It then emits a STARTED wrapper and attaches a callback object that forwards
 * the outcome into the same producer scope. The flow then parks in awaitClose, so a collector sees
 * STARTED followed by whatever the callback sends.
 */
package flight.dorrovik.apigateway.airhub

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AirHubBookingRepository {
    fun doBookFlightAirHub(request: AirHubBookingRequest): Flow<ReactiveResponseWrapper<Any?>> {
        // The URL is read when this method is called, not when the flow is collected, so an
        // environment switch in between is not seen by this flow.
        val url = ServerEnvironments.getEnv().bookUrl
        // callbackFlow is cold: nothing inside runs until a collector starts, and each new
        // collection builds and sends a fresh request.
        return callbackFlow {
            if (AppLog.isLoggingEnabled()) {
                AppLog.log(url)
            }
            // The callback holds this producer scope and is the only path by which the response or
            // error reaches the collector.
            val callback = BookFlightCallback(this)
            val apiRequest = OkBodyRequest()
                .setUrl(url)
                .body(request)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .configure(true, null, null, null)
                .build()
            // Report that the request has been started before it is sent
            trySendBlocking(ReactiveResponseWrapper<Any?>().apply { status = ReactiveResponseWrapper.STATUS.STARTED })
            // STARTED was pushed before the callback is attached, so it reaches the collector
            // ahead of any result the callback sends.
            apiRequest.setJsonCallback(callback, AirHubBookingResponse::class.java)
            // Suspends until the channel is closed or the collector is cancelled, then cancels
            // this scope; without awaitClose the block would return at once and callbackFlow would
            // throw IllegalStateException.
            awaitClose { cancel() }
        }
    }

    fun doSeatMapsAirHub(request: AirHubBookingRequest): Flow<ReactiveResponseWrapper<Any?>> {
        val url = ServerEnvironments.getEnv().seatMapsV1Url
        return callbackFlow {
            if (AppLog.isLoggingEnabled()) {
                AppLog.log(url)
            }
            val callback = SeatMapsCallback(this)
            val apiRequest = OkBodyRequest()
                .setUrl(url)
                .body(request)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .configure(true, null, null, null)
                .build()
            // Report that the request has been started before it is sent
            trySendBlocking(ReactiveResponseWrapper<Any?>().apply { status = ReactiveResponseWrapper.STATUS.STARTED })
            // Any::class.java is passed as the target type here, where the other three methods
            // pass a specific response class.
            apiRequest.setJsonCallback(callback, Any::class.java)
            awaitClose { cancel() }
        }
    }

    /**
     * Joins the non-null, non-empty descriptions with a blank line between them, falling back to
     * the no_fare_info_text string resource when nothing is left.
     */
    fun getFareDescription(description: List<BrandFeatureDesc>?): String {
        // Example: descriptions "A", null, "" and "B" map to "A", "", "B", the filter keeps "A"
        // and "B", and the result is "A\n\nB".
        return description?.mapNotNull { it.description }
            ?.filter { it.isNotEmpty() }
            ?.joinToString("\n\n")
            ?.takeIf(String::isNotEmpty)
            ?: AppContext.getString(R.string.no_fare_info_text)
    }

    /**
     * Same steps as doBookFlightAirHub, with the form-of-payment URL, FormOfPaymentCallback and
     * AirHubFOPResponse.
     */
    fun getFormOfPaymentAirHub(request: AirHubFOPRequest): Flow<ReactiveResponseWrapper<Any?>> {
        val url = ServerEnvironments.getEnv().formOfPaymentV1Url
        return callbackFlow {
            if (AppLog.isLoggingEnabled()) {
                AppLog.log(url)
            }
            val callback = FormOfPaymentCallback(this)
            val apiRequest = OkBodyRequest()
                .setUrl(url)
                .body(request)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .configure(true, null, null, null)
                .build()
            // Report that the request has been started before it is sent
            trySendBlocking(ReactiveResponseWrapper<Any?>().apply { status = ReactiveResponseWrapper.STATUS.STARTED })
            apiRequest.setJsonCallback(callback, AirHubFOPResponse::class.java)
            awaitClose { cancel() }
        }
    }

    /**
     * Same steps as doBookFlightAirHub, with the reason-codes URL, ReasonCodeCallback and
     * AirHubReasonCodeResponse.
     */
    fun getReasonCodeAirHub(request: ReasonCodeRequest): Flow<ReactiveResponseWrapper<Any?>> {
        val url = ServerEnvironments.getEnv().reasonCodesUrl
        return callbackFlow {
            if (AppLog.isLoggingEnabled()) {
                AppLog.log(url)
            }
            val callback = ReasonCodeCallback(this)
            val apiRequest = OkBodyRequest()
                .setUrl(url)
                .body(request)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .configure(true, null, null, null)
                .build()
            // Report that the request has been started before it is sent
            trySendBlocking(ReactiveResponseWrapper<Any?>().apply { status = ReactiveResponseWrapper.STATUS.STARTED })
            apiRequest.setJsonCallback(callback, AirHubReasonCodeResponse::class.java)
            awaitClose { cancel() }
        }
    }
}
