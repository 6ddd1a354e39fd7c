/*
 * Posts the given fare legs, wrapped in a FareTypeDisclaimerRequest, to the fare type disclaimer
 * URL and exposes the exchange as a cold, conflated Flow of DownloadResult. Each collection builds
 * a new OkBodyRequest and emits an EmptyResult first. It then emits one ValuedResult for a
 * non-null parsed response or one KeyedResult on error. Both callbacks close the channel
 * themselves, and awaitClose keeps the producer suspended until that happens.
 */
package com.welderel.rail.data.remote.rail_fare_type_disclaimer

import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.ticket.request.FareTypeDisclaimerRequestLeg
import com.welderel.rail.data.entities.ticket.request.FareTypeDisclaimerRequest
import com.welderel.rail.data.entities.ticket.response.FareTypeDisclaimerResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody

/**
 * Remote implementation of RailFareTypeDisclaimerApi built on the OkBodyRequest class from the
 * download helper package.
 */
class RailFareTypeDisclaimerRemoteDataSource(
    private val apiService: ApiService
) : RailFareTypeDisclaimerApi {

    /**
     * The returned Flow runs the request block only when collected, so collecting it twice sends
     * two requests.
     */
    override fun fetchFareTypeDisclaimers(
        flowId: String?,
        fareLegs: List<FareTypeDisclaimerRequestLeg>
    ): Flow<DownloadResult<*>> {

        val url = ServerEnvironments.getInstance().fareTypeDisclaimerUrl
        val callType = HappyDownloadHelper.RequestMethod.POST
        val formParams: HashMap<String, String>? = null
        // fareLegs is sent as given; nothing here rejects an empty list, so an empty list still
        // produces a request.
        val requestBody = FareTypeDisclaimerRequest(fareLegs)

        return callbackFlow<DownloadResult<Any>> {

            (OkBodyRequest().apply {
                setUrl(url)
                body(requestBody)
                method(callType)
                cache(true)
            }.build() as OkBodyRequest).apply {
                // The flow id header is added only for non-null, non-empty ids; a whitespace id
                // such as " " still passes this check and is sent.
                if (!flowId.isNullOrEmpty())
                    addHeader("x-wm-flowid", flowId)
                if (formParams != null)
                    formParams(formParams)

                AppLog.debug(
                    ApiService.TAG,
                    "${FareTypeDisclaimerResponse::class.java.simpleName} Url $url"
                )
                AppLog.debug(
                    ApiService.TAG,
                    "${FareTypeDisclaimerResponse::class.java.simpleName} Request Body " + Gson().toJson(requestBody)
                )

                // Sent before any response arrives, so a fast collector first sees EmptyResult;
                // with conflate(), a slower collector may skip it and see only the final result.
                trySendBlocking(DownloadResult.EmptyResult())

                setJsonCallback(object : ObjectCallback {
                    override fun onError(
                        catchError: Throwable?,
                        error: HappyBaseError?,
                        msg: String?,
                        responseBody: ResponseBody?
                    ) {
                        AppLog.error(
                            ApiService.TAG,
                            "${FareTypeDisclaimerResponse::class.java.simpleName} On Error $msg"
                        )
                        AppLog.error(
                            ApiService.TAG,
                            "${FareTypeDisclaimerResponse::class.java.simpleName} On Error ${error?.errorMessage}"
                        )
                        AppLog.error(
                            ApiService.TAG,
                            "${FareTypeDisclaimerResponse::class.java.simpleName} On Error ${error?.behavior}"
                        )

                        // A null msg becomes an empty tag, and only the first entry of
                        // error.errors is kept; when error is null, both message and
                        // errorContainer are null.
                        trySendBlocking(
                            DownloadResult.KeyedResult(
                                tag = msg ?: "",
                                message = error?.behavior,
                                errorContainer = error?.errors?.firstOrNull()
                            )
                        )
                        // Closing the channel completes the flow for the collector and lets
                        // awaitClose below return.
                        this@callbackFlow.close()
                    }

                    override fun onObject(response: Any?) {
                        AppLog.debug(ApiService.TAG, "onValidResponse $response")
                        // A null response sends nothing, so the collector sees only the
                        // EmptyResult before the flow completes.
                        if (response != null)
                            trySendBlocking(DownloadResult.ValuedResult(response))
                        this@callbackFlow.close()
                    }
                }, FareTypeDisclaimerResponse::class.java)
            }

            // Cancel the producer once the collector goes away
            awaitClose {
                // Runs once a callback closes the channel or the collector is cancelled;
                // awaitClose keeps the producer suspended until then, which callbackFlow requires.
                cancel()
            }
        }.conflate()
    }
}
