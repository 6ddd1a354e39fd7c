/*
 * Relays the result of a JSON request into a coroutine channel as ReactiveResponseWrapper values:
 * transport errors and null objects become FINISHED_ERROR, non-null objects become
 * FINISHED_SUCCESS.
 */
package flight.dorrovik.apigateway.airhub

import com.google.gson.Gson
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import okhttp3.ResponseBody

/**
 * channel is the producer scope of the callbackFlow that created this callback. Each send uses
 * trySendBlocking, which blocks the calling thread until the value is buffered or the channel is
 * closed. Its result is ignored, so a value sent after the collector has stopped is dropped.
 */
class BookFlightCallback(private val channel: ProducerScope<ReactiveResponseWrapper<Any?>>) : ObjectCallback {
    override fun onError(
        error: Throwable?,
        happyError: HappyBaseError?,
        errorMessage: String?,
        body: ResponseBody?,
    ) {
        // Debug output only; the response body is logged here but is not forwarded to the
        // collector.
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("ApiService", "errorMessage: $errorMessage")
            AppLog.debug("ApiService", "happyError: ${Gson().toJson(happyError)}")
            AppLog.debug("ApiService", "error: ${Gson().toJson(error)}")
            AppLog.debug("ApiService", "body:  ${Gson().toJson(body)}")
            AppLog.debug("ApiService", "happyError Behaviour: ${happyError?.behavior}")
        }

        // The throwable, the HappyBaseError and the message travel together in one ErrorInfo.
        channel.trySendBlocking(
            ReactiveResponseWrapper(
                ReactiveResponseWrapper.STATUS.FINISHED_ERROR,
                ReactiveResponseWrapper.ErrorInfo(error, happyError, errorMessage)
            )
        )

    }

    /**
     * A null object is treated as a failure, not as an empty success.
     */
    override fun onObject(success: Any?) {
        if (success != null) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("ApiService", "onValidResponse:  ${Gson().toJson(success)}")
            }

            channel.trySendBlocking(
                ReactiveResponseWrapper(
                    success,
                    ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS,
                )
            )
        } else {
            // Only value and status are set, so unlike onError no ErrorInfo is attached to this
            // failure.
            channel.trySendBlocking(
                ReactiveResponseWrapper<Any?>().apply {
                    value = success
                    status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
                }
            )
        }
    }
}
