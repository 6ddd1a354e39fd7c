/*
 * Loads the car configuration for a sub-account and keeps the latest successful result in a
 * companion-level cache shared by every instance; CarOfferLabels reads it for the company name.
 * fetchPreSearch takes the subGuid from the intent extras or from the current user, then sends an
 * uncached GET. On success it stores the response before notifying the listener, so the cache is
 * already filled when onPreSearchResponse runs. Errors go only to the listener and leave the cache
 * unchanged.
 */
package com.welderel.car.logic.api

import android.os.Bundle
import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.car.model.presearch.PreSearchResponse
import okhttp3.ResponseBody

class CarPreSearchFetcher() {
    val logTag = this::class.java.simpleName

    companion object {
        // Static variable to hold the pre-search response
        private var cachedResponse: PreSearchResponse? = null

        // Getter for the cached response
        fun getCachedResponse(): PreSearchResponse? {
            return cachedResponse
        }

        // Setter for the cached response
        fun setCachedResponse(response: PreSearchResponse?) {
            cachedResponse = response
        }
    }

    /**
     * Any of the three keys missing from extras leaves its value as an empty string.
     */
    fun fetchPreSearch(listener: PreSearchListener, extras: Bundle) {
        var travelerGuid: String = ""
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME")) {
            travelerGuid =
                extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME")
                    .orEmpty()
        }
        var subTmcGuid: String = ""
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID")) {
            subTmcGuid =
                extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID")
                    .orEmpty()
        }
        var subGuid: String = ""
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID")) {
            subGuid =
                extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID")
                    .orEmpty()
        }

        // The subGuid from extras is used only when all three extras are non-empty. If any one is
        // empty, for example travelerGuid, subGuid becomes the current user's value, or an empty
        // string when there is no user. travelerGuid and subTmcGuid are used only for this check.
        if (travelerGuid.isNullOrEmpty() || subGuid.isNullOrEmpty() || subTmcGuid.isNullOrEmpty()) {
            val userParameters =
                TelneTiaController.getInstance().getCurrentUser()
            subGuid = userParameters?.subGuid ?: ""
        }

        // Only subGuid reaches the request, and an empty subGuid still sends the request with an
        // empty parameter value.
        val url = ServerEnvironments.getInstance().carConfigUrl + "?subGuid=" + subGuid
        val request = OkBodyRequest().setUrl(url)
            .addHeader("Content-Type", "application/json")
            .method(RequestMethod.GET)
            .cache(false)
            .retry(true)
            .build()
        // The request is not kept in a field, so nothing in this class can cancel it, and the
        // listener is called whenever the result arrives.
        request.setJsonCallback(object : ObjectCallback {
            override fun onError(
                throwable: Throwable?,
                error: HappyBaseError?,
                message: String?,
                body: ResponseBody?
            ) {
                if (AppLog.isLoggingEnabled())
                    AppLog.errorWithThrowable(logTag, "@@ onError $message", throwable)

                listener.onError(throwable, error, message, body)
            }

            override fun onObject(`object`: Any?) {
                onValidResponse(`object` as PreSearchResponse)
            }

            fun onValidResponse(response: PreSearchResponse) {
                if (AppLog.isLoggingEnabled())
                    AppLog.debug(logTag, "@@ onValidResponse: GetFop Success")

                setCachedResponse(response)
                listener.onPreSearchResponse(response)
            }


        }, PreSearchResponse::class.java)

    }
}
