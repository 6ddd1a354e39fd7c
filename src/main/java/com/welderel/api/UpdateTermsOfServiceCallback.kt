/*
 * Receives the outcome of the acceptance PUT and forwards it into the flow built by
 * updateTermsOfServiceAcceptance, with Void as the result type. A failure is logged three times
 * and sent as a single NetworkResult.Error. A non-null payload is sent as NetworkResult.Success.
 */
package com.welderel.api

import com.google.gson.Gson
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadError
import com.utils.common.utils.download.happydownload.base.NetworkResult
import com.utils.common.utils.download.happydownload.interfaces.DownloadCallback
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import okhttp3.ResponseBody

class UpdateTermsOfServiceCallback(
    private val channel: ProducerScope<NetworkResult<Void>>
) : DownloadCallback {
    override fun onError(
        throwable: Throwable?,
        baseDownload: DownloadError?,
        msg: String?,
        responseBody: ResponseBody?
    ) {
        AppLog.i(ApiService.tag, "${Void::class.java.simpleName} On Error $msg")
        AppLog.i(ApiService.tag, "${Void::class.java.simpleName} On Error ${baseDownload?.errorCode}")
        AppLog.i(ApiService.tag, "${Void::class.java.simpleName} On Error ${baseDownload?.errorMessage}")
        // A null msg is sent as an empty string, and only the first error container is kept.
        channel.trySendBlocking(NetworkResult.Error<Void>(
            msg.orEmpty(),
            errorDescription = baseDownload?.errorMessage,
            errorContainer = baseDownload?.errorContainers?.firstOrNull()
        ))
    }

    override fun onSuccess(t: Any?) {
        ApiService.logResponse(Void::class.java.simpleName, Gson().toJson(t))
        // If the payload is null, no Success is sent and the collector keeps its earlier Loading
        // value.
        t?.let {
            @Suppress("UNCHECKED_CAST")
            channel.trySendBlocking(NetworkResult.Success(t) as NetworkResult<Void>)
        }
    }
}
