/*
 * Sends rail profile data as POST requests through OkBodyRequest and exposes each reply as a Flow
 * of DownloadResult values. The three methods build the request, log it, register a JSON callback
 * and bridge that callback into a callbackFlow in the same way. They differ only in the
 * environment URL they read and the response class handed to the callback. Each flow emits an
 * EmptyResult first, then a ValuedResult for a non-null response or a KeyedResult on error. The
 * request is built only when the flow is collected, and each new collection builds a new one.
 */
package com.welderel.rail.data.remote.rail_profile

import com.google.gson.Gson
import com.utils.common.getEnv
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.profile.request.RailProfileRequest
import com.welderel.rail.data.entities.profile.response.RailInventoryResponse
import com.welderel.rail.data.entities.profile.response.RailProfileResponse
import com.welderel.rail.data.entities.profile.response.SyncProfileResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import okhttp3.ResponseBody

class RailProfileRemoteDataSource(private val apiService: ApiService) : RailProfileApi {

    override fun createProfile(request: RailProfileRequest?): Flow<DownloadResult<*>> {
        // The URL is read when createProfile is called and captured by the flow, so a flow that is
        // collected later still uses this value.
        val url = getEnv().railSyncProfileUrl
        val requestMethod = RequestMethod.POST
        // A null request becomes Unit, so the body and the Gson log line always receive a non-null
        // value. The outer value is captured here because the OkBodyRequest below shadows the name
        // request.
        val requestBody: Any = request ?: Unit
        val flowId: String? = null
        val header: HashMap<String, String>? = null

        // The flow is conflated, so a collector that falls behind sees only the newest
        // DownloadResult. For example, if EmptyResult and a ValuedResult both arrive before it
        // resumes, it receives just the ValuedResult.
        return callbackFlow {
            // The cast gives access to the OkBodyRequest members used below. A different runtime
            // type from build() would throw ClassCastException when the flow is collected.
            val request = OkBodyRequest()
                .setUrl(url)
                .body(requestBody)
                .method(requestMethod)
                .cache(true)
                .build() as OkBodyRequest

            if (!flowId.isNullOrEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null) {
                request.formParams(header)
            }

            AppLog.debug(ApiService.tag, SyncProfileResponse::class.java.simpleName + " Url " + url)
            AppLog.debug(ApiService.tag, SyncProfileResponse::class.java.simpleName + " Request Body " + Gson().toJson(requestBody))

            // This is sent before the callback is registered, so EmptyResult is always the first
            // value offered to the channel. Because of conflation, a slow collector may still skip
            // it.
            trySendBlocking(DownloadResult.EmptyResult())
            // The class passed after the callback object is SyncProfileResponse, which is the type
            // this request's reply is handled as.
            request.setJsonCallback(object : ObjectCallback {
                override fun onError(
                    throwable: Throwable,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?,
                ) {
                    AppLog.error(ApiService.tag, SyncProfileResponse::class.java.simpleName + " On Error " + message)
                    AppLog.error(ApiService.tag, SyncProfileResponse::class.java.simpleName + " On Error " + error?.errorMessage)
                    AppLog.error(
                        ApiService.tag,
                        SyncProfileResponse::class.java.simpleName + " On Error " + error?.behavior,
                    )
                    // On error, message becomes the key, or an empty string if it is null. The
                    // error's behavior becomes the message, and only the first entry of errors is
                    // kept, so a list of three passes one and an empty or null list passes null.
                    // The throwable and body are only received, never forwarded.
                    trySendBlocking(DownloadResult.KeyedResult(message ?: "", message = error?.behavior, errorContainer = error?.errors?.firstOrNull()))
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(ApiService.tag, "onValidResponse $response")
                    // A null response emits nothing, which leaves EmptyResult as the latest value
                    // the collector has seen.
                    if (response != null) {
                        trySendBlocking(DownloadResult.ValuedResult(response))
                    }
                }

            }, SyncProfileResponse::class.java)



            // awaitClose suspends the producer until the collector cancels or the channel closes.
            // Neither callback closes the channel, so the flow stays open after a result until
            // collection stops. cancel() then cancels the producer scope.
            awaitClose {
                cancel()
            }
        }.conflate()
    }

    override fun updateProfile(request: RailProfileRequest?): Flow<DownloadResult<*>> {
        // This is the same request flow as createProfile, but it posts to travelerInventoryUrl and
        // logs and handles the reply as RailInventoryResponse.
        val url = getEnv().travelerInventoryUrl
        val requestMethod = RequestMethod.POST
        val requestBody: Any = request ?: Unit
        val flowId: String? = null
        val header: HashMap<String, String>? = null

        return callbackFlow {
            val request = OkBodyRequest()
                .setUrl(url)
                .body(requestBody)
                .method(requestMethod)
                .cache(true)
                .build() as OkBodyRequest

            if (!flowId.isNullOrEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null) {
                request.formParams(header)
            }

            AppLog.debug(ApiService.tag, RailInventoryResponse::class.java.simpleName + " Url " + url)
            AppLog.debug(ApiService.tag, RailInventoryResponse::class.java.simpleName + " Request Body " + Gson().toJson(requestBody))


            // As in createProfile, the placeholder goes out before the callback exists, so it
            // precedes any reply.
            trySendBlocking(DownloadResult.EmptyResult())
            // Replies are handled as RailInventoryResponse, given after the callback object.
            request.setJsonCallback(object : ObjectCallback {
                override fun onError(
                    throwable: Throwable,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?,
                ) {
                    AppLog.error(ApiService.tag, RailInventoryResponse::class.java.simpleName + " On Error " + message)
                    AppLog.error(ApiService.tag, RailInventoryResponse::class.java.simpleName + " On Error " + error?.errorMessage)
                    AppLog.error(
                        ApiService.tag,
                        RailInventoryResponse::class.java.simpleName + " On Error " + error?.behavior,
                    )
                    // Errors map the same way as in createProfile: a null message becomes the
                    // empty key, and only the first error container survives.
                    trySendBlocking(DownloadResult.KeyedResult(message ?: "", message = error?.behavior, errorContainer = error?.errors?.firstOrNull()))
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(ApiService.tag, "onValidResponse $response")
                    if (response != null) {
                        trySendBlocking(DownloadResult.ValuedResult(response))
                    }
                }

            }, RailInventoryResponse::class.java)
            // Without awaitClose, the callbackFlow block would finish before the callback fires,
            // and the flow would fail instead of delivering the reply.
            awaitClose {
                cancel()
            }
        }.conflate()

    }

    override fun deleteProfile(request: RailProfileRequest?): Flow<DownloadResult<*>> {
        // Despite the delete name, this also sends a POST with the request as its body, here to
        // travelerProfileUrl.
        val url = getEnv().travelerProfileUrl
        val requestMethod = RequestMethod.POST
        val requestBody: Any = request ?: Unit
        val flowId: String? = null
        val header: HashMap<String, String>? = null

        return callbackFlow {
            val request = OkBodyRequest()
                .setUrl(url)
                .body(requestBody)
                .method(requestMethod)
                .cache(true)
                .build() as OkBodyRequest

            if (!flowId.isNullOrEmpty()) {
                request.addHeader("x-wm-flowid", flowId)
            }
            if (header != null) {
                request.formParams(header)
            }

            AppLog.debug(ApiService.tag, RailProfileResponse::class.java.simpleName + " Url " + url)
            AppLog.debug(ApiService.tag, RailProfileResponse::class.java.simpleName + " Request Body " + Gson().toJson(requestBody))


            // This is the first value of every deleteProfile flow; the reply follows it, or
            // replaces it under conflation.
            trySendBlocking(DownloadResult.EmptyResult())
            // Replies are handled as RailProfileResponse, the class given after the callback
            // object.
            request.setJsonCallback(object : ObjectCallback {
                override fun onError(
                    throwable: Throwable,
                    error: HappyBaseError?,
                    message: String?,
                    body: ResponseBody?,
                ) {
                    AppLog.error(ApiService.tag, RailProfileResponse::class.java.simpleName + " On Error " + message)
                    AppLog.error(ApiService.tag, RailProfileResponse::class.java.simpleName + " On Error " + error?.errorMessage)
                    AppLog.error(
                        ApiService.tag,
                        RailProfileResponse::class.java.simpleName + " On Error " + error?.behavior,
                    )
                    // The error key falls back to an empty string, so collectors always get a
                    // non-null key even when the callback message is missing.
                    trySendBlocking(DownloadResult.KeyedResult(message ?: "", message = error?.behavior, errorContainer = error?.errors?.firstOrNull()))
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(ApiService.tag, "onValidResponse $response")
                    if (response != null) {
                        // Only non-null responses are wrapped. The ValuedResult carries the
                        // response object as delivered by the callback.
                        trySendBlocking(DownloadResult.ValuedResult(response))
                    }
                }

            }, RailProfileResponse::class.java)
            // The flow remains open until the collector stops. Collecting it with a terminal
            // operator that waits for completion would therefore not return on its own.
            awaitClose {
                cancel()
            }
        }.conflate()
    }
}
