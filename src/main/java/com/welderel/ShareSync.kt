/*
 * Sends an empty-body POST to the approved-trips endpoint, carrying the current access token and
 * client id, then reacts to the result. On success it asks the itinerary service for a manual
 * sync, and on error it pauses that service. sync is the only entry point, and it makes no request
 * when the network is unavailable.
 */
package com.welderel

import android.content.Context
import com.galletix.utils.AppConfig
import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.utils.NetworkUtils
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.RequestOkImpl
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.welderel.itineraryservice.ItineraryServiceImpl
import ssoauth.helpers.AuthStateManager

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import java.util.HashMap

object ShareSync {

    private fun buildRequest(): RequestOkImpl<Any, Any> {
        // The zero-length byte array makes the POST carry no payload. The built request is cast
        // back to RequestOkImpl so sync can attach its callback to it.
        return RequestOkImpl<Any, Any>().setUrl(ServerEnvironments.getInstance().approvedTripsUrl).formParams(buildHeaders()).setBody(ByteArray(0).toRequestBody()).method(RequestMethod.POST).configure(true, null, null, null).build() as RequestOkImpl<Any, Any>
    }

    private fun buildHeaders() = hashMapOf(
            "Authorization" to "Bearer ${AuthStateManager.getInstance().authState.lastTokenResponse?.accessToken}",
            "cwt-token-type" to "pingFed",
            "cwt-client-id" to AppConfig.getAuthClientId()
    ) as HashMap<String, String>

    fun sync(context: Context) {
        // Returning here while offline means neither callback runs, so no sync is requested and
        // the service is not paused.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) return
        buildRequest().setJsonCallback(SyncCallback(context), Any::class.java)
    }

    /**
     * The stored context is used only for the manual sync; the error path uses the application
     * context from AppContext instead.
     */
    class SyncCallback(private val context: Context) : ObjectCallback {

        override fun onError(throwable: Throwable?, error: HappyBaseError?, message: String?, requestBody: ResponseBody?) {
            ItineraryServiceActions.pauseService(AppContext.getContext())
        }

        /**
         * The response object itself is ignored; only reaching success matters.
         */
        override fun onObject(result: Any?) {
            ItineraryServiceImpl.requestManualSync(context)
        }
    }
}
