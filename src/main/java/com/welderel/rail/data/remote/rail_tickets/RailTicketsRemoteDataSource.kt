/*
 * Wraps one POST of a RailTicketsRequest to the ticket asset URL as a cold Flow of DownloadResult.
 * On collection it builds and logs an OkBodyRequest, emits an EmptyResult as the first value, and
 * hands an ObjectCallback to the request. The parsed RailTicketsResponse then arrives as a
 * ValuedResult, and a failure arrives as a KeyedResult. Results travel from the library's
 * callbacks into the callbackFlow channel, and the flow stays open after them until the collector
 * cancels. conflate keeps only the newest pending value for a slow collector.
 */
package com.welderel.rail.data.remote.rail_tickets

import com.google.gson.Gson
import com.utils.common.getEnv
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.tickets.RailTicketsRequest
import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody

/**
 * Each flow returned by fetchTickets is cold, so collecting it twice sends the POST twice.
 */
class RailTicketsRemoteDataSource(
    private val apiService: ApiService
) : RailTicketsApi {

    override fun fetchTickets(
        request: RailTicketsRequest
    ): Flow<DownloadResult<*>> {

        // Taken from the environment when fetchTickets is called, not when the flow is
        // collected.
        val url = getEnv().ticketAssetUrl
        val requestMethod = RequestMethod.POST

        // conflate after callbackFlow makes the underlying channel conflated, so trySendBlocking
        // does not wait for the collector. An unread EmptyResult is replaced by a result that
        // arrives before the collector reads it.
        return callbackFlow {

            val flowId: String? = null
            val header: HashMap<String, String>? = null

            // ### Prepare Request ### //
            val okBodyRequest = OkBodyRequest()
                .setUrl(url)
                .body(request)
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
                RailTicketsResponse::class.java.simpleName + " Url " + url
            )
            // The request is serialized with Gson only for logging; the body sent goes through
            // body(request) above.
            AppLog.debug(
                ApiService.tag, RailTicketsResponse::class.java.simpleName +
                        " Request Body " + Gson().toJson(request).toString()
            )

            // Send first empty result
            trySendBlocking(DownloadResult.EmptyResult())

            // ### Needed function to call api with its updates ### //
            fun callApiWithHappyDownloadLibrary(request: OkBodyRequest) {
                // setJsonCallback is given RailTicketsResponse::class.java as the type into which
                // the library parses a successful reply before it calls onObject.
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
                                RailTicketsResponse::class.java.simpleName +
                                        " On Error " + errorHeader
                            )
                            AppLog.error(
                                ApiService.tag,
                                RailTicketsResponse::class.java.simpleName +
                                        " On Error " + error?.getErrorMessage()
                            )
                            AppLog.error(
                                ApiService.tag,
                                RailTicketsResponse::class.java.simpleName +
                                        " On Error " + error?.behavior
                            )
                            // The error header becomes the result tag, or an empty string when it
                            // is null. error.behavior is the message, and only the first entry of
                            // error.errors is kept, so later errors are dropped.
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
                            // Non-null responses are wrapped as they arrive, and a null response
                            // sends nothing.
                            @Suppress("UNCHECKED_CAST") response?.let {
                                trySendBlocking(DownloadResult.ValuedResult(it))
                            }
                        }

                    },
                    RailTicketsResponse::class.java
                )
            }

            // Call api with ok happydownload library
            callApiWithHappyDownloadLibrary(request = okBodyRequest)

            // Keeps the producer alive until the collector stops collecting; cancel() then cancels
            // this producer scope. Because the callbacks never close the channel, collectors must
            // cancel or take a bounded number of items to finish.
            awaitClose { cancel() }

        }.conflate()

    }

}
