/*
 * Fetches destination data for a country as a cold Flow: each collection builds a cached GET
 * request for the country guide URL and bridges its callback into the flow. Collectors first get
 * an empty result, then either the parsed DestIntResponse or a keyed error from the callback. The
 * callbackFlow never closes itself after a result, so it stays active until the collector stops.
 * conflate lets a slow collector skip straight to the newest result.
 */
package com.welderel.travelalerts.destinationintelligence.data.destint

import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody

class DestIntRemoteDataSource {
    /**
     * endPoint defaults to "all" and is passed with the country code to build the URL, so callers
     * wanting only part of the data pass a different endpoint.
     */
    fun fetchDestinationIntelligence(
        countryCode: String,
        endPoint: String = "all"
    ): Flow<DownloadResult<*>> {
        val url: String = ServerEnvironments.getInstance().getCountryGuideUrl(countryCode, endPoint)
        val requestBody: Any? = null
        val callType = HappyDownloadHelper.RequestMethod.GET
        val flowId: String? = null
        val header: HashMap<String, String>? = null

        // The request is built and enqueued inside the builder block, so nothing is sent until the
        // returned flow is collected, and each new collection sends a new request.
        return callbackFlow<DownloadResult<*>> {
            val request = OkBodyRequest()
                .setUrl(url)
                .body(requestBody)
                .method(callType)
                .cache(true)
                .build()
            if (!flowId.isNullOrEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null) {
                request.formParams(header)
            }
            AppLog.debug(ApiService.tag, DestIntResponse::class.java.simpleName + " Url " + url)
            AppLog.debug(
                ApiService.tag,
                DestIntResponse::class.java.simpleName + " Request Body " + Gson().toJson(requestBody)
            )
            // Sent before enqueue so collectors see the empty (loading) result before any result.
            trySendBlocking(DownloadResult.EmptyResult<DestIntResponse>())
            request.setJsonCallback(object : ObjectCallback {
                override fun onError(
                    throwable: Throwable?,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?
                ) {
                    AppLog.error(
                        ApiService.tag,
                        DestIntResponse::class.java.simpleName + " On Error " + message
                    )
                    AppLog.error(
                        ApiService.tag,
                        DestIntResponse::class.java.simpleName + " On Error " + error?.errorMessage
                    )
                    AppLog.error(
                        ApiService.tag,
                        DestIntResponse::class.java.simpleName + " On Error " + error?.behavior
                    )
                    // The error is keyed by the message, or by "" when it is null, and carries the
                    // error's behavior and only the first of its error entries.
                    trySendBlocking(
                        DownloadResult.KeyedResult<DestIntResponse>(
                            message ?: "",
                            message = error?.behavior,
                            errorContainer = error?.errors?.firstOrNull()
                        )
                    )
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(ApiService.tag, "onValidResponse $response")
                    // A null parsed object sends nothing, so the collector is left with only the
                    // earlier empty result.
                    if (response != null) {
                        trySendBlocking(DownloadResult.ValuedResult(response as DestIntResponse))
                    }
                }
            }, DestIntResponse::class.java)
            // Suspends the producer until the collector cancels or the channel closes, keeping the
            // callback able to send results until then.
            awaitClose { cancel() }
        }.conflate()
    }
}
