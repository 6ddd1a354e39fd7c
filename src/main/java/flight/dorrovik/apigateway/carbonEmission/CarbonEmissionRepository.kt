/*
 * Sends one POST of an AirCarbonEmissionRequest to the carbon-emission URL taken from the server
 * environment, and exposes the outcome as a cold Flow. Each collection builds a callbackFlow that
 * emits a STARTED wrapper and registers an ObjectCallback. It then suspends in awaitClose until
 * the callback sends a success or error wrapper and closes the channel.
 */
package flight.dorrovik.apigateway.carbonEmission

import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper.STATUS
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog

import com.google.gson.Gson

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import okhttp3.ResponseBody

class CarbonEmissionRepository {
    /**
     * This is read once, when the repository is constructed, so an existing instance keeps the URL
     * of the environment that was current at that time.
     */
    private val carbonEmissionUrl: String = ServerEnvironments.getEnv().carbonEmissionsUrl

    /**
     * Emits STARTED first, then one FINISHED_SUCCESS or FINISHED_ERROR per callback. The flow
     * closes after that result, or earlier if the collector cancels it.
     */
    fun getCarbonEmission(
        request: AirCarbonEmissionRequest
    ): Flow<ReactiveResponseWrapper<AirCarbonEmissionResponse?>?> = callbackFlow {


        val method: RequestMethod = RequestMethod.POST

        if (AppLog.isDebugEnabled()) {
            AppLog.log(carbonEmissionUrl)
        }

        val commonResponseListener: ObjectCallback =

            object : ObjectCallback {
                override fun onError(
                    error: Throwable?,
                    happyError: HappyBaseError?,
                    errorMessage: String?,
                    body: ResponseBody?
                ) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("ApiService", "errorMessage: $errorMessage")
                        AppLog.debug("ApiService", "happyError: " + Gson().toJson(happyError))
                        AppLog.debug("ApiService", "error: " + Gson().toJson(error))
                        AppLog.debug("ApiService", "body:  " + Gson().toJson(body))
                        AppLog.debug("ApiService", "happyError Behaviour: " + happyError?.getBehavior())
                    }
                    // The wrapper keeps the throwable, the HappyBaseError and the message
                    // together, so collectors can inspect any of them.
                    val errorInfo = ReactiveResponseWrapper.ErrorInfo(error, happyError, errorMessage)
                    // trySendBlocking can be called from a non-suspending callback; it blocks that
                    // thread until the channel accepts the value.
                    trySendBlocking(
                        ReactiveResponseWrapper(
                            STATUS.FINISHED_ERROR,
                            errorInfo
                        )
                    )
                    // Closing the channel ends awaitClose and completes the flow. Without this
                    // call the collector would keep waiting after the result.
                    channel.close()
                }

                override fun onObject(result: Any?) {
                    val response = result as AirCarbonEmissionResponse?
                    val responseWrapper: ReactiveResponseWrapper<AirCarbonEmissionResponse?>
                    if (response != null) {
                        if (AppLog.isDebugEnabled()) {AppLog.debug(
                            "ApiService",
                            "onValidResponse:  " + Gson().toJson(response)
                        )}

                        responseWrapper = ReactiveResponseWrapper(response, STATUS.FINISHED_SUCCESS)
                    } else {
                        responseWrapper = ReactiveResponseWrapper<AirCarbonEmissionResponse?>()
                        responseWrapper.value = response
                        responseWrapper.status = STATUS.FINISHED_ERROR
                    }
                    trySendBlocking(responseWrapper)
                    channel.close()
                }
            }

        val jsonRequest: OkBodyRequest = OkBodyRequest()
            .setUrl(carbonEmissionUrl)
            .body(request)
            .method(method)
            .configure(true, null, null, null)
            .build()

        // STARTED is sent before the callback is registered, so it reaches the channel ahead of
        // any result.
        val response = ReactiveResponseWrapper<AirCarbonEmissionResponse?>()
        response.status = STATUS.STARTED
        trySendBlocking(response)

        // The class passed here matches the cast in onObject.
        jsonRequest.setJsonCallback(
            commonResponseListener,
            AirCarbonEmissionResponse::class.java
        )


        // When the channel closes or the collector cancels, this cancels the producer scope.
        awaitClose { cancel() }
    }
}
