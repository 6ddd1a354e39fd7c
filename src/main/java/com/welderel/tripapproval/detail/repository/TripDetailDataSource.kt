/*
 * Turns a callback-based HTTP GET into a cold Flow of DownloadResult values. Each time the flow is
 * collected, it builds a cached GET request for the given URL and emits an EmptyResult first. It
 * then registers a JSON callback, with BaseResponse as the target type, which pushes either a
 * ValuedResult or a KeyedResult error into the same channel. awaitClose keeps the producer running
 * until the collector stops, and conflate lets a slow collector see only the newest result.
 */
package com.welderel.tripapproval.detail.repository

import androidx.annotation.Keep
import com.google.gson.Gson
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.LogTag
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.tripapproval.detail.model.approvedtripresponse.BaseResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody

@Keep
class TripDetailDataSource {

    fun getApiDetails(
        str: String,
        mHeaders: HashMap<String, String>,
    ): Flow<DownloadResult<*>> {
        val logTag = LogTag.instance
        val type = BaseResponse::class.java


        val method = HappyDownloadHelper.RequestMethod.GET
        // The builder runs once per collector, so collecting the returned flow twice sends two
        // separate requests.
        return callbackFlow<DownloadResult<Any?>> {
            val any: Any? = null

            val happyDownload = OkBodyRequest()
                .setUrl(str)
                .body(any)
                .method(method)
                .cache(true)
                .build() as OkBodyRequest

            var flowId: String? =""
            if (!flowId.isNullOrEmpty()) {
                happyDownload.addHeader("x-wm-flowid", flowId)
            }

            happyDownload.formParams(mHeaders)
            AppLog.debug(logTag.tag, "${type.simpleName} Url $str")
            AppLog.debug(logTag.tag, "${type.simpleName} Request Body ${Gson().toJson(any)}")

            // The initial EmptyResult always comes before any response, so collectors get a first
            // value before the network answers.
            trySendBlocking(DownloadResult.EmptyResult())
            happyDownload.setJsonCallback(object : ObjectCallback {
                override fun onObject(response: Any?) {
                    AppLog.debug(logTag.tag, "onValidResponse $response")
                    // A null response sends nothing, so the collector's last value stays the
                    // EmptyResult.
                    if (response != null) {
                        // Because of conflate, the channel is conflated, so trySendBlocking
                        // replaces any unread value instead of blocking the callback thread.
                        trySendBlocking(DownloadResult.ValuedResult(response))
                    }
				}

				override fun onError(throwable: Throwable?, error: HappyBaseError?, message: String?, body: ResponseBody?) {
					AppLog.error(logTag.tag, "${type.simpleName} On Error $message")
					AppLog.error(logTag.tag, "${type.simpleName} On Error ${error?.errorMessage}")
					AppLog.error(logTag.tag, "${type.simpleName} On Error ${error?.behavior}")
					// A null message becomes an empty key. Only the first entry of error.errors is
					// kept, and a null error gives null for both message and errorContainer.
					trySendBlocking(
                        DownloadResult.KeyedResult(
							message ?: "",
							message = error?.behavior,
							errorContainer = error?.errors?.firstOrNull()
						)
					)
				}
            }, type)

            // Keep the flow open until the collector stops, then cancel the producer scope
            awaitClose {
                // Cancelling the producer scope ends the callbackFlow once the collector has gone.
                cancel()
            }
        }.conflate()
    }
}
