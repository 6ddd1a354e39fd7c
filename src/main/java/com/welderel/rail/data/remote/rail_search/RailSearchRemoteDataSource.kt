/*
 * Turns four kinds of station search into cold `Flow`s of `DownloadResult` by wrapping a
 * callback-style `OkBodyRequest` in `callbackFlow`. Each method builds its GET URL when it is
 * called, from a base URL read from `ServerEnvironments`. It then, per collection, builds the
 * request, emits `EmptyResult`, and hands an `ObjectCallback` to the request. That callback turns
 * a parsed `RailStationsResponse` into `ValuedResult` and a failure into `KeyedResult`. The four
 * methods differ only in the base URL and query parameters they put together.
 */
package com.welderel.rail.data.remote.rail_search

import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.LogTag
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.search.RailStationsResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody
import java.net.URLEncoder

/**
 * The `apiService` passed in is kept as a property, but the request code below builds its own
 * `OkBodyRequest` instead of calling it.
 */
class RailSearchRemoteDataSource(private val apiService: ApiService) : RailSearchApi {
    /**
     * The query is URL-encoded and appended directly after the base URL, so that URL must already
     * end where the query value starts. `vendors` is appended after an `&` exactly as given.
     */
    override fun searchStationsByQuery(
        query: String?,
        vendors: String
    ): Flow<DownloadResult<*>> {
        val urlRail = ServerEnvironments.getInstance().trainStationsUrl
        // `query.toString()` turns a null query into the text "null", which is then sent.
        // `URLEncoder` uses form encoding, so "St Pancras" becomes "St+Pancras".
        val url = "$urlRail${URLEncoder.encode(query.toString(), "UTF-8")}&$vendors"

        // Everything inside runs once per collection, so collecting the same returned `Flow` twice
        // sends two requests to the same URL.
        return callbackFlow {
            val body: Any? = Unit
            val flowId: String? = null
            val header: HashMap<String, String>? = null

            // `build()` is cast back to `OkBodyRequest` so the header and form-parameter calls
            // below can be made on the concrete type.
            val request = OkBodyRequest()
                .setUrl(url).body(body)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .cache(true).build() as OkBodyRequest

            if (flowId != null && flowId.isNotEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null)
                request.formParams(header)

            // Only logging: the URL and the serialized body go to the debug log before the request
            // is started.
            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Url $url")
            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Request Body ${Gson().toJson(body)}")

            // The initial `EmptyResult` lets collectors show a pending state before any response.
            // Because of `conflate()` at the end, a slow collector may skip it if a response
            // arrives first.
            trySendBlocking(DownloadResult.EmptyResult())

            // Errors and successes both arrive here on whatever thread the request library uses.
            // `trySendBlocking` is used because these callbacks are not suspending functions.
            val callback = object : ObjectCallback {
                override fun onError(
                    throwable: Throwable?,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?
                ) {
                    // The three log calls record the raw message, the error's message and its
                    // behavior separately, since any of them may be null.
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error $message"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.errorMessage}"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.behavior}"
                    )

                    // A null message becomes an empty tag, so consumers matching on the tag see ""
                    // rather than null.
                    val errorsKey = message ?: ""
                    val behavior = error?.behavior
                    // Only the first entry of `error.errors` is forwarded. Further entries are
                    // dropped, and a null or empty list gives a null `errorContainer`.
                    val errorContainer = error?.errors?.firstOrNull()

                    trySendBlocking(
                        DownloadResult.KeyedResult(
                            tag = errorsKey,
                            message = behavior,
                            errorContainer = errorContainer
                        )
                    )
                }

                // The response is handed on as delivered, typed `Any?`. The class passed to
                // `setJsonCallback` below is what it is expected to be.
                override fun onObject(response: Any?) {
                    AppLog.debug(LogTag.instance.tag, "onValidResponse $response")
                    // A null response sends nothing, so the collector keeps the last value it
                    // received, usually `EmptyResult`.
                    response?.let {
                        trySendBlocking(DownloadResult.ValuedResult(it))
                    }
                }
            }

            // This registers the callback together with the class the JSON body is read into. From
            // here on, results reach the flow only through `onObject` or `onError`.
            request.setJsonCallback(callback, RailStationsResponse::class.java
            )

            // Neither callback closes the channel. After a result arrives the flow stays open
            // until the collector cancels, and then `cancel()` ends this producer scope.
            awaitClose { cancel() }
        }.conflate()
    }

    /**
     * Uses the nearest-kiosk base URL with only coordinates and no query text or vendors. The
     * request and callback handling below match `searchStationsByQuery`.
     */
    override fun searchStationsNearPoint(
        latitude: Double,
        longitude: Double
    ): Flow<DownloadResult<*>> {
        val urlNearest = ServerEnvironments.getInstance().nearestKioskUrl
        // Coordinates go in through `Double.toString`, so 51.5 becomes "51.5", while very small
        // magnitudes appear in exponent form such as "1.0E-4". The base URL must already end in
        // `?` or `&`, because `latitude` is appended directly.
        val url = "$urlNearest" +
                "latitude=$latitude&" +
                "longitude=$longitude"

        return callbackFlow {
            val body: Any? = Unit
            val flowId: String? = null
            val header: HashMap<String, String>? = null

            val request = OkBodyRequest()
                .setUrl(url).body(body)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .cache(true).build() as OkBodyRequest

            if (flowId != null && flowId.isNotEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null)
                request.formParams(header)

            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Url $url")
            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Request Body ${Gson().toJson(body)}")

            // Same pending marker as in the other searches, emitted before the callback is
            // registered.
            trySendBlocking(DownloadResult.EmptyResult())

            val callback = object : ObjectCallback {
                override fun onError(
                    throwable: Throwable?,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?
                ) {
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error $message"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.errorMessage}"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.behavior}"
                    )

                    // Errors are mapped the same way as in `searchStationsByQuery`: message to
                    // tag, behavior to message, first error to container.
                    val errorsKey = message ?: ""
                    val behavior = error?.behavior
                    val errorContainer = error?.errors?.firstOrNull()

                    trySendBlocking(
                        DownloadResult.KeyedResult(
                            tag = errorsKey,
                            message = behavior,
                            errorContainer = errorContainer
                        )
                    )
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(LogTag.instance.tag, "onValidResponse $response")
                    // A null response is ignored here as well.
                    response?.let {
                        trySendBlocking(DownloadResult.ValuedResult(it))
                    }
                }
            }

            request.setJsonCallback(callback, RailStationsResponse::class.java
            )

            // The flow stays open until the collector cancels.
            awaitClose { cancel() }
        }.conflate()
    }

    /**
     * Combines a text query with coordinates against the stations-kiosk base URL.
     */
    override fun searchStationsByNameAndCoordinates(
        query: String?,
        latitude: Double,
        longitude: Double
    ): Flow<DownloadResult<*>> {
        val urlKiosk = ServerEnvironments.getInstance().stationsKioskUrl
        // Only the query text is encoded. The coordinates are formatted as plain `Double` text, as
        // in `searchStationsNearPoint`.
        val url = "$urlKiosk" +
                "queryString=${URLEncoder.encode(query.toString(), "UTF-8")}&" +
                "latitude=$latitude&" +
                "longitude=$longitude"

        return callbackFlow {
            val body: Any? = Unit
            val flowId: String? = null
            val header: HashMap<String, String>? = null

            val request = OkBodyRequest()
                .setUrl(url).body(body)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .cache(true).build() as OkBodyRequest

            if (flowId != null && flowId.isNotEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null)
                request.formParams(header)

            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Url $url")
            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Request Body ${Gson().toJson(body)}")

            // The collector sees `EmptyResult` first, unless conflation replaces it with a later
            // result.
            trySendBlocking(DownloadResult.EmptyResult())

            val callback = object : ObjectCallback {
                override fun onError(
                    throwable: Throwable?,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?
                ) {
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error $message"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.errorMessage}"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.behavior}"
                    )

                    val errorsKey = message ?: ""
                    val behavior = error?.behavior
                    // The error container may be null when `error` or its list is null.
                    val errorContainer = error?.errors?.firstOrNull()

                    trySendBlocking(
                        DownloadResult.KeyedResult(
                            tag = errorsKey,
                            message = behavior,
                            errorContainer = errorContainer
                        )
                    )
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(LogTag.instance.tag, "onValidResponse $response")
                    response?.let {
                        trySendBlocking(DownloadResult.ValuedResult(it))
                    }
                }
            }

            request.setJsonCallback(callback, RailStationsResponse::class.java
            )

            // Cancelling collection is the only thing that ends this flow.
            awaitClose { cancel() }
        }.conflate()
    }

    /**
     * Sends a coordinate search with a fixed radius of 5 and the caller's `vendors` fragment to
     * the trainline base URL.
     */
    override fun searchStationsByCoordinates(
        latitude: Double,
        longitude: Double,
        vendors: String
    ): Flow<DownloadResult<*>> {
        val urlTrainline = ServerEnvironments.getInstance().nearestTrainlineUrl
        // `vendors` is not encoded, so it must already be a valid query fragment. With latitude
        // 51.5, longitude -0.12 and vendors "v=a", the suffix is
        // "latitude=51.5&longitude=-0.12&radius=5&v=a".
        val url = "$urlTrainline" +
                "latitude=$latitude&" +
                "longitude=$longitude&" +
                "radius=5&" +
                "$vendors"

        return callbackFlow {
            val body: Any? = Unit
            val flowId: String? = null
            val header: HashMap<String, String>? = null

            val request = OkBodyRequest()
                .setUrl(url).body(body)
                .method(HappyDownloadHelper.RequestMethod.GET)
                .cache(true).build() as OkBodyRequest

            if (flowId != null && flowId.isNotEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null)
                request.formParams(header)

            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Url $url")
            AppLog.debug(LogTag.instance.tag, "${RailStationsResponse::class.java.simpleName} Request Body ${Gson().toJson(body)}")

            // As in the other three methods, the first emission is `EmptyResult`.
            trySendBlocking(DownloadResult.EmptyResult())

            val callback = object : ObjectCallback {
                override fun onError(
                    throwable: Throwable?,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?
                ) {
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error $message"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.errorMessage}"
                    )
                    AppLog.error(
                        LogTag.instance.tag,
                        "${RailStationsResponse::class.java.simpleName} On Error ${error?.behavior}"
                    )

                    val errorsKey = message ?: ""
                    val behavior = error?.behavior
                    // Only the first error entry is kept.
                    val errorContainer = error?.errors?.firstOrNull()

                    trySendBlocking(
                        DownloadResult.KeyedResult(
                            tag = errorsKey,
                            message = behavior,
                            errorContainer = errorContainer
                        )
                    )
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(LogTag.instance.tag, "onValidResponse $response")
                    response?.let {
                        // Non-null responses are sent as `ValuedResult`.
                        trySendBlocking(DownloadResult.ValuedResult(it))
                    }
                }
            }

            request.setJsonCallback(callback, RailStationsResponse::class.java
            )

            // The request behind this flow ends only when the collector cancels.
            awaitClose { cancel() }
        }.conflate()
    }
}
