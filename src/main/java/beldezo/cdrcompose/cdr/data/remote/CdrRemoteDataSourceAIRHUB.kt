/*
 * Fetches call-detail records and client seat accounts from the server with POST requests,
 * exposing each request as a cold Flow of DownloadResult. Both functions follow the same path:
 * read the URL from the current environment, build an OkBodyRequest, emit EmptyResult as a loading
 * state, then register a JSON callback that pushes either KeyedResult on error or ValuedResult on
 * success into a callbackFlow. The CDR flow adds a map stage that turns the raw CdrResponse into
 * CdrMappedResponse and clears the error tag. Each collection sends its own request and stays open
 * until the collector stops.
 */
package beldezo.cdrcompose.cdr.data.remote

import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.AccountsResponse
import beldezo.cdrcompose.cdr.data.entities.CdrMappedResponse
import beldezo.cdrcompose.cdr.data.entities.CdrResponse
import beldezo.cdrcompose.cdr.data.entities.toMappedResponse
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest
import beldezo.cdrcompose.cdr.data.entities.SearchClientAccountRequest
import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody

/**
 * Implements both remote lookups of CdrRemoteDataSource against endpoints taken from
 * ServerEnvironments.
 */
class CdrRemoteDataSourceAIRHUB : CdrRemoteDataSource() {
    override fun getUserCdr(
        account: Account?,
        userId: String?,
        sessionId: String?,
        request: CdrsInFlightRequest?
    ): Flow<DownloadResult<CdrMappedResponse>> {
        // The URL is read when getUserCdr is called, not when the flow is collected, so an
        // environment switch in between is not picked up.
        val url: String = ServerEnvironments.getEnv().searchCdrsUrl
        // Typed as DownloadResult<*> so the callback can send the unparsed payload; the map stage
        // below narrows every result to DownloadResult<CdrMappedResponse>.
        return callbackFlow<DownloadResult<*>> {
            val headers: HashMap<String, String>? = null
            val flowId: String? = null

            val request1 = OkBodyRequest().setUrl(url)
                .body(request)
                .method(RequestMethod.POST)
                .cache(true)
                .build()

            // flowId and headers are both null here, so neither the flow-id header nor form params
            // are added to the request.
            if (!flowId.isNullOrEmpty()) {
                request1.addHeader("x-wm-flowid", flowId)
            }

            headers?.let {
                request1.formParams(it)
            }

            AppLog.debug(ApiService.TAG, "${CdrResponse::class.java.simpleName} Url " + url)
            // Gson serializes a null request as the text null, so this log line never fails on a
            // missing body.
            AppLog.debug(ApiService.TAG, "${CdrResponse::class.java.simpleName} Request Body " + Gson().toJson(request))

            // Loading state until the request answers
            trySendBlocking(DownloadResult.EmptyResult<Any>())

            // Registering after the loading emit guarantees EmptyResult reaches collectors before
            // any success or error; CdrResponse::class.java tells the helper which type to parse
            // the JSON into.
            request1.setJsonCallback(object : ObjectCallback {

                override fun onError(throwable: Throwable?, baseError: HappyBaseError?, message: String?, responseBody: ResponseBody?) {
                    AppLog.error(ApiService.TAG, "${CdrResponse::class.java.simpleName} On Error $message")
                    AppLog.error(ApiService.TAG, "${CdrResponse::class.java.simpleName} On Error ${baseError?.errorMessage}")
                    AppLog.error(ApiService.TAG, "${CdrResponse::class.java.simpleName} On Error ${baseError?.behavior}")
                    // Only the first error of baseError is kept, and a null message becomes an
                    // empty tag.
                    trySendBlocking(
                        DownloadResult.KeyedResult<Any>(
                            tag = message?:"",
                            errorContainer = baseError?.errors?.firstOrNull(),
                            message = baseError?.behavior))
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(ApiService.TAG, "onValidResponse $response")

                    // A null payload sends nothing, so collectors stay on the loading state.
                    response?.let {
                        trySendBlocking(DownloadResult.ValuedResult(response))
                    }
                }
            }, CdrResponse::class.java)

            // Neither callback closes the channel, so after a result the flow stays open until the
            // collector cancels, at which point the producer scope is cancelled too.
            awaitClose {
                cancel()
            }
        }.map { downloadResult ->
            when (downloadResult) {
                is DownloadResult.ValuedResult<*> -> {
                    // A null payload, or one that maps to null, becomes
                    // CdrMappedResponse(emptyList(), null), so collectors get an empty list
                    // instead of null.
                    val response = downloadResult.payload as CdrResponse?
                    DownloadResult.ValuedResult(
                        response?.toMappedResponse()
                            ?: CdrMappedResponse(emptyList(), null)
                    )
                }

                is DownloadResult.KeyedResult<*> -> {
                    // The tag is reset to null here, so the message text set as tag in onError
                    // does not reach collectors; only errorContainer and message pass through.
                    DownloadResult.KeyedResult(
                        tag = null,
                        errorContainer = downloadResult.errorContainer,
                        message = downloadResult.message)

                }

                is DownloadResult.EmptyResult<*> -> {
                    // A new EmptyResult is built so the value carries the CdrMappedResponse type
                    // parameter.
                    DownloadResult.EmptyResult()
                }
            }
        }
    }

    /**
     * Same request, loading and callback steps as getUserCdr, but with no map stage: the parsed
     * AccountsResponse and error results are sent as they are.
     */
    override fun getUserSeatAccounts(userId: String?, request: SearchClientAccountRequest?): Flow<DownloadResult<AccountsResponse>> {
        val url: String = ServerEnvironments.getEnv().searchClientAccountsUrl
        return callbackFlow {
            val headers: HashMap<String, String>? = null
            val flowId: String? = null

            val request1 = OkBodyRequest().setUrl(url)
                .body(request)
                .method(RequestMethod.POST)
                .cache(true)
                .build()

            if (!flowId.isNullOrEmpty()) {
                request1.addHeader("x-wm-flowid", flowId)
            }

            headers?.let {
                request1.formParams(it)
            }

            AppLog.debug(ApiService.TAG, "${AccountsResponse::class.java.simpleName} Url " + url)
            AppLog.debug(ApiService.TAG, "${AccountsResponse::class.java.simpleName} Request Body " + Gson().toJson(request))

            // Loading state until the request answers
            trySendBlocking(DownloadResult.EmptyResult())

            request1.setJsonCallback(object : ObjectCallback {

                override fun onError(throwable: Throwable?, baseError: HappyBaseError?, message: String?, responseBody: ResponseBody?) {
                    AppLog.error(ApiService.TAG, "${AccountsResponse::class.java.simpleName} On Error $message")
                    AppLog.error(ApiService.TAG, "${AccountsResponse::class.java.simpleName} On Error ${baseError?.errorMessage}")
                    AppLog.error(ApiService.TAG, "${AccountsResponse::class.java.simpleName} On Error ${baseError?.behavior}")
                    trySendBlocking(
                        DownloadResult.KeyedResult(
                            tag = message?:"",
                            errorContainer = baseError?.errors?.firstOrNull(),
                            message = baseError?.behavior))
                }

                override fun onObject(response: Any?) {
                    AppLog.debug(ApiService.TAG, "onValidResponse $response")

                    response?.let {
                        // The helper was given AccountsResponse::class.java, so the payload is
                        // cast straight to that type.
                        trySendBlocking(DownloadResult.ValuedResult(response as AccountsResponse))
                    }
                }
            }, AccountsResponse::class.java)

            // As in getUserCdr, the flow stays open after a result until the collector stops.
            awaitClose {
                cancel()
            }
        }
    }
}
