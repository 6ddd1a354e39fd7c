/*
 * Turns one POST to the stop-search endpoint into a cold Flow of DownloadResult values. Each
 * collection builds an OkBodyRequest from the SearchStopsRequest, adds a flow id header when one
 * is given, and logs the URL and JSON body. It then emits an EmptyResult and registers an
 * ObjectCallback that maps the library's error or parsed SearchStopsResponse into a KeyedResult or
 * a ValuedResult. Neither callback closes the channel, so the flow stays open until the collector
 * cancels, and conflate leaves a slow collector only the latest emission.
 */
package com.welderel.rail.data.remote.rail_stops

import com.google.gson.Gson
import com.utils.common.getEnv
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.search_stops_results.request.SearchStopsRequest
import com.welderel.rail.data.entities.search_stops_results.response.SearchStopsResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody

/**
 * Each call to fetchStops returns a separate cold flow, so every collection of it runs the block
 * again and sends a new request.
 */
class RailStopsRemoteDataSource(
    private val apiService: ApiService
) : RailStopsApi {

    /**
     * A null or empty flowId leaves the request without the x-wm-flowid header.
     */
    override fun fetchStops(
        flowId: String?,
        searchStopsRequest: SearchStopsRequest
    ): Flow<DownloadResult<*>> {

        // The URL is read from the environment when fetchStops runs, so a flow that is kept and
        // collected later still posts to the URL read at that earlier call.
        val url = getEnv().viewStopsUrl
        val requestMethod = RequestMethod.POST

        return callbackFlow {

            val header: HashMap<String, String>? = null

            // ### Prepare Request ### //
            val okBodyRequest = OkBodyRequest()
                .setUrl(url)
                .body(searchStopsRequest)
                .method(requestMethod)
                .cache(true)
                .build() as OkBodyRequest

            // Add Flow Id to header
            if (!flowId.isNullOrEmpty()) {
                okBodyRequest.addHeader(
                    "x-wm-flowid",
                    flowId
                )
            }

            // Add headers to request
            if (header != null) okBodyRequest.formParams(header)

            AppLog.debug(
                ApiService.tag,
                SearchStopsResponse::class.java.simpleName + " Url " + url
            )
            // A new Gson serializes the request only for this log line; OkBodyRequest was already
            // given the request object through body().
            AppLog.debug(
                ApiService.tag, SearchStopsResponse::class.java.simpleName +
                        " Request Body " + Gson().toJson(searchStopsRequest).toString()
            )

            // Send first empty result
            trySendBlocking(DownloadResult.EmptyResult())

            // ### Needed function to call api with its updates ### //
            fun callApiWithHappyDownloadLibrary(request: OkBodyRequest) {
                // The library parses the reply into SearchStopsResponse and calls onObject or
                // onError; these callbacks cannot suspend, so they push into the channel with
                // trySendBlocking.
                request.setJsonCallback(
                    object : ObjectCallback {
                        override fun onError(
                            throwable: Throwable?,
                            error: HappyBaseError?,
                            errorHeader: String?,
                            errorBody: ResponseBody?
                        ) {
                            AppLog.error(
                                ApiService.tag,
                                SearchStopsResponse::class.java.simpleName +
                                        " On Error " + errorHeader
                            )
                            AppLog.error(
                                ApiService.tag,
                                SearchStopsResponse::class.java.simpleName +
                                        " On Error " + error?.getErrorMessage()
                            )
                            AppLog.error(
                                ApiService.tag,
                                SearchStopsResponse::class.java.simpleName +
                                        " On Error " + error?.behavior
                            )
                            // Failures are emitted as values instead of being thrown, so the flow
                            // does not fail. The tag falls back to an empty string when no error
                            // header came back, and only the first entry of error.errors is kept.
                            trySendBlocking(
                                DownloadResult.KeyedResult(
                                    tag = errorHeader ?: "",
                                    message = error?.behavior,
                                    errorContainer = error?.errors?.firstOrNull()
                                )
                            )
                        }

                        override fun onObject(response: Any?) {

                            AppLog.debug(
                                ApiService.tag,
                                "onValidResponse $response"
                            )
                            // A null response emits nothing, so the collector's latest value stays
                            // the earlier EmptyResult.
                            @Suppress("UNCHECKED_CAST") response?.let {
                                trySendBlocking(DownloadResult.ValuedResult(it))
                            }
                        }

                    },
                    SearchStopsResponse::class.java
                )
            }

            // Call api with ok happydownload library
            callApiWithHappyDownloadLibrary(request = okBodyRequest)

            // Suspends the producer until the collector cancels or the channel closes, and
            // cancel() then cancels the producer scope. No result closes the channel, so the flow
            // never completes on its own.
            awaitClose { cancel() }

        }.conflate()

    }

}
