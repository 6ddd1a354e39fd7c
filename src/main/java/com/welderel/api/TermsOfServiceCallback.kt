/*
 * Receives the outcome of the terms-of-service GET and forwards it into the producer scope of the
 * flow built by getTermsOfService. A failure is logged and sent as a single NetworkResult.Error. A
 * non-null payload is sent as NetworkResult.Success.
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

class TermsOfServiceCallback(
    private val channel: ProducerScope<NetworkResult<GPPNDataSource.UserTosResponse>>
) : DownloadCallback {
    override fun onError(
        throwable: Throwable?,
        baseDownload: DownloadError?,
        msg: String?,
        responseBody: ResponseBody?
    ) {
        AppLog.i(ApiService.tag, "${GPPNDataSource.UserTosResponse::class.java.simpleName} On Error $msg")
        AppLog.i(ApiService.tag, "${GPPNDataSource.UserTosResponse::class.java.simpleName} On Error ${baseDownload?.errorCode}")
        AppLog.i(ApiService.tag, "${GPPNDataSource.UserTosResponse::class.java.simpleName} On Error ${baseDownload?.errorMessage}")
        // A null msg becomes an empty string, and only the first error container is passed on.
        // With no DownloadError, both optional fields are null.
        channel.trySendBlocking(NetworkResult.Error<GPPNDataSource.UserTosResponse>(
            msg.orEmpty(),
            errorDescription = baseDownload?.errorMessage,
            errorContainer = baseDownload?.errorContainers?.firstOrNull()
        ))
    }

    override fun onSuccess(t: Any?) {
        ApiService.logResponse(GPPNDataSource.UserTosResponse::class.java.simpleName, Gson().toJson(t))
        // A null payload sends nothing, so the collector's last value stays Loading.
        t?.let {
            // Success(t) is inferred with t typed as Any, so this cast is unchecked. It relies on
            // execute having been given UserTosResponse::class.java.
            @Suppress("UNCHECKED_CAST")
            channel.trySendBlocking(NetworkResult.Success(t) as NetworkResult<GPPNDataSource.UserTosResponse>)
        }
    }
}
