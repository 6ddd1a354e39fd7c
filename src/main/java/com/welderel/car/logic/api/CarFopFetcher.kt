/*
 * Requests the car segment's form-of-payment options for a traveler and passes the parsed
 * FopResponse, or the error, to a FopListener. A fetcher keeps one request at a time. fetchFop
 * clears the cancelled flag and stores the new request, while cancel sets the flag, drops the
 * stored listener and cancels that request. Errors that arrive after cancel are not forwarded.
 */
package com.welderel.car.logic.api

import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.car.logic.CarBookingViewModel
import com.welderel.car.model.prebooking.response.FopResponse
import okhttp3.ResponseBody

class CarFopFetcher() {
    val logTag = this::class.java.simpleName
    private var listener: FopListener? = null
    private var currentCall: OkBodyRequest? = null
    /**
     * Reset by every fetchFop call, so a fetcher can be reused after cancel.
     */
    private var cancelled = false

    fun isCancelled() = cancelled

    fun cancel() {
        cancelled = true
        listener = null
        currentCall?.cancel()
        currentCall = null
    }

    fun fetchFop(
        listener: FopListener,
        travelerGuid: String,
        subGuid: String,
        topGuid: String?
    ) {
        cancelled = false
        this.listener = listener
        // topGuid is optional. A null topGuid gives only the segment, travelerGuid and subGuid
        // parameters, while "T" appends "&topGuid=T". All values are concatenated exactly as
        // given.
        val url = ServerEnvironments.getInstance().fopMethodsUrl +
                "?segment=car" +
                "&travelerGuid=" + travelerGuid +
                "&subGuid=" + subGuid + (topGuid?.let { "&topGuid=$it" } ?: "")
        // If build() returns null, currentCall stays null, no callback is registered and the
        // listener is never called.
        currentCall = OkBodyRequest().setUrl(url)
            .addHeader("Content-Type", "application/json")
            .retry(true)
            .method(RequestMethod.GET)
            .cache(true)
            .build()?.also {
                it.setJsonCallback(object : ObjectCallback {
                    override fun onError(
                        throwable: Throwable?,
                        error: HappyBaseError?,
                        message: String?,
                        body: ResponseBody?
                    ) {
                        if (AppLog.isLoggingEnabled())
                            AppLog.errorWithThrowable(logTag, "@@ onError $message", throwable)

                        // Checked when the error arrives, so a failure of a call cancelled in the
                        // meantime does not reach the caller.
                        if (!isCancelled()) {
                            listener.onError(throwable, error, message, body, CarBookingViewModel.ApiType.FOP)
                        }
                    }

                    override fun onObject(`object`: Any?) {
                        // The cast relies on the response having been parsed into the FopResponse
                        // class passed with this callback.
                        onValidResponse(`object` as FopResponse)
                    }

                    fun onValidResponse(response: FopResponse) {
                        if (AppLog.isLoggingEnabled())
                            AppLog.info(logTag, "@@ onValidResponse: GetFop Success")

                        listener.onFopResponse(response)
                    }


                }, FopResponse::class.java)
            }
    }


    /**
     * The ApiType argument lets a listener that serves several requests identify this error as
     * coming from the FOP call.
     */
    interface FopListener {
        fun onFopResponse(response: FopResponse)
        fun onError(
            throwable: Throwable?,
            error: HappyBaseError?,
            message: String?,
            body: ResponseBody?,
            ApiType: CarBookingViewModel.ApiType
        )
    }
}
