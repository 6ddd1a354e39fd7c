/*
 * Sends a modify message as a POST and exposes the outcome as a cold callbackFlow.
 * sendMessagePhase2 fixes the method and a Void response type, then the private generic helper
 * builds an OkBodyRequest, sends a STARTED wrapper and registers an ObjectCallback. Whichever
 * callback fires sends one terminal wrapper, success or error, and closes the channel, which
 * completes the flow. Nothing is sent until the flow is collected, and each new collection runs
 * the whole block, and so the request, again.
 */
package flight.flight_modify.data.entities.message

import androidx.annotation.Keep
import com.google.gson.Gson
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.utils.common.utils.Pair2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody

/**
 * Low-level HTTP driver for modify-message requests. Builds an [OkBodyRequest] POST with
 * the JSON body, registers the response callback, and emits a [ReactiveResponseWrapper] flow.
 */
@Keep
class ModifyMessageDataSource {

    /**
     * Sends a POST to [url] with [messageRequestPhase2] body and emits a [Flow] of
     * [ReactiveResponseWrapper] (STARTED → FINISHED_SUCCESS / FINISHED_ERROR).
     */
    fun sendMessagePhase2(
        messageRequestPhase2: MessageRequestPhase2,
        url: String
    ): Flow<ReactiveResponseWrapper<*>> {
        val requestMethod = HappyDownloadHelper.RequestMethod.POST
        // POST with no interceptor pairs and no header map; the three nulls below make the helper
        // skip those steps.
        return getPostResponseCallbackFlow(
            url,
            messageRequestPhase2,
            requestMethod,
            null,
            null,
            null,
            Void::class.java
        )
    }

    /**
     * Generic over the response class; the flow yields STARTED first, then one FINISHED_SUCCESS or
     * FINISHED_ERROR wrapper before it completes.
     */
    private fun <T> getPostResponseCallbackFlow(
        urlSt: String,
        requestParams: Any?,
        requestMethod: HappyDownloadHelper.RequestMethod,
        responsePairs: Array<Pair2<String, String>>?,
        requestPairs: Array<Pair2<String, String>>?,
        header: HashMap<String, String>?,
        classType: Class<T>,
    ): Flow<ReactiveResponseWrapper<out T>> = callbackFlow {
        if (AppLog.isLoggingEnabled()) {
            AppLog.log(urlSt)
        }

        val callback = object : ObjectCallback {
            override fun onObject(result: Any?) {
                // T is erased here, so this cast does no runtime check; only a null result is sent
                // down the error branch.
                @Suppress("UNCHECKED_CAST")
                val response = result as T?
                val responseWrapper: ReactiveResponseWrapper<T> = if (response != null) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug(TAG, "onValidResponse:  " + Gson().toJson(response))
                    }
                    ReactiveResponseWrapper<T>(response, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS)
                } else {
                    // A null parsed object counts as a failure, but this wrapper is built here
                    // without any ErrorInfo, unlike the one built in onError.
                    val errorWrapper = ReactiveResponseWrapper<T>()
                    errorWrapper.value = null
                    errorWrapper.status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
                    errorWrapper
                }
                // trySendBlocking waits for buffer space instead of dropping the wrapper; closing
                // afterwards ends the collector's flow normally.
                trySendBlocking(responseWrapper)
                channel.close()
            }

            override fun onError(
                throwable: Throwable?,
                happyError: HappyBaseError?,
                errorMessage: String?,
                body: ResponseBody?,
            ) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(TAG, "errorMessage: $errorMessage")
                    AppLog.debug(TAG, "happyError: " + Gson().toJson(happyError))
                    AppLog.debug(TAG, "error: " + Gson().toJson(throwable))
                    AppLog.debug(TAG, "body:  " + Gson().toJson(body))
                    AppLog.debug(TAG, "happyError Behaviour: " + happyError?.behavior)
                }

                // ErrorInfo keeps the throwable, library error and message so collectors can
                // inspect the cause; the response body is only logged.
                val errorInfo = ReactiveResponseWrapper.ErrorInfo(throwable, happyError, errorMessage)
                val responseWrapper = ReactiveResponseWrapper<T>(
                    ReactiveResponseWrapper.STATUS.FINISHED_ERROR,
                    errorInfo
                )
                trySendBlocking(responseWrapper)
                channel.close()
            }
        }

        val okRequest = OkBodyRequest()
            .setUrl(urlSt)
            .body(requestParams)
            .method(requestMethod)
            .configure(true, null, null, null)
            .build()

        // Optional request pieces are applied only when non-null; sendMessagePhase2 passes null
        // for all three.
        responsePairs?.let {
            okRequest.setNetworkInterceptors(it)
        }
        requestPairs?.let {
            okRequest.setInterceptors(it)
        }
        header?.let {
            okRequest.formParams(it)
        }

        // STARTED is sent before the callback is registered, so it always comes before the
        // terminal wrapper.
        val responseWrapper = ReactiveResponseWrapper<T>()
        responseWrapper.status = ReactiveResponseWrapper.STATUS.STARTED
        trySendBlocking(responseWrapper)

        // awaitClose below keeps the producer running until a callback closes the channel or the
        // collector stops; callbackFlow fails if its block ends without it.
        okRequest.setJsonCallback(callback, classType)
        // Cancel the producer scope once the collector goes away.
        awaitClose { cancel() }
    }

    companion object {
        /**
         * Log tag used by both callbacks.
         */
        private val TAG = "ApiService"
    }
}
