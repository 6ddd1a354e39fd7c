/*
 * Sends a flight-modify shopping request as a POST and reports its progress as a Flow of
 * ReactiveResponseWrapper values. postShoppingExchange prepares the body, its flags and the header
 * map at call time. It can swap the body for a raw resource that convertStreamToString parses. The
 * network work happens inside callbackFlow, once per collection. That block builds an
 * OkBodyRequest and emits STARTED, then registers an ObjectCallback whose onObject and onError
 * push FINISHED_SUCCESS or FINISHED_ERROR wrappers into the channel until the collector stops.
 */
package flight.flight_modify.data.entities.shopping

import androidx.annotation.Keep
import com.google.gson.Gson
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.Pair2
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import flight.dorrovik.controller.DorroVikGsonFactory
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.HashMap

@Keep
class ModifyShoppingDataSource {
    /**
     * Deserializes a whole raw resource as JSON into aClass with the given Gson, or a plain Gson
     * when none is passed. Any read or parse exception is logged and becomes null instead of
     * propagating.
     */
    private fun <T> convertStreamToString(
        gson: Gson?,
        aClass: java.lang.Class<T>,
        resource: Int
    ): T? {
        val result: T?
        val inputStream = AppContext.getContext().resources.openRawResource(resource)
        val localGson = gson ?: Gson()
        try {
            // use closes the reader, and with it the resource stream, whether fromJson returns or
            // throws.
            result = BufferedReader(
                InputStreamReader(inputStream)
            ).use { reader -> localGson.fromJson(reader, aClass) }
        } catch (e: java.lang.Exception) {
            AppLog.warnThrowable("CommonMocks", e)
            return null
        }
        return result
    }

    /**
     * showMockId defaults to 0, which keeps the caller's request. Values 1 to 7 each select one
     * raw resource, and any other value also keeps the request.
     */
    fun postShoppingExchange(
        url: String,
        request: ModifyShoppingRequest,
        interceptors: Array<Pair2<*, *>?>?,
        showMockId: Int = 0
    ): Flow<ReactiveResponseWrapper<*>> {
        // This Gson parses whichever raw resource the mock id selects.
        val gson = DorroVikGsonFactory.createGson()
        // A non-zero mock id replaces the request body with a bundled raw resource
        var bodyRequest: ModifyShoppingRequest? = request
        // If the selected resource fails to parse, bodyRequest becomes null, the flag copies below
        // do nothing, and null is what reaches body().
        when(showMockId){
            1 -> bodyRequest = convertStreamToString(gson, ModifyShoppingRequest::class.java, R.raw.mock_round_1_modify)
            2 -> bodyRequest = convertStreamToString(gson, ModifyShoppingRequest::class.java, R.raw.mock_round_2_modify)
            3 -> bodyRequest = convertStreamToString(gson, ModifyShoppingRequest::class.java, R.raw.mock_round_large_response)
            4 -> bodyRequest = convertStreamToString(gson, ModifyShoppingRequest::class.java, R.raw.mock_round_small_response)
            5 -> bodyRequest = convertStreamToString(gson, ModifyShoppingRequest::class.java, R.raw.mock_modify_error)
            6 -> bodyRequest = convertStreamToString(gson, ModifyShoppingRequest::class.java, R.raw.mock_one_way_modify)
            7 -> bodyRequest = convertStreamToString(gson, ModifyShoppingRequest::class.java, R.raw.mock_no_content)
        }

        // Carry the exchange flags of the first two journeys over from the original request
        bodyRequest?.existingBooking?.journeys?.getOrNull(0)?.isExchangeAvailable = request.existingBooking.journeys.getOrNull(0)?.isExchangeAvailable
        bodyRequest?.existingBooking?.journeys?.getOrNull(1)?.isExchangeAvailable = request.existingBooking.journeys.getOrNull(1)?.isExchangeAvailable
        val headers: HashMap<String, String?> = HashMap()
        headers["cwt-air-exc-ph"] = "2"

        return callbackFlow {

            if (AppLog.isLoggingEnabled()) AppLog.ignore(url)

            // trySendBlocking lets these callbacks push into the flow's channel from outside a
            // coroutine, waiting if the buffer is full.
            val objectCallback: ObjectCallback = object : ObjectCallback {
                override fun onError(
                    error: Throwable?,
                    happyError: HappyBaseError?,
                    errorMessage: String?,
                    body: ResponseBody?
                ) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug(TAG, "errorMessage: $errorMessage")
                        AppLog.debug(TAG, "happyError: " + Gson().toJson(happyError))
                        AppLog.debug(TAG, "error: " + Gson().toJson(error))
                        AppLog.debug(TAG, "body:  " + Gson().toJson(body))
                        AppLog.debug(TAG, "happyError Behaviour: ${happyError?.behavior}")
                    }
                    // The error wrapper carries the throwable, the HappyBaseError and the message,
                    // while the response body is only logged.
                    trySendBlocking(
                        ReactiveResponseWrapper<Any?>(
                            ReactiveResponseWrapper.STATUS.FINISHED_ERROR,
                            ReactiveResponseWrapper.ErrorInfo(
                                error,
                                happyError,
                                errorMessage
                            )
                        )
                    )
                }

                override fun onObject(result: Any?) {
                    // A null result is sent as FINISHED_ERROR with a null value, so a
                    // FINISHED_SUCCESS wrapper always holds a non-null result.
                    val rrw: ReactiveResponseWrapper<*> = if (result != null) {
                        if (AppLog.isLoggingEnabled()) AppLog.debug(TAG, "onValidResponse:  " + Gson().toJson(result))
                        ReactiveResponseWrapper<Any?>(
                            result,
                            ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS
                        )
                    } else {
                        ReactiveResponseWrapper<Any?>().apply {
                            value = result
                            status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
                        }
                    }
                    trySendBlocking(rrw)
                }
            }

            val request = OkBodyRequest()
                .setUrl(url)
                .body(bodyRequest)
                .method(RequestMethod.POST)
                .configure(true, null, null, null)
                .build()
            // The same interceptor array is registered both as network and as application
            // interceptors.
            if (interceptors != null) {
                request.setNetworkInterceptors(interceptors)
            }
            if (interceptors != null) {
                request.setInterceptors(interceptors)
            }
            // The header map built before the flow, holding the cwt-air-exc-ph entry, is handed
            // over through formParams.
            request.formParams(headers)

            // STARTED is sent before the callback is registered, so collectors receive it ahead of
            // any result wrapper.
            trySendBlocking(
                ReactiveResponseWrapper<Any?>().apply { status = ReactiveResponseWrapper.STATUS.STARTED }
            )

            request.setJsonCallback(objectCallback, ModifyShoppingResponse::class.java)

            // Neither callback closes the channel, so the block stays suspended here after the
            // final wrapper until the collector stops. On close, cancel() cancels the producer
            // scope.
            awaitClose {
                cancel()
            }

        }
    }


    companion object {
        /**
         * Tag used by the callback debug logs, while convertStreamToString logs under its own tag.
         */
        private const val TAG = "ApiService"
    }
}
