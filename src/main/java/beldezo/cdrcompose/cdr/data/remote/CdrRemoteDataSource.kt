/*
 * Fetches account lists, Cdr data and autocomplete values over HTTP and exposes each as a
 * coroutine Flow. Each public method wraps a private download helper in callbackFlow. The helper
 * builds a URL from a ServerEnvironments base plus query parameters, attaches the shared JSON
 * headers and hands a typed parser to SimpleJsonDownloader, whose listener callbacks push results
 * into the flow's channel. When StubHelper reports online and the matching MockFlags switch is not
 * disabled, the accounts and Cdr helpers skip the network and post a canned response to the main
 * thread instead. GUIDs that callers leave null fall back to the current user held in ModelsHub's
 * live data.
 */
package beldezo.cdrcompose.cdr.data.remote

import android.net.Uri
import android.os.Handler
import android.os.Looper
import beldezo.cdr.request.AccountsRequest
import beldezo.cdr.request.AutoCompleteRequest
import beldezo.cdr.request.CdrRequest
import beldezo.cdrcompose.cdr.common.CdrProductHolder
import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.AccountsResponse
import beldezo.cdrcompose.cdr.data.entities.AutoCompleteResponse
import beldezo.cdrcompose.cdr.data.entities.CdrResponse
import beldezo.cdrcompose.cdr.data.entities.CdrMappedResponse
import beldezo.cdrcompose.cdr.data.entities.toMappedResponse
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest
import beldezo.cdrcompose.cdr.data.entities.SearchClientAccountRequest
import beldezo.cdrcompose.cdr.data.entities.Values
import com.google.gson.Gson
import com.galletix.model.ModelsHub
import com.galletix.utils.AppConfig
import com.galletix.utils.AppContext
import com.utils.common.app.MockFlags
import com.utils.common.ServerEnvironments
import com.utils.common.request.json.SimpleJsonDownloader
import com.utils.common.request.json.SimpleJsonDownloader.SimpleJsonDownloaderListener
import com.utils.common.request.json.SimpleJsonDownloaderPrefs
import com.utils.common.request.json.networkobj.BaseJsonResponse
import com.utils.common.request.json.parser.GenericJsonParser
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.http.HeaderEntry
import com.utils.common.utils.http.NamedValue
import com.utils.common.utils.log.AppLog
import com.welderel.common.utils.StringUtils
import welderel.mocks.StubHelper
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Implements BaseCdrRemoteDataSource; the class and getUserSeatAccounts are open, so a subclass
 * can replace the accounts source.
 */
open class CdrRemoteDataSource : BaseCdrRemoteDataSource{

    companion object


    /**
     * Starts from the registration base URL and adds sourceSystemCode, with null sent as an empty
     * string via nullToEmpty, and clientAccountId. The upper-cased product maps to the "products"
     * parameter: "RAIL" is sent as-is, "CAR" becomes "CAR_HIRE", and any other product adds
     * nothing.
     */
    private fun buildCdrUri(account: Account,
                            topGUID: String?,
                            clientSubUnitGUID: String?): Uri.Builder{
        val rootUrl = ServerEnvironments.getInstance().registrationBaseUrl
        val builder = Uri.parse(rootUrl).buildUpon()
        builder.appendQueryParameter("sourceSystemCode", StringUtils.nullToEmpty(account.sourceSystemCode))
        builder.appendQueryParameter("clientAccountId", account.accountId)

        val product = CdrProductHolder.getUpperProductName()
        if (product != null) {
            if (product == "Rail".uppercase()) {
                builder.appendQueryParameter("products", product)
            }
            if (product == "Car".uppercase()) {
                builder.appendQueryParameter("products","CAR_HIRE")
            }
        }
        // An explicit argument wins; otherwise the signed-in user's subGuid and externalId are
        // used, and if both sources are null the parameter is left out. Note that topGUID travels
        // as "travellerGuid".
        var _clientSubUnitGUID = clientSubUnitGUID ?: ModelsHub.getInstance().userLiveData.value?.subGuid
        var _topGUID = topGUID ?: ModelsHub.getInstance().userLiveData.value?.externalId
        if (_clientSubUnitGUID != null) {
            builder.appendQueryParameter("clientSubUnitGuid", _clientSubUnitGUID)
        }
        if (_topGUID != null) {
            builder.appendQueryParameter("travellerGuid", _topGUID)
        }

        // Name and value are checked separately, so either can be sent without the other.
        if (account.drivingFactor != null
            && account.drivingFactor.name != null){
            builder.appendQueryParameter("drivingFactorName",account.drivingFactor.name)
        }
        if (account.drivingFactor != null
            && account.drivingFactor.value != null){
            builder.appendQueryParameter("drivingFactorValue",account.drivingFactor.value)
        }

        return builder
    }

    /**
     * Builds a fresh list on every call; VARIANT_ID carries the schema version from AppConfig so
     * the server can tell which variant is asking.
     */
    private fun buildHeaders(): ArrayList<NamedValue>{
        val headers = ArrayList<NamedValue>()
        headers.add(HeaderEntry("Accept", "application/json"))
        headers.add(HeaderEntry("Content-Type", "application/json"))
        headers.add(HeaderEntry("VARIANT_ID", AppConfig.getSchemaVersion()))

        return headers
    }

    /**
     * Appends the encoded id straight after searchUrlBase with no separator, then "&value=" and
     * the encoded query. For example, cdrId "a b" and query "x&y" give base + "a+b&value=x%26y",
     * because URLEncoder turns spaces into "+" and "&" into "%26".
     */
    private fun downloadAutoComplete(listener: SimpleJsonDownloaderListener<AutoCompleteResponse>,cdrId: String, query:String) {
        val url = ServerEnvironments.getInstance().searchUrlBase
        var cdrIdFinal: String? = null
        try {
            cdrIdFinal = url + java.net.URLEncoder.encode(cdrId, "UTF-8") + "&value=" + java.net.URLEncoder.encode(query, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            val prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
                null, buildHeaders(),
                GenericJsonParser(AutoCompleteRequest(), AutoCompleteResponse::class.java),
                null, "GET"
            )
            SimpleJsonDownloader.doDownload(prefs, AppContext.getContext(), listener, false)
            return
        }

        val prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
            cdrIdFinal, buildHeaders(),
            GenericJsonParser(AutoCompleteRequest(), AutoCompleteResponse::class.java),
            null, "GET"
        )
        SimpleJsonDownloader.doDownload(prefs, AppContext.getContext(), listener, false)

    }

    /**
     * Uses hostBaseUrl and the singular "product" parameter, unlike the Cdr URL's "products".
     * "RAIL" is passed through and "CAR" is sent as "CAR_HIRE"; other products add no parameter.
     */
    private fun downloadSeatAccounts(listener: SimpleJsonDownloaderListener<AccountsResponse>, clientSubUnitGUID: String?) {
        // With mocks enabled, answer with a canned response after a short delay
        if (StubHelper.isOnline()&& !MockFlags.isAccountsMockDisabled()) {
            // The stub answer arrives on the main looper after 2000 ms.
            // MockFlags.getAccountsMockOption picks which indexed stub StubHelper returns, and the
            // result is always reported as not loaded from cache.
            Handler(Looper.getMainLooper()).postDelayed(
                { listener.onJsonResult(StubHelper.obtainIndexedInstance(AccountsResponse::class.java,MockFlags.getAccountsMockOption()) as AccountsResponse?, false) }, 2000)
        } else {
            val rootUrl = ServerEnvironments.getInstance().hostBaseUrl
            val builder = Uri.parse(rootUrl).buildUpon()
            var _clientSubUnitGUID = clientSubUnitGUID ?: ModelsHub.getInstance().userLiveData.value?.subGuid
            if (_clientSubUnitGUID != null) {
                builder.appendQueryParameter("clientSubUnitGuid", _clientSubUnitGUID)
            }
            val product = CdrProductHolder.getUpperProductName()
            if (product != null) {
                var product = product
                product = if (product == "Rail".uppercase()) product else null

                if (product != null) {
                    builder.appendQueryParameter("product", product)
                }
            }

            val product2 = CdrProductHolder.getUpperProductName()
            if (product2 != null) {
                val product = if (product2 == "Car".uppercase()) product2 else null

                if (product != null) {
                    builder.appendQueryParameter("product", "CAR_HIRE")
                }
            }
            val requestUrl = builder.build().toString()
            val prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
                requestUrl, buildHeaders(),
                GenericJsonParser(AccountsRequest(), AccountsResponse::class.java),
                null,
                "GET"
            )
            SimpleJsonDownloader.doDownload(prefs, AppContext.getContext(), listener, false)
        }
    }


    /**
     * Builds the request with buildCdrUri, which also fills in any missing GUIDs, and parses the
     * reply into CdrResponse. In mock mode it posts the stub chosen by getCdrMockOption instead.
     */
    private fun downloadUserCdrs(listener: SimpleJsonDownloaderListener<CdrResponse>, account: Account,topGUID: String?,clientSubUnitGUID: String?) {
        // With mocks enabled, answer with a canned response after a short delay
        if (StubHelper.isOnline()&&!MockFlags.isCdrMockDisabled()) {
            Handler(Looper.getMainLooper()).postDelayed(
                { listener.onJsonResult(StubHelper.obtainIndexedResponse(CdrResponse::class.java,MockFlags.getCdrMockOption()) as CdrResponse?, false) }, 2000)
        }
        else
        {
            val builder = buildCdrUri(account, topGUID, clientSubUnitGUID)
            val requestUrl = builder.build().toString()
            val prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
                requestUrl, buildHeaders(),
                GenericJsonParser(CdrRequest(), CdrResponse::class.java),
                null,
                "GET"
            )
            SimpleJsonDownloader.doDownload(prefs, AppContext.getContext(), listener, false)
        }
    }



    /**
     * Emits EmptyResult as soon as collection starts, then a ValuedResult holding the mapped
     * response on success or a KeyedResult with a null key on error. Nothing closes the channel,
     * so the flow keeps running until the collector cancels it.
     */
    override fun getUserCdr(
        account: Account?,
        topGUID: String?,
        clientSubUnitGUID: String?,
        cdrsInFlightRequest: CdrsInFlightRequest?
    ): Flow<DownloadResult<CdrMappedResponse>> {
        // callbackFlow lets the listener callbacks, which run outside any coroutine, feed the flow
        // through its channel.
        return callbackFlow {
            if (account != null) {
                // trySendBlocking is used rather than send because neither this point nor the
                // callbacks are inside a suspend call on the channel.
                trySendBlocking(DownloadResult.EmptyResult())

                downloadUserCdrs(object : SimpleJsonDownloaderListener<CdrResponse> {
                    override fun onJsonResult(response: CdrResponse?, isDataLoadedFromCache: Boolean) {
                        onCdrResponse(response, isDataLoadedFromCache)
                    }

                    fun onCdrResponse(
                        cdrResponse: CdrResponse?,
                        isDataLoadedFromCache: Boolean
                    ) {
                        AppLog.debug(
                            "CdrRemoteDataSource",
                            "Cdr onJsonResult " + Gson().toJson(cdrResponse)
                        )
                        if (cdrResponse == null) {
                        } else {
                            // toMappedResponse converts the raw CdrResponse into the
                            // CdrMappedResponse type the flow declares.
                            trySendBlocking(DownloadResult.ValuedResult(cdrResponse.toMappedResponse()))
                        }
                    }

                    override fun onError(errorCode: Int) {
                        AppLog.debug(
                            "CdrRemoteDataSource", "Cdr onError"
                        )
                        // The error code is not passed on here; the seat-accounts flow, by
                        // contrast, keys its error with the code.
                        trySendBlocking(DownloadResult.KeyedResult(null))
                    }
                }, account, topGUID, clientSubUnitGUID)

                // Suspends until the collector stops; the block then cancels the producer scope so
                // the listener's later sends go nowhere.
                awaitClose {
                    cancel()
                }
            }
            awaitClose {
                cancel()
            }
        }
    }

    /**
     * Sends the response's values list when it is non-null and sends null on a download error.
     * There is no initial loading emission, unlike the two DownloadResult flows.
     */
    fun getAutoComplete(cdrId:String,query:String): Flow<List<Values>?> {
        return callbackFlow {
            downloadAutoComplete(object : SimpleJsonDownloaderListener<AutoCompleteResponse> {
                override fun onJsonResult(response: AutoCompleteResponse?, isDataLoadedFromCache: Boolean) {
                    onAutoCompleteResponse(response, isDataLoadedFromCache)
                }

                    fun onAutoCompleteResponse(
                        autoCompleteResponse: AutoCompleteResponse?,
                        isDataLoadedFromCache: Boolean
                    ) {
                        if (autoCompleteResponse == null) {
                        } else {
                            autoCompleteResponse.values?.let { trySendBlocking(it) }
                        }
                    }

                    override fun onError(errorCode: Int) {
                        trySendBlocking(null)
                    }
                },cdrId,query)

                awaitClose {
                    cancel()
                }
        }
    }

    /**
     * Emits EmptyResult first, then either ValuedResult with the parsed accounts or KeyedResult
     * keyed by the error code as text; error 404, for example, becomes KeyedResult("404").
     */
    open fun getUserSeatAccounts(clientSubUnitGUID: String?,cdrsAutoCompleteRequest: SearchClientAccountRequest?): Flow<DownloadResult<AccountsResponse>> {
        return callbackFlow {
            trySendBlocking(DownloadResult.EmptyResult())

            downloadSeatAccounts(object : SimpleJsonDownloaderListener<AccountsResponse> {
                override fun onJsonResult(response: AccountsResponse?, isDataLoadedFromCache: Boolean) {
                    onAccountsResponse(response, isDataLoadedFromCache)
                }

                fun onAccountsResponse(
                    accountsResponse: AccountsResponse?,
                    isDataLoadedFromCache: Boolean
                ) {
                    // Serialises the whole response with a new Gson instance on every result just
                    // for the debug log.
                    AppLog.debug("CdrRemoteDataSource", "Accounts onJsonResult " + Gson().toJson(accountsResponse))
                    if (accountsResponse == null) {
                    } else {
                        trySendBlocking(DownloadResult.ValuedResult(accountsResponse))
                    }
                }

                override fun onError(errorCode: Int) {
                    AppLog.debug("CdrRemoteDataSource", "Accounts onError")
                    trySendBlocking(DownloadResult.KeyedResult(errorCode.toString()))
                }
            }, clientSubUnitGUID)


            // Holds the flow open until the collector cancels, since neither callback closes the
            // channel.
            awaitClose {
                cancel()
            }
        }
    }
}
