/*
 * Fetches the news-and-resources payload from the environment's news URL with a GET request and
 * exposes the outcome as a Flow of ReactiveResponseWrapper values. Each collection builds a fresh
 * request inside callbackFlow. It first emits a STARTED wrapper, then registers a listener that
 * emits FINISHED_SUCCESS with the parsed response, or FINISHED_ERROR with error details or a null
 * value. The flow stays open after the final result until the collector stops, which cancels the
 * producer scope.
 */
package com.welderel.policyguidance.model

import com.google.gson.Gson
import com.utils.common.getEnv
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.policyguidance.pojo.NewsAndResourcesResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody

class PolicyGuidanceDataSource {
    /**
     * The request is built inside the callbackFlow block, so each collect call sends the request
     * again.
     */
    fun getNewsAndResourcesUrl(): Flow<ReactiveResponseWrapper<NewsAndResourcesResponse>> {

        // The URL is read from getEnv when this function is called, not when the flow is
        // collected.
        val urlSt: String = getEnv().newsUrl
        // Params, interceptors and headers are null constants, so the null checks below skip every
        // optional setter.
        val requestParams = null
        val responsePairs = null
        val requestPairs = null
        val header = null
        val requestMethod = HappyDownloadHelper.RequestMethod.GET

        return callbackFlow {

            // Both callback methods send into the flow with trySendBlocking, which blocks the
            // calling thread while the channel buffer is full instead of dropping the value.
            val apiListener =
                object :
                    ObjectCallback {
                    override fun onError(
                        throwable: Throwable?,
                        happyError: HappyBaseError?,
                        errorMessage: String?,
                        body: ResponseBody?
                    ) {
                        // Gson serialization for these debug lines only runs when logging is
                        // enabled.
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.debug("ApiService", "errorMessage: $errorMessage")
                            AppLog.debug("ApiService", "happyError: " + Gson().toJson(happyError))
                            AppLog.debug("ApiService", "error: " + Gson().toJson(throwable))
                            AppLog.debug("ApiService", "body:  " + Gson().toJson(body))
                            AppLog.debug(
                                "ApiService",
                                "happyError Behaviour: " + happyError?.behavior
                            )
                        }
                        // Throwable, library error and message go into one ErrorInfo, so the error
                        // wrapper carries all three to the collector.
                        val receivedData = ReactiveResponseWrapper.ErrorInfo(
                            throwable,
                            happyError,
                            errorMessage
                        )
                        val responseWrapper  =ReactiveResponseWrapper<NewsAndResourcesResponse>(
                            ReactiveResponseWrapper.STATUS.FINISHED_ERROR,
                            receivedData
                        )
                        trySendBlocking(responseWrapper)
                    }

                    override fun onObject(resObject: Any?) {
                        // A non-null object is cast straight to NewsAndResourcesResponse, so an
                        // object of any other type throws ClassCastException inside the callback.
                        val responseWrapper  =if (resObject  != null) {
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.debug("ApiService", "onValidResponse:  " + Gson().toJson(resObject))
                            }
                            val receivedData = resObject as NewsAndResourcesResponse
                             ReactiveResponseWrapper(receivedData, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS)
                        } else {
                            // A null object yields a wrapper with a null value and FINISHED_ERROR
                            // status, so an empty result counts as a failure.
                            val receivedData  =ReactiveResponseWrapper<NewsAndResourcesResponse>()
                            receivedData.value  =resObject  as NewsAndResourcesResponse?

                            receivedData.status =  ReactiveResponseWrapper.STATUS.FINISHED_ERROR
                            receivedData
                        }
                        trySendBlocking(responseWrapper )
                    }
                }

            OkBodyRequest()
                .setUrl(urlSt)
                .body(requestParams)
                .method(requestMethod)
                .configure(
                    true,
                    null,
                    null,
                    null
                ).build().apply {
                    if (responsePairs != null) {
                        setNetworkInterceptors(responsePairs)
                    }
                    if (requestPairs != null) {
                        setInterceptors(requestPairs)
                    }
                    if (header != null) {
                        headers(header)
                    }
                }.run {
                    // STARTED is sent before the listener is registered, so collectors see it
                    // ahead of any success or error wrapper.
                    val responseWrapper  =ReactiveResponseWrapper<NewsAndResourcesResponse>()
                    responseWrapper.status  =ReactiveResponseWrapper.STATUS.STARTED
                    trySendBlocking(responseWrapper)
                    // Results reach the flow only through apiListener's onObject or onError.
                    setJsonCallback(apiListener, NewsAndResourcesResponse::class.java)
                }

            // Cancels the producer scope once the collector stops.
            awaitClose { cancel() }
        }
    }

}
