/*
 * Wraps callback-based HTTP requests in cold Kotlin flows of ReactiveResponseWrapper values. Each
 * function builds a callbackFlow that, once collected, emits a STARTED wrapper and starts the
 * request with a JSON callback. It then emits a FINISHED_SUCCESS wrapper holding the parsed
 * object, or a FINISHED_ERROR wrapper holding error details or a null value. The two functions
 * differ only in HTTP method, request body and the class the reply is parsed into. Nothing is sent
 * until a collector starts the flow, and each collection issues its own request.
 */
package com.welderel.telnetia.optimization.data

import com.google.gson.Gson
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.telnetia.model.Monitor
import com.welderel.telnetia.model.TAResponse
import com.welderel.telnetia.optimization.ui_update.views.TravelersListState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody

class TADataSource {
  private val uiState = TravelersListState()

  /**
   * Sends a GET with no body and parses the reply as TAResponse.
   */
  fun getTravelers(url: String): Flow<ReactiveResponseWrapper<Any>> {
    val requestMethod = RequestMethod.GET
    return callbackFlow {
      if (AppLog.isLoggingEnabled()) {
        AppLog.ignore(url)
      }
      // The callback can run outside the flow's coroutine, so it uses trySendBlocking. That call
      // blocks the calling thread until the channel accepts the value, rather than dropping it
      // when the buffer is full.
      val callback = object : ObjectCallback {
        override fun onError(throwable: Throwable?, error: HappyBaseError?, message: String?, responseBody: ResponseBody?) {
          if (AppLog.isLoggingEnabled()) {
            AppLog.debug("ApiService", "errorMessage: $message")
            AppLog.debug("ApiService", "happyError: ${Gson().toJson(error)}")
            AppLog.debug("ApiService", "error: ${Gson().toJson(throwable)}")
            AppLog.debug("ApiService", "body:  ${Gson().toJson(responseBody)}")
            AppLog.debug("ApiService", "happyError Behaviour: ${error?.behavior}")
          }
          // Error results carry the throwable, the library error and the message; the response
          // body is only logged above.
          val errorInfo = ReactiveResponseWrapper.ErrorInfo(throwable, error, message)
          val result = ReactiveResponseWrapper<Any>(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo)
          trySendBlocking(result)
        }

        override fun onObject(value: Any?) {
          // A null parsed object does not count as success: it gives FINISHED_ERROR with a null
          // value, and no ErrorInfo is set.
          val result = if (value != null) {
            if (AppLog.isLoggingEnabled()) {
              AppLog.debug("ApiService", "onValidResponse:  ${Gson().toJson(value)}")
            }
            ReactiveResponseWrapper(value, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS)
          } else {
            ReactiveResponseWrapper<Any>().apply {
              this.value = value
              status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
            }
          }
          trySendBlocking(result)
        }
      }
      val requestWrapper = OkBodyRequest().setUrl(url).body(null).method(requestMethod)
        .configure(true, null, null, null)
        .build()
      val loadingResponse = ReactiveResponseWrapper<Any>().apply {
        status = ReactiveResponseWrapper.STATUS.STARTED
      }
      // STARTED is sent before the request begins, so collectors can show a loading state before
      // any result arrives.
      trySendBlocking(loadingResponse)
      requestWrapper.setJsonCallback(callback, TAResponse::class.java)
      // Keeps the flow open until the collector cancels. No path here closes the channel after a
      // result, so a collector that needs only one result has to stop collecting itself, for
      // example with take.
      awaitClose { cancel() }
    }
  }

  /**
   * Sends params as the body with the method the caller picks, and parses the reply as Monitor;
   * the emission order matches getTravelers.
   */
  fun postDeleteMonitored(url: String, method: RequestMethod, params: Monitor): Flow<ReactiveResponseWrapper<Any>> {
    return callbackFlow {
      if (AppLog.isLoggingEnabled()) {
        AppLog.ignore(url)
      }
      val callback = object : ObjectCallback {
        override fun onError(throwable: Throwable?, error: HappyBaseError?, message: String?, responseBody: ResponseBody?) {
          if (AppLog.isLoggingEnabled()) {
            AppLog.debug("ApiService", "errorMessage: $message")
            AppLog.debug("ApiService", "happyError: ${Gson().toJson(error)}")
            AppLog.debug("ApiService", "error: ${Gson().toJson(throwable)}")
            AppLog.debug("ApiService", "body:  ${Gson().toJson(responseBody)}")
            AppLog.debug("ApiService", "happyError Behaviour: ${error?.behavior}")
          }
          val errorInfo = ReactiveResponseWrapper.ErrorInfo(throwable, error, message)
          val result = ReactiveResponseWrapper<Any>(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo)
          trySendBlocking(result)
        }

        override fun onObject(value: Any?) {
          val result = if (value != null) {
            if (AppLog.isLoggingEnabled()) {
              AppLog.debug("ApiService", "onValidResponse:  ${Gson().toJson(value)}")
            }
            ReactiveResponseWrapper(value, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS)
          } else {
            ReactiveResponseWrapper<Any>().apply {
              this.value = value
              status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
            }
          }
          trySendBlocking(result)
        }
      }
      val requestWrapper = OkBodyRequest().setUrl(url).body(params).method(method)
        .configure(true, null, null, null)
        .build()
      val loadingResponse = ReactiveResponseWrapper<Any>().apply {
        status = ReactiveResponseWrapper.STATUS.STARTED
      }
      trySendBlocking(loadingResponse)
      requestWrapper.setJsonCallback(callback, Monitor::class.java)
      awaitClose { cancel() }
    }
  }
}
