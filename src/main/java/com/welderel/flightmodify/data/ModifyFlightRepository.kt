/*
 * Builds the requests for the flight-modify flow and exposes them as Flows of
 * ReactiveResponseWrapper. Penalty lookups format an exchange-fee URL from the booking's pnr and
 * delegate to ModifyFlightDataSource. The conversation message is sent by a POST built here, with
 * the same sequence of STARTED followed by FINISHED_SUCCESS or FINISHED_ERROR. A fragment can fire
 * the conversation request without handling its results by passing its LifecycleOwner, which ties
 * the collection to that lifecycle.
 */
package com.welderel.flightmodify.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.flightmodify.data.entities.AdditionalInfo
import com.welderel.flightmodify.data.entities.ConversationMessageRequest
import com.welderel.flightmodify.data.entities.ModifyFlightRequest
import com.welderel.flightmodify.data.entities.Type
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class ModifyFlightRepository(private val modifyDataSource: ModifyFlightDataSource) {

    fun getPenalties(
        request: ModifyFlightRequest,
        phaseNumber: String
    ): Flow<ReactiveResponseWrapper<Any?>> {
        // The environment's exchangeFeeUrl is a format string. With a template ending in "/%s" and
        // pnr "ABC123", the URL ends in "/ABC123". A null pnr would be formatted as the text
        // "null".
        val url: String = String.format(
            ServerEnvironments.getEnv().exchangeFeeUrl,
            request.pnr
        )
        return modifyDataSource.getAPIExchange(
            url, phaseNumber
        )
    }

    /**
     * A null pnr is replaced by an empty string; the request is still sent rather than skipped.
     */
    fun sendConversationFromFragment(pnr: String?, lifecycleOwner: LifecycleOwner) {
        // The coroutine lives in the lifecycle's scope, which is cancelled when the owner is
        // destroyed. That cancellation is what ends the collection, because the flow itself never
        // completes.
        lifecycleOwner.lifecycle.coroutineScope.launch {
            // collect() with no action only drives the flow so the POST is made. Every emitted
            // wrapper, including errors, is discarded.
            sendConversationMessageRequest(pnr ?: "").collect()
        }
    }

    fun sendConversationMessageRequest(pnr: String): Flow<ReactiveResponseWrapper<Any?>> {
            // The message type "airTicketExchange" and a one-element list holding the pnr form the
            // POST body.
            val request = ConversationMessageRequest(
                Type("airTicketExchange"),
                AdditionalInfo(mutableListOf(pnr))
            )
            // Read once when the flow is created, not on each collection, so an environment switch
            // made afterwards is not picked up by this flow.
            val url = ServerEnvironments.getEnv().mobileSetupBaseUrl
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
                    .body(request)
                    .method(HappyDownloadHelper.RequestMethod.POST)
                    .configure(true, null, null, null)
                    .build()
                trySendBlocking(ReactiveResponseWrapper<Any?>().apply {
                    status = ReactiveResponseWrapper.STATUS.STARTED
                })
                // The response type given is Void, so no response fields are read here.
                okRequest.setJsonCallback(callback, Void::class.java)
                // As in ModifyFlightDataSource, the flow stays open after its final emission until
                // the collector cancels.
                awaitClose { cancel() }
            }

    }


}
