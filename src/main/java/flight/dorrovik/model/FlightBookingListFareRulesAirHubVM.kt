/*
 * Fetches fare rules for a chosen outbound and optional return flight, holds the parsed answer in
 * LiveData, and lets the UI query it per segment. requestFare builds a request body with
 * buildRequest and toFlightSegments, sends it as a POST through OkBodyRequest, and wraps that
 * callback API in a callbackFlow. The collector turns each event into a post on fareRulesResult,
 * parsing successful payloads with parseFareRulesResponse. hasNoFareRules and getFareRules then
 * read whatever AirHubFareRulesResponse the observer received. useStubData is shared by
 * buildRequest and getFareRules, so the request and the segment lookup both use the fixed data or
 * both use the real data.
 */
package flight.dorrovik.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.common.BaseResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.LogTag
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog

import flight.dorrovik.apigateway.DorroVikBaseFlightSegment
import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.apigateway.DorroVikSearchResponseParser.DorroVikSegmentsList
import flight.dorrovik.apigateway.AirHubFareRulesResponse
import flight.dorrovik.apigateway.FareRules
import flight.dorrovik.apigateway.Offer
import flight.dorrovik.apigateway.airhub.AirHubFairRulesRequest
import flight.dorrovik.apigateway.airhub.Journey
import flight.dorrovik.pojo.FareRule
import flight.dorrovik.ui.DorroVikHubUtils

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import org.json.JSONObject

class FlightBookingListFareRulesAirHubVM : ViewModel() {

    /**
     * Only output of requestFare: an EmptyResult first, then either a ValuedResult with the parsed
     * response or a KeyedResult carrying AirHubFareRulesResponse(null, null), so observers never
     * receive a null response object.
     */
    val fareRulesResult = MutableLiveData<DownloadResult<AirHubFareRulesResponse>>()
    /**
     * When true, buildRequest sends the fixed body from stubRequestJson and getFareRules looks
     * rules up under stubFlightId instead of the segment's own id; nothing in this class sets it
     * to true.
     */
    private var useStubData: Boolean = false

    fun requestFare(
        conversationId: String?,
        flightItem: DorroVikFlight?,
        returnFlightItem: DorroVikFlight?,
        flowId: String?,
        dorroVikBundle: DorroVikBundle?,
    ) {
        viewModelScope.launch {
            val url = ServerEnvironments.getInstance().getFareRulesUrl()
            val isCacheOrStaleOn = true
            val typeToken = Any::class.java
            // A null flowId becomes empty here, which makes the check below skip the flow id
            // header.
            val flowIdFirebase = flowId ?: ""
            val requestMethod = HappyDownloadHelper.RequestMethod.POST

            val request = buildRequest(conversationId, flightItem, returnFlightItem, dorroVikBundle)
            val body: Any? = request
            // callbackFlow turns the single-shot ObjectCallback into a Flow so that results can be
            // collected inside viewModelScope and are dropped when the ViewModel is cleared.
            val flow: Flow<DownloadResult<Any>> = callbackFlow {
                val header: HashMap<String, String>? = null
                val okHttp = OkBodyRequest()
                    .setUrl(url)
                    .body(body)
                    .method(requestMethod)
                    .cache(isCacheOrStaleOn)
                    .build()

                if (flowIdFirebase.isNotEmpty()) {
                    okHttp.addHeader("x-wm-flowid", flowIdFirebase)
                }
                if (header != null) {
                    okHttp.formParams(header)
                }

                AppLog.debug(LogTag.instance.tag, "${Any::class.java.simpleName} Url $url")
                AppLog.debug(LogTag.instance.tag, "${Any::class.java.simpleName} Request Body ${Gson().toJson(body)}")

                // Emitted before the callback is registered, so the collector always receives this
                // item ahead of any error or value from the request.
                trySendBlocking(DownloadResult.EmptyResult<Any>())

                okHttp.setJsonCallback(object : ObjectCallback {
                    override fun onError(
                        e: Throwable?,
                        errorBeldeZo: HappyBaseError?,
                        errorResponse: String?,
                        errorResponseBody: ResponseBody?,
                    ) {
                        AppLog.error(LogTag.instance.tag, "${Any::class.java.simpleName} On Error $errorResponse")
                        AppLog.error(LogTag.instance.tag, "${Any::class.java.simpleName} On Error ${errorBeldeZo?.errorMessage}")
                        AppLog.error(LogTag.instance.tag, "${Any::class.java.simpleName} On Error ${errorBeldeZo?.behavior}")

                        // Errors become a KeyedResult whose key is the raw error text, or an empty
                        // string when there is none, along with the error behavior and the first
                        // listed error, if any.
                        trySendBlocking(
                            DownloadResult.KeyedResult<Any>(
                                errorResponse ?: "",
                                null,
                                errorBeldeZo?.behavior,
                                errorBeldeZo?.errors?.firstOrNull()
                            )
                        )
                    }

                    override fun onObject(response: Any?) {
                        AppLog.debug(LogTag.instance.tag, "onValidResponse ${response.toString()}")
                        // A null response emits nothing, so the collector keeps waiting for a
                        // later event.
                        response?.let {
                            trySendBlocking(DownloadResult.ValuedResult<Any>(response))
                        }
                    }
                }, typeToken)
                // Suspends the producer until the collector is cancelled; the collector cancels
                // itself after posting an error or a value.
                awaitClose { cancel() }
            }.cancellable()

            flow.collect {

                // Dispatches on the result type; the cancel calls below end the coroutine started
                // by launch, which stops collection and closes the producer through awaitClose.
                when (it) {
                    is DownloadResult.KeyedResult<*> -> {
                        //Clear old data on error
                        fareRulesResult.postValue(DownloadResult.KeyedResult(it.tag, AirHubFareRulesResponse(null, null)))
                        cancel()
                    }
                    is DownloadResult.EmptyResult<*> -> {
                        fareRulesResult.postValue(DownloadResult.EmptyResult())
                    }
                    else -> {
                        try {
                            // The payload is the untyped object from the callback; if parsing
                            // throws, the catch below posts a KeyedResult holding the exception
                            // message and an empty response instead.
                            fareRulesResult.postValue(DownloadResult.ValuedResult(parseFareRulesResponse(it.payload)))
                        } catch (e: Exception) {
                            fareRulesResult.postValue(DownloadResult.KeyedResult(e.message ?: "", AirHubFareRulesResponse(null, null)))
                        }
                        cancel()
                    }
                }
            }
        }
    }

    /**
     * Keeps only DorroVikFlightSegment entries in their original order and returns a new list;
     * the input is not changed.
     */
    fun filterFlightSegments(segments: DorroVikSegmentsList<DorroVikBaseFlightSegment>) : DorroVikSegmentsList<DorroVikBaseFlightSegment> {
        val tempDorroVikSegmentsList = DorroVikSegmentsList<DorroVikBaseFlightSegment>()
        segments.forEach {
            if (it is DorroVikFlightSegment) {
                tempDorroVikSegmentsList.add(it)
            }
        }
        return tempDorroVikSegmentsList
    }

    /**
     * Returns true when there is nothing to show: a null response, a null or empty map, or a map
     * in which every entry has an empty rules list.
     */
    fun hasNoFareRules(fareRulesResponse: AirHubFareRulesResponse?): Boolean {
        var tempList: MutableMap<String, FareRules>? = null
        if (fareRulesResponse != null) {
            if (fareRulesResponse.map != null) {
                //Filter empty rules list, if the rules list is empty, we consider is not rule to show
                tempList = fareRulesResponse.map.filter { it.value.rules.isNotEmpty() } as MutableMap<String, FareRules>?
            }
        }
        // Example: a map {A: no rules, B: one rule} filters to {B} and gives false; a map {A: no
        // rules} filters to an empty map and gives true.
        return fareRulesResponse?.map == null ||
                fareRulesResponse.map.isEmpty() || tempList?.isEmpty() == true
    }

    fun getFareRules(segment: DorroVikFlightSegment?, fareRulesResponse: AirHubFareRulesResponse?) : List<FareRule> {
        // Any missing input gives an empty list rather than an exception.
        if (segment == null || fareRulesResponse == null || fareRulesResponse.map == null || fareRulesResponse.responseMeta == null) {
            return emptyList()
        }
        val fareRules = ArrayList<FareRule>()
        val status = fareRulesResponse.responseMeta.status
        // The status is compared without regard to case, so "SUCCESS" and "success" both pass; any
        // other status gives an empty list.
        if (status.equals("success", ignoreCase = true)) {
            //derive the flightId on which the fare rules would be fetched
            val flightId = if (useStubData) stubFlightId() else segment.segmentFlightID
            // Map keys are the top-level keys of the response JSON as parseFareRulesResponse
            // stored them, so the segment's flight id has to match one exactly.
            if (fareRulesResponse.map.containsKey(flightId)) {
                // Each rule is copied into a new FareRule with only its title and content, keeping
                // the server's order.
                fareRulesResponse.map.get(flightId)?.rules?.forEach() {
                    val rule = FareRule()
                    rule.content = it.content
                    rule.title = it.title
                    fareRules.add(rule)
                }
            }
        }
        return fareRules
    }

    private fun buildRequest(
        conversationId: String?,
        flightItem: DorroVikFlight?,
        returnFlightItem: DorroVikFlight?,
        dorroVikBundle: DorroVikBundle?,
    ) : AirHubFairRulesRequest{

        if (useStubData) {
            // The fixed JSON is parsed straight into the request type, so no flight or bundle data
            // is read on this path.
            return GsonBuilder().create().fromJson(stubRequestJson(), AirHubFairRulesRequest::class.java)
        }

        // A null bundle still yields a request: an empty content type, a new Offer and an empty
        // supplier name.
        val contentType = dorroVikBundle?.contentType ?: ""
        val tempAirhubFlightSegments = toFlightSegments(flightItem, returnFlightItem, dorroVikBundle)
        val offer = dorroVikBundle?.offer ?: Offer()
        val supplierName = dorroVikBundle?.supplierName ?: ""

        return AirHubFairRulesRequest(contentType, tempAirhubFlightSegments, offer, supplierName, conversationId)
    }

    /**
     * Splits one flat JSON object into meta data and per-key fare rules, for example
     * {"responseMeta":{...},"X":{...}} gives map {X: FareRules} plus the parsed BaseResponse.
     */
    private fun parseFareRulesResponse(response: Any?): AirHubFareRulesResponse {
        // Stays a default BaseResponse when the payload has no responseMeta key.
        var baseResponse : BaseResponse = BaseResponse()
        val map: HashMap<String, FareRules> = HashMap()
        // If any key fails to parse, the exception is rethrown to the caller.
        try {
            // The untyped payload is written back to JSON with Gson so its top-level keys can be
            // walked with org.json.
            val jsonObject = JSONObject(Gson().toJson(response))
            val jsonKeys = jsonObject.keys()
            while (jsonKeys.hasNext()) {
                val jsonKey = jsonKeys.next()
                // getString returns a nested object as its JSON text, which Gson then parses again
                // into a typed object.
                val jsonKeyValue = jsonObject.getString(jsonKey)

                if (jsonKey == "responseMeta") {
                    baseResponse = GsonBuilder().create().fromJson(jsonKeyValue, BaseResponse::class.java)
                } else {
                    // Every key other than responseMeta is treated as one entry of fare rules, so
                    // an extra top-level field that does not match FareRules makes the whole parse
                    // fail.
                    val fareRules: FareRules = GsonBuilder().create().fromJson(jsonKeyValue, FareRules::class.java)
                    map[jsonKey] = fareRules
                }
            }
        } catch (e: Exception) {
            e.stackTrace
            throw e
        }
        return AirHubFareRulesResponse(map, baseResponse)
    }

    /**
     * Produces zero, one or two journeys, outbound first and return second, skipping whichever
     * flight is null; both are built with the same bundle.
     */
    private fun toFlightSegments(
        flight: DorroVikFlight?,
        returnFlight: DorroVikFlight?,
        bundle: DorroVikBundle?
    ) : List<Journey> {
        val airhubFlightSegments = mutableListOf<Journey>()

        flight?.let {
            airhubFlightSegments.add(
                DorroVikHubUtils.buildJourney(flight, bundle = bundle)
            )
        }

        returnFlight?.let {
            airhubFlightSegments.add(
                DorroVikHubUtils.buildJourney(returnFlight, bundle = bundle)
            )
        }

        return airhubFlightSegments
    }

    /**
     * Lookup key used by getFareRules in place of the segment id when useStubData is true.
     */
    private fun stubFlightId() : String {
        return "BA:436:1703"
    }

    /**
     * Fixed request body in the AirHubFairRulesRequest JSON shape, read only by buildRequest when
     * useStubData is true.
     */
    private fun stubRequestJson() : String {
        val json = "{\n" +
                "    \"contentType\": \"ATPCO\",\n" +
                "    \"journeys\": [\n" +
                "        {\n" +
                "            \"destination\": \"AMS\",\n" +
                "            \"flights\": [\n" +
                "                {\n" +
                "                    \"airlineCode\": \"BA\",\n" +
                "                    \"arrivalDate\": \"2023-03-17T23:00\",\n" +
                "                    \"classOfService\": \"Economy\",\n" +
                "                    \"daysDelta\": 0,\n" +
                "                    \"departureDate\": \"2023-03-17T20:35\",\n" +
                "                    \"destination\": \"AMS\",\n" +
                "                    \"equipment\": {\n" +
                "                        \"name\": \"Airbus Industrie A319\",\n" +
                "                        \"type\": \"319\"\n" +
                "                    },\n" +
                "                    \"fareBasis\": \"OZ0RO\",\n" +
                "                    \"fareBrandIds\": [\n" +
                "                        70,\n" +
                "                        126,\n" +
                "                        45,\n" +
                "                        97,\n" +
                "                        27,\n" +
                "                        72,\n" +
                "                        47,\n" +
                "                        84,\n" +
                "                        106,\n" +
                "                        13,\n" +
                "                        6,\n" +
                "                        48,\n" +
                "                        17,\n" +
                "                        58,\n" +
                "                        1,\n" +
                "                        83\n" +
                "                    ],\n" +
                "                    \"fareBrandName\": \"BASIC\",\n" +
                "                    \"flightNumber\": \"436\",\n" +
                "                    \"missingInformationStops\": 0,\n" +
                "                    \"operatingAirlineCode\": \"BA\",\n" +
                "                    \"operatingAirlineName\": \"British Airways\",\n" +
                "                    \"origin\": \"LHR\",\n" +
                "                    \"policyViolations\": [],\n" +
                "                    \"segmentFareIdRef\": 1,\n" +
                "                    \"segmentFlightID\": \"BA:436:1203\",\n" +
                "                    \"segmentGeoType\": \"INTERNATIONAL\",\n" +
                "                    \"duration\": 85,\n" +
                "                    \"type\": \"flight\",\n" +
                "                    \"bookingClass\": \"C\",\n" +
                "                    \"cabinCode\": \"C\"\n" +
                "                }\n" +
                "            ],\n" +
                "            \"origin\": \"LHR\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"offer\": {\n" +
                "        \"offerId\": \"ce059b9b846bsqdnwleqr495h0-1\",\n" +
                "        \"offerItemId\": \"ce059b9b846bsqdnwleqr495h0-1-1\",\n" +
                "        \"serviceId\": \"ce059b9b846bsqdnwleqr495h0-1-1-1\"\n" +
                "    },\n" +
                "    \"supplierName\": \"SABRE\"\n" +
                "}"
        return json
    }
}
