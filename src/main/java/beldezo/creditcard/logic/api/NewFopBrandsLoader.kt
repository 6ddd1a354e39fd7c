/*
 * Loads the card brand vendors with one cached GET request to the configured URL, and hands either
 * the parsed NewFopBrands or the error details to a listener. fetch builds the request and
 * attaches a JSON callback. cancel raises the cancelled flag and drops the request. Both callbacks
 * check that flag, so nothing reaches the listener after cancel until the next fetch clears it.
 */
package beldezo.creditcard.logic.api

import beldezo.creditcard.model.NewFopBrands
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.car.logic.CarBookingViewModel

import okhttp3.ResponseBody

class NewFopBrandsLoader {

    interface NewFopBrandsListener {
        fun onSuccess(validBrands: NewFopBrands)
        fun onError(
            throwable: Throwable?,
            happyError: HappyBaseError?,
            serverText: String?,
            errorBody: ResponseBody?,
            apiType: CarBookingViewModel.ApiType?
        )
    }

    val tag: String = NewFopBrandsLoader::class.java.simpleName
    private var request: OkBodyRequest? = null
    private var listener: NewFopBrandsListener? = null
    /**
     * Readable from outside; only cancel and fetch set it.
     */
    var cancelled: Boolean = false
        private set

    fun cancel(){
        cancelled = true
        listener = null
        request?.cancel()
        request = null
    }
    /**
     * Clears cancelled first, so a loader that was cancelled can be used again; each call replaces
     * the stored request and listener.
     */
    fun fetch(listener: NewFopBrandsListener) {
        cancelled = false
        this.listener = listener
        val url = ServerEnvironments.getInstance().getFopConfigUrl()

        request = OkBodyRequest().setUrl(url)
            .addHeader("Content-Type", "application/json")
            .method(RequestMethod.GET)
            .cache(true)
            .build()
        // The callbacks call the listener passed to this fetch, not the field that cancel clears,
        // so the cancelled checks below are what stop delivery.
        request?.setJsonCallback(
                object : ObjectCallback {
                    override fun onObject(obj: Any?) {
                        // The body is parsed as the NewFopBrands class passed below, then cast
                        // before delivery.
                        onValidResponse(obj as NewFopBrands)
                    }

                    override fun onError(
                        throwable: Throwable?,
                        happyError: HappyBaseError?,
                        serverText: String?,
                        errorBody: ResponseBody?
                    ) {
                        if (AppLog.isLoggingEnabled()) AppLog.errorWithThrowable(
                            tag,
                            "@@ onError $serverText",
                            throwable
                        )
                        // Every error from this loader carries the NEW_CARD api type.
                        if(!cancelled) listener.onError(
                            throwable,
                            happyError,
                            serverText,
                            errorBody,
                            CarBookingViewModel.ApiType.NEW_CARD
                        )
                    }

                    private fun onValidResponse(validBrands: NewFopBrands) {
                        if (AppLog.isLoggingEnabled()) AppLog.info(
                            tag,
                            "@@ onValidResponse: GetNewFop Success"
                        )
                        if (!cancelled) listener.onSuccess(validBrands)
                    }
                }, NewFopBrands::class.java
            )
    }
}
