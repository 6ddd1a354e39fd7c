/*
 * Builds two flows over the terms-of-service endpoints: one reads a user's terms with GET, the
 * other writes one acceptance flag with PUT. Each time a flow is collected, it builds and prepares
 * an OkHttpRequest, logs the URL and JSON body, and emits Loading. It then starts the request with
 * a callback object that holds the flow's ProducerScope and sends Error or Success into it.
 * Neither callback closes the channel, so a flow stays open after its result until the collector
 * stops.
 */
package com.welderel.api

import androidx.annotation.Keep
import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.NetworkResult
import com.utils.common.utils.download.happydownload.impl.ok.OkHttpRequest
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

class GPPNDataSource {

    @Keep
    data class Acceptance(val acceptance: Boolean)

    @Keep
    data class UserTosResponse(val userTos: List<String>)

    fun getTermsOfService(uid: String): Flow<NetworkResult<UserTosResponse>> {
        /**
         * The uid is appended to the base URL as it is, with no separator and no encoding.
         */
        val url = ServerEnvironments.getInstance().termsOfServiceUrl + uid
        val requestMethod = HappyDownloadHelper.RequestMethod.GET
        val requestBody: Any? = null

        return callbackFlow<NetworkResult<UserTosResponse>> {
            val request = OkHttpRequest<UserTosResponse>()
                .setUrl(url)
                .setRequestBody(requestBody)
                .setRequestMethod(requestMethod)
                .setJsonRequest(true)
                .applyDefaults()
            request.prepare()
            AppLog.debug(ApiService.tag, "${UserTosResponse::class.java.simpleName} Url $url")
            AppLog.debug(
                ApiService.tag,
                "${UserTosResponse::class.java.simpleName} Request Body ${Gson().toJson(requestBody)}"
            )
            // The flow is conflated, so this send never blocks. A later result replaces Loading if
            // the collector has not taken it yet.
            trySendBlocking(NetworkResult.Loading<UserTosResponse>())
            // execute only starts the call. The result comes back later through
            // TermsOfServiceCallback, which sends into this same producer scope.
            request.execute(TermsOfServiceCallback(this), UserTosResponse::class.java)
            // Keep the flow open until the collector stops, then cancel the producer
            awaitClose { cancel() }
        }.conflate()
    }

    fun updateTermsOfServiceAcceptance(uid: String, fieldName: String, acceptance: Boolean): Flow<NetworkResult<Void>> {
        val url = ServerEnvironments.getInstance().termsOfServiceAcceptanceUrl + uid
        val requestMethod = HappyDownloadHelper.RequestMethod.PUT
        // For fieldName "marketing" and acceptance true, the body is logged below as
        // {"marketing":{"acceptance":true}}.
        val requestBody: Any = mapOf(fieldName to Acceptance(acceptance))
        val header: HashMap<String, String> = hashMapOf("Content-Type" to "application/json")

        return callbackFlow<NetworkResult<Void>> {
            val request = OkHttpRequest<Void>()
                .setUrl(url)
                .setRequestBody(requestBody)
                .setRequestMethod(requestMethod)
                .setJsonRequest(true)
                .applyDefaults()
            request.addHeaders(header)
            request.prepare()
            AppLog.debug(ApiService.tag, "${Void::class.java.simpleName} Url $url")
            AppLog.debug(
                ApiService.tag,
                "${Void::class.java.simpleName} Request Body ${Gson().toJson(requestBody)}"
            )
            trySendBlocking(NetworkResult.Loading<Void>())
            // The result comes back through UpdateTermsOfServiceCallback, which sends into this
            // same producer scope.
            request.execute(UpdateTermsOfServiceCallback(this), Void::class.java)
            // Keep the flow open until the collector stops, then cancel the producer
            awaitClose { cancel() }
        }.conflate()
    }
}
