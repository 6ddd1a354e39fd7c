/*
 * Fetches rail card data with a POST request and exposes the outcome as a cold Flow of
 * DownloadResult values. Each collection creates its own OkBodyRequest and first emits an
 * EmptyResult. It then registers an ObjectCallback, which turns an error into a KeyedResult and a
 * non-null body into a ValuedResult. All results go through one channel that stays open until the
 * collector cancels, and conflate drops intermediate values a slow collector has not consumed.
 */
package com.welderel.rail.data.remote.rail_cards

import com.google.gson.Gson
import com.utils.common.getEnv
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.rail_card.request.RailCardRequest
import com.welderel.rail.data.entities.rail_card.response.RailCardResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody

class RailCardsRemoteDataSource(private val apiService: ApiService) : RailCardsApi {

    override fun fetchRailCards(
        requestBody: RailCardRequest
    ): Flow<DownloadResult<*>>
    {
        // The cardsTypesUrl is read when fetchRailCards is called, so later collections of the
        // same flow reuse that URL even if the environment changes.
        val CREATE_BOOKING: String = getEnv().cardsTypesUrl
        val method = HappyDownloadHelper.RequestMethod.POST
        var flowId: String? = null
        val header: HashMap<String, String>? = null

        // Nothing is sent until the flow is collected, and each new collector runs this block
        // again with a fresh request.
        return callbackFlow {
            val request =
                OkBodyRequest().setUrl(CREATE_BOOKING)
                    .body(requestBody)
                    .method(method)
                    .cache(true).build() as OkBodyRequest

            if (!flowId.isNullOrEmpty()) request.addHeader("x-wm-flowid", flowId)
            if (header != null) request.formParams(header)

            AppLog.debug( ApiService.tag, "${RailCardResponse::class.java.simpleName} Url $CREATE_BOOKING")
            AppLog.debug( ApiService.tag, "${RailCardResponse::class.java.simpleName} Request Body ${Gson().toJson(requestBody)}")
            // A collector receives this empty placeholder before the network result, which lets it
            // react before any response arrives.
            trySendBlocking(DownloadResult.EmptyResult())
            // No callback closes the channel, so after an error or a body the flow keeps waiting
            // until its collector cancels.
            request.setJsonCallback(object : ObjectCallback {
                override fun onError(
                    t: Throwable?, errorBase: HappyBaseError?, rawResponse: String?, errorBody: ResponseBody?
                ) {
                    AppLog.error(ApiService.tag, "${RailCardResponse::class.java.simpleName} On Error $rawResponse")
                    AppLog.error(ApiService.tag, "${RailCardResponse::class.java.simpleName} On Error ${errorBase?.errorMessage}")
                    AppLog.error(ApiService.tag, "${RailCardResponse::class.java.simpleName} On Error ${errorBase?.behavior}")


                    // From a HappyBaseError, only behavior and the first errors entry reach the
                    // result; both become null when errorBase is null.
                    val behavior = errorBase?.behavior
                    val errorContainer = errorBase?.errors?.firstOrNull()

                    trySendBlocking(DownloadResult.KeyedResult(rawResponse ?: "", message = behavior, errorContainer = errorContainer))

                }

                override fun onObject(responseBody: Any?) {
                    AppLog.debug( ApiService.tag, "onValidResponse $responseBody")

                    // A null responseBody is dropped without emitting, leaving EmptyResult as the
                    // latest value.
                    if (responseBody != null) {
                        trySendBlocking(DownloadResult.ValuedResult(responseBody))
                    }
                }
            }, RailCardResponse::class.java)

            // Keep the flow open until it is closed, then cancel the producer scope
            awaitClose { cancel() }

        }.conflate()
    }


}
