/*
 * Wraps a callback-based GET request for exchange data in a cold Flow of ReactiveResponseWrapper
 * values. Each collection builds a new request and emits a STARTED wrapper, then one
 * FINISHED_SUCCESS or FINISHED_ERROR wrapper when the callback fires. The flow never closes
 * itself, so it stays active until the collector cancels it.
 */
package com.welderel.flightmodify.data

import androidx.annotation.Keep
import com.google.gson.Gson
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.flightmodify.data.entities.ModifyResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody

@Keep
class ModifyFlightDataSource {

    /**
     * Returns a flow rather than a result, so nothing is requested until a collector starts, and a
     * second collection sends a second request.
     */
    fun getAPIExchange(
        url: String,
        phaseNumber: String
    ): Flow<ReactiveResponseWrapper<Any?>> {
        // Built once per call and shared by every collection of the returned flow; it reaches the
        // request through formParams below.
        val header = HashMap<String, String>().apply {
            this["cwt-air-exc-ph"] = phaseNumber
        }
        return callbackFlow {
            if (AppLog.isDebugEnabled()) {
                AppLog.log(url)
            }
            val callback = object : ObjectCallback {
                override fun onError(
                    error: Throwable?,
                    happyError: HappyBaseError?,
                    errorMessage: String?,
                    body: ResponseBody?
                ) {
                    // Gson serialization of the error objects runs only when debug logging is on,
                    // so builds with debug logging off skip that cost.
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("ApiService", "errorMessage: $errorMessage")
                        AppLog.debug("ApiService", "happyError: " + Gson().toJson(happyError))
                        AppLog.debug("ApiService", "error: " + Gson().toJson(error))
                        AppLog.debug("ApiService", "body:  " + Gson().toJson(body))
                        AppLog.debug("ApiService", "happyError Behaviour: ${happyError?.behavior}")
                    }
                    trySendBlocking(
                        ReactiveResponseWrapper<Any?>(
                            ReactiveResponseWrapper.STATUS.FINISHED_ERROR,
                            ReactiveResponseWrapper.ErrorInfo(error, happyError, errorMessage)
                        )
                    )
                }

                override fun onObject(response: Any?) {
                    // A null response is reported with status FINISHED_ERROR but without the
                    // ErrorInfo that onError attaches, so collectors must check the status rather
                    // than the error info.
                    val wrapper = if (response != null) {
                        if (AppLog.isDebugEnabled()) {
                            AppLog.debug("ApiService", "onValidResponse:  " + Gson().toJson(response))
                        }
                        ReactiveResponseWrapper<Any?>(response, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS)
                    } else {
                        ReactiveResponseWrapper<Any?>().apply {
                            value = response
                            status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
                        }
                    }
                    trySendBlocking(wrapper)
                }
            }
            val okRequest = OkBodyRequest()
                .setUrl(url)
                .body(null)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .configure(true, null, null, null)
                .build()
            okRequest.formParams(header)
            // STARTED is sent before the callback is registered, so it always comes before the
            // result in the channel.
            trySendBlocking(ReactiveResponseWrapper<Any?>().apply {
                status = ReactiveResponseWrapper.STATUS.STARTED
            })
            okRequest.setJsonCallback(callback, ModifyResponse::class.java)
            // Suspends until the collector cancels, and cancel() then cancels the producer scope.
            // No close() follows the final result, so a collector that wants to stop after it must
            // cancel or limit the collection itself.
            awaitClose { cancel() }
        }
    }
}
