/*
 * Submits a trip approval request as a JSON POST and exposes the outcome as a Flow of
 * DownloadResult. The flow emits EmptyResult once the request is built. The callback then sends a
 * ValuedResult with the parsed TripApprovalResponse, or a KeyedResult carrying the error type.
 * After a non-null response is sent, it also pauses the itinerary service through the application
 * context. The channel stays open until the collector cancels.
 */
package com.welderel.tripapproval.data.repository

import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.ItineraryServiceActions
import com.welderel.tripapproval.data.model.request.TripApprovalRequest
import com.welderel.tripapproval.data.model.response.TripApprovalResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody

class TripApprovalRequestDataSource {

    fun submitTripApproval(tripApprovalRequest: TripApprovalRequest): Flow<DownloadResult<*>> {
        return callbackFlow<DownloadResult<Any?>> {
            val url = ServerEnvironments.getInstance().getTripRequestsUrl()

            // POST with retry enabled, carrying the whole TripApprovalRequest as its body; the
            // built request is cast back to OkBodyRequest before the JSON callback is attached.
            val task = OkBodyRequest()
                .setUrl(url)
                .addHeader("Content-Type", "application/json")
                .body(tripApprovalRequest)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .retry(true)
                .build() as OkBodyRequest
            trySendBlocking(DownloadResult.EmptyResult())

            task.setJsonCallback(object : ObjectCallback {
                override fun onObject(response: Any?) {
                    handleResponse(response as TripApprovalResponse?)
                }

                // The error body is read with string() only when logging is enabled. The emitted
                // key is the error type, or an empty string when type is null.
                override fun onError(error: Throwable?, baseError: HappyBaseError?, type: String?, body: ResponseBody?) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.error(
                            this.javaClass.simpleName,
                            "Error Trip approval request: " + body?.string().toString()
                        )
                    }
                    trySendBlocking(DownloadResult.KeyedResult(type ?: ""))
                }

                private fun handleResponse(result: TripApprovalResponse?) {
                    // A null result sends nothing, so the collector is left with only EmptyResult.
                    // The service pause runs only for a non-null result, after its value is sent.
                    if ( result != null ) {
                        trySendBlocking(DownloadResult.ValuedResult(result))
                        ItineraryServiceActions.pauseService(AppContext.getContext())
                    }
                }
            }, TripApprovalResponse::class.java)

            // Keeps the channel open for the asynchronous callback; nothing here closes it, so the
            // flow ends only when the collector cancels.
            awaitClose {
                cancel()
            }

        }
    }
}
