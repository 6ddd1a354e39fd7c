/*
 * Posts a request typed only as chatMenuTrigger to the mobile setup base URL and only logs the
 * outcome. sendChatMenuTrigger builds the request with the RequestOkImpl builder and then attaches
 * ChatMenuTriggerCallback. The caller gets nothing back, so a response or an error shows up only
 * in the log.
 */
package com.welderel.im.model

import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.RequestOkImpl
import com.utils.common.utils.download.happydownload.interfaces.ResponseCallback
import com.utils.common.utils.log.AppLog
import hotel.pojo.data.IncomingReq
import hotel.pojo.data.Type
import okhttp3.Response
import okhttp3.ResponseBody

class HomeScreenChatMenuTrigger {

    fun sendChatMenuTrigger(){

        val url = ServerEnvironments.getInstance().mobileSetupBaseUrl
        val header = HashMap<String, String>()
        val typeForChatModule = Type("chatMenuTrigger");
        val chatMenuTriggerBody = IncomingReq(typeForChatModule)

        header["Content-Type"] = "application/x-www-form-urlencoded"

        val okBodyRequest = RequestOkImpl<Any, Any>()
                .setUrl(url)
                .method(RequestMethod.POST)
                .body(chatMenuTriggerBody)
                .formParams(header)
                .build()
        // The builder's result is cast back to RequestOkImpl so that the callback can be attached
        // to it after build.
        val request = okBodyRequest as RequestOkImpl<*, *>
        request.setOkCallback(ChatMenuTriggerCallback())
    }

    /**
     * Both branches only write to the log. No result reaches the caller, and nothing here retries
     * a failed trigger.
     */
    class ChatMenuTriggerCallback : ResponseCallback {
        override fun onError(error: Throwable?, happyError: HappyBaseError?, errorMessage: String?, body: ResponseBody?) {
            AppLog.error("HomeScreenChatViewModel", "onError: $errorMessage")
        }

        override fun onResponse(response: Response) {
            AppLog.error("HomeScreenChatViewModel", "onValidResponse: ${response.message}")
        }
    }
}
