/*
 * Wraps one POST of a MessageConversionRequest to the mobile setup base URL as a cold Flow of
 * ReactiveResponseWrapper values. Each collection builds and starts its own request. The collector
 * first receives a STARTED wrapper and then a finished wrapper from the JSON callback. The
 * callback then closes the channel, which ends collection.
 */
package com.welderel.messageConversation

import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.utils.Pair2
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.RequestOkImpl
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody

class MessageConversionRepository {


    fun sendConversationMessageRequest(request: MessageConversionRequest): Flow<ReactiveResponseWrapper<Any?>> {
        // The URL is read when the flow is created, not when it is collected, so a change of
        // server environment between the two is not seen.
        val url: String = ServerEnvironments.getInstance().mobileSetupBaseUrl


        return callbackFlow {

            val header: HashMap<String, String>? = null
            val pairNetwork: Array<Pair2<*, *>>? = null
            val pairInterceptor: Array<Pair2<*, *>>? = null
            val method = RequestMethod.POST

            if (AppLog.isLoggingEnabled()) {
                AppLog.ignore(url)
            }
            val okBodyRequest = RequestOkImpl<Any, Any>()
                    .setUrl(url)
                    .body(request)
                    .method(method)
                    .configure(true, null, null, null)
                    .build()
            // These setters run only when the matching local above is non-null.
            if (pairNetwork != null) okBodyRequest.setNetworkInterceptors(pairNetwork)
            if (pairInterceptor != null) okBodyRequest.setInterceptors(pairInterceptor)
            if (header != null) okBodyRequest.formParams(header)

            // STARTED is sent before the callback is attached, so a collector can react before any
            // network result arrives. trySendBlocking waits for buffer space rather than dropping
            // the value.
            val wrapper = ReactiveResponseWrapper<Any?>()
            wrapper.status = ReactiveResponseWrapper.STATUS.STARTED
            trySendBlocking(wrapper)
            okBodyRequest.setJsonCallback(object : ObjectCallback {

                // An error becomes a FINISHED_ERROR wrapper that carries the throwable, the
                // library error and the message. The raw body goes only to the log, and only when
                // logging is on.
                override fun onError(error: Throwable?, happyError: HappyBaseError?, errorMessage: String?, body: ResponseBody?) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug("ApiService", "errorMessage: $errorMessage")
                        AppLog.debug("ApiService", "happyError: " + Gson().toJson(happyError))
                        AppLog.debug("ApiService", "error: " + Gson().toJson(error))
                        AppLog.debug("ApiService", "body:  " + Gson().toJson(body))
                        AppLog.debug("ApiService", "happyError Behaviour: ${happyError?.behavior}")
                    }

                    val errorInfo = ReactiveResponseWrapper.ErrorInfo(error, happyError, errorMessage)
                    val errorWrapper = ReactiveResponseWrapper<Any?>(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo)
                    trySendBlocking(errorWrapper)
                    close()
                }

                // A non-null object becomes FINISHED_SUCCESS. A null payload is reported as
                // FINISHED_ERROR with a null value and no ErrorInfo passed in, so collectors must
                // check the status rather than rely on error details.
                override fun onObject(data: Any?) {
                    val srvWrapper = if (data != null) {
                        if (AppLog.isLoggingEnabled()) AppLog.debug("ApiService", "onValidResponse:  " + Gson().toJson(data))
                        ReactiveResponseWrapper(data, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS)
                    } else {
                        ReactiveResponseWrapper<Any?>()
                                .also {
                                    it.value = data
                                    it.status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
                                }
                    }
                    trySendBlocking(srvWrapper)
                    close()
                }
            }, Void::class.java)


            // awaitClose keeps the producer alive until the collector goes away. callbackFlow
            // throws IllegalStateException if the block returns without it. Each callback closes the
            // channel after its result, so collection ends with the answer.
            awaitClose {
                // This runs when the channel is closed by a callback or when the collector
                // cancels. In either case it cancels the producer scope.
                cancel()
            }
        }
    }
}
