/*
 * Drives a flight-modify results screen: it turns the journeys the user wants to change into an
 * exchange shopping request, sends it through the repository and turns a successful response into
 * result items sorted by the chosen criterion. postShoppingExchange builds the request and
 * collects the response. On success it fills bundleHashMap and, for two journeys, flightsById,
 * then calls loadJourneyFlights to pick the list to show and preselect any journey that is not
 * exchanged, then calls updateFlightResults, which ends in applySortBy filling sortedResults.
 * selectFlight records the chosen flights by position 1 or 2 and, on step 1 of a two-route
 * exchange, loads the second-route flights tied to the chosen first-route flight. isFirstRouteOnly
 * and isSecondRouteSelected decide the step, the list and the sort flow in use, and reset clears
 * that state so a new request can be sent.
 */
package flight.flight_modify.ui.screens.resultsScreen

import android.text.format.DateFormat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.flightmodify.formatDateTime
import com.welderel.flightmodify.formatDateWithPattern
import com.welderel.flightmodify.parseSortBy
import com.welderel.flightmodify.SortBy
import com.welderel.flightmodify.data.entities.ModifyResponse
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import com.welderel.flightmodify.ui.ModifyFlightFareRulesView
import com.welderel.ui.itembase.FlightItemCard
import flight.dorrovik.Consts
import flight.dorrovik.FlightHelper
import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikSearchResponse
import flight.dorrovik.ui.FlightBookingHelper
import flight.dorrovik.ui.FlightViewHelper
import flight.flight_modify.data.entities.ModifyShoppingRepository
import flight.flight_modify.data.entities.shopping.Arrival
import flight.flight_modify.data.entities.shopping.Departure
import flight.flight_modify.data.entities.shopping.ExistingBooking
import flight.flight_modify.data.entities.shopping.FlightInJourney
import flight.flight_modify.data.entities.shopping.JourneyModify
import flight.flight_modify.data.entities.shopping.ModifyRoute
import flight.flight_modify.data.entities.shopping.ModifyShoppingRequest
import flight.flight_modify.data.entities.shopping.ModifyShoppingResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Gets the exchange shopping results from the injected repository and keeps all screen state in
 * Compose states and StateFlows.
 */
class ResultScreenViewModel(private val modifyShoppingRepository: ModifyShoppingRepository) :
    ViewModel() {

    /**
     * Read once at construction; when false, buildShoppingRequest converts the picked time from
     * the TIME_12H_AMPM pattern to TIME_24H before sending it.
     */
    private val is24HourFormat: Boolean = DateFormat.is24HourFormat(AppContext.context)

    /**
     * Bundles of the last successful response, keyed by bundle id. Being lateinit, any read before
     * a response with routes has been mapped (putSelectedFlight, loadJourneyFlights,
     * getBundleHashMap) throws UninitializedPropertyAccessException.
     */
    private lateinit var bundleHashMap: HashMap<String, DorroVikBundle>


    /**
     * Latest wrapper emitted by the repository. postShoppingExchange sends a request only while
     * this holds no ModifyShoppingResponse, so reset, which sets it to null, is needed before
     * searching again.
     */
    private val shoppingExchangeFlow =
        MutableStateFlow<ReactiveResponseWrapper<*>?>(ReactiveResponseWrapper<Any?>())

    /**
     * Set to true when the response's partial exchange index is 1; then the related flights are
     * the shown list and getExchangeStep reports step 2 from the start.
     */
    private lateinit var isFirstRouteOnly: MutableState<Boolean>
    private lateinit var firstRouteFlights: MutableState<ArrayList<DorroVikFlight>>
    /**
     * Second-route flights that pair with the chosen first-route flight, refilled by
     * loadRelatedFlights.
     */
    private lateinit var relatedFlights: MutableState<ArrayList<DorroVikFlight>>

    /**
     * Chosen flights keyed by position: 1 for the first route, 2 for the second.
     * getAirportMismatchStatus reads exactly these two keys.
     */
    private var selectedFlights = HashMap<Int, ChosenFlight>()

    /**
     * Last flight passed to setSelectedFlight; getSelectedFlight returns it instead of the map
     * entry when only the first route is shown or selection is disabled.
     */
    private var selectedFlight: DorroVikFlight? = null

    init {
        isFirstRouteOnly = mutableStateOf(false)
        firstRouteFlights = mutableStateOf(ArrayList())
        relatedFlights = mutableStateOf(ArrayList())
    }

    /**
     * Stores the flight at the given position with the price of its lowest bundle, or a null price
     * when that bundle id is not in bundleHashMap. The flag is true here, while the preselected
     * entries in loadJourneyFlights pass false.
     */
    private fun putSelectedFlight(index: Int, dorroVikFlight: DorroVikFlight) {
        val dorroVikBundle: DorroVikBundle? =
            bundleHashMap.getOrDefault(dorroVikFlight.lowestBundle, null)
        selectedFlights[index] = ChosenFlight(dorroVikFlight, true, dorroVikBundle?.price)
    }

    /**
     * Indexes the flights of the second route by flightId so loadRelatedFlights can resolve the
     * flightIdRef references; the map stays empty unless the response has exactly two routes.
     */
    private fun mapFlightsById(response: DorroVikSearchResponse): HashMap<String, DorroVikFlight> {

        val flightsById = HashMap<String, DorroVikFlight>()
        if (response.routes.size == 2) {
            for (flight in response.routes[1].flights!!) {

                // With duplicate ids the later flight replaces the earlier one.
                flightsById[flight.flightId] = flight
            }
        }
        return flightsById
    }

    /**
     * Stays null until a two-journey response arrives; loadRelatedFlights then finds nothing and
     * leaves relatedFlights empty.
     */
    private var flightsById = mutableStateOf<HashMap<String, DorroVikFlight>?>(null)

    /**
     * Unsorted items from the last updateFlightResults call; applySortBy sorts this list into
     * sortedResults.
     */
    private var flightResults = mutableStateOf<ArrayList<FlightResultItemView>>(ArrayList(0))

    /**
     * Walks every journey in the map. Each one adds a JourneyModify that describes its booked legs
     * and a ModifyRoute that carries the new search criteria, or an empty ModifyRoute when the
     * journey is not checked, so both lists get one entry per key in the map's iteration order.
     */
    private fun buildShoppingRequest(
        flights: HashMap<Int, ModifiedJourneyDataView>?,
        modifyState: ModifyFlightFareRulesView?
    ): ModifyShoppingRequest {
        val modifyRoutes = ArrayList<ModifyRoute>()
        val journeysModify = ArrayList<JourneyModify>()
        val ticketNumbers = ArrayList<CharSequence>()
        // pnr and pcc are overwritten for every connected flight, so the request carries the
        // values of the last flight visited, and empty strings when the map is null or empty.
        var pnr = ""
        var pcc = ""

        flights?.keys?.forEach {

            val modifiedJourneyDataView = flights[it]

            // A later flight without a pnr resets pnr to an empty string even if an earlier flight
            // had one.
            modifiedJourneyDataView?.connectedFlights?.forEach { flightDataView ->
                pnr = flightDataView.modifiedFlight?.pnr ?: ""
                (flightDataView.modifyRules?.ticketNumber
                    ?: null)?.takeIf { ticketNumber -> ticketNumber.isNotEmpty() }
                    ?.also { ticketNumber ->
                        if (ticketNumbers.contains(ticketNumber).not()) {
                            // Empty ticket numbers are skipped and repeats are kept once, so two
                            // legs on the same ticket add a single entry.
                            ticketNumbers.add(ticketNumber)
                        }
                    }

            }

            // One FlightInJourney per connected flight, with dates in ISO_DATE_PLAIN and times in
            // TIME_24H. The booking class prefers the operating class over the marketing one. The
            // list is empty when the journey has no connected flights.
            val route: MutableList<FlightInJourney> =
                modifiedJourneyDataView?.connectedFlights?.run {
                    forEach { flightDataView ->
                        pcc = flightDataView.modifyRules?.bookingPCC ?: ""
                    }
                    ArrayList(map { flightDataView ->
                        FlightInJourney(
                            flightDataView.modifyRules?.marketingCarrierFlightNo ?: "",
                            flightDataView.modifyRules?.marketingCarrierCode ?: "",
                            flightDataView.modifyRules?.operatingCarrierFlightNo ?: "",
                            flightDataView.modifyRules?.operatingCarrierCode ?: "",
                            flightDataView.modifiedFlight?.originAirportCode ?: "",
                            flightDataView.modifiedFlight?.destinationAirportCode ?: "",
                            FlightItemCard.formatDate(
                                flightDataView.modifiedFlight?.mostOriginalDate,
                                DateFormatPattern.ISO_DATE_PLAIN
                            )
                                ?: "",
                            FlightItemCard.formatDate(
                                flightDataView.modifiedFlight?.mostOriginalDate,
                                DateFormatPattern.TIME_24H
                            ),
                            FlightItemCard.formatDate(
                                flightDataView.modifiedFlight?.mostDestinationDate,
                                DateFormatPattern.ISO_DATE_PLAIN
                            )
                                ?: "",
                            FlightItemCard.formatDate(
                                flightDataView.modifiedFlight?.mostDestinationDate,
                                DateFormatPattern.TIME_24H
                            ),
                            flightDataView.modifyRules?.operatingBookingClass
                                ?: flightDataView.modifyRules?.marketingBookingClass ?: "",
                            flightDataView.modifyRules?.reservationStatusCode ?: ""
                        )
                    })
                } ?: ArrayList()

            // Added for every journey, whether checked or not, so the existing booking always
            // describes the whole booking.
            journeysModify.add(
                JourneyModify(
                    modifiedJourneyDataView?.originAirportCode ?: "",
                    modifiedJourneyDataView?.destinationAirportCode ?: "",
                    FlightItemCard.formatDate(
                        modifiedJourneyDataView?.originalDate,
                        DateFormatPattern.ISO_DATE_TIME
                    ) ?: "",
                    modifiedJourneyDataView?.bookingDateTime ?: "",
                    route,
                    modifiedJourneyDataView?.isModifyEnabled
                )
            )
            // Only a checked journey sends new criteria. An airport flagged as all airports is
            // sent with type "C", any other airport with type "A".
            if (modifiedJourneyDataView?.isCheckedState == true) {
                // Becomes an empty string when the picked date is missing or cannot be formatted.
                val datePicked =
                    formatDateWithPattern(
                        modifiedJourneyDataView.datePicked,
                        ResourceDatePattern.ISO_DATE
                    )
                        ?: ""

                val pickedTime24hFormat =
                    if (is24HourFormat) {
                        modifiedJourneyDataView.timePicked ?: ""
                    } else {
                        DateUtils.convertDateString(
                            modifiedJourneyDataView.timePicked ?: "",
                            DateFormatPattern.TIME_12H_AMPM,
                            DateFormatPattern.TIME_24H
                        )

                    }

                // The picked date and time go to the departure or to the arrival, depending on the requested state
                modifyRoutes.add(
                    ModifyRoute(
                        cabin = Consts.CabinClass.fromString(modifiedJourneyDataView.getCabinClassOrDefault()).name,
                        arrival = Arrival(
                            airportCode = modifiedJourneyDataView.airportPlacesArrival?.code ?: "",
                            airportType = if (modifiedJourneyDataView.airportPlacesArrival?.isAllAirports == true) "C" else "A",
                            date = if (modifiedJourneyDataView.isDepartureState) null else datePicked,
                            time24hFormat =
                            if (modifiedJourneyDataView.isDepartureState) null else pickedTime24hFormat
                        ),
                        departure = Departure(
                            date = if (modifiedJourneyDataView.isDepartureState) datePicked else null,
                            time24hFormat =
                            if (modifiedJourneyDataView.isDepartureState) pickedTime24hFormat else null,
                            airportCode = modifiedJourneyDataView.airportPlacesDepart?.code ?: "",
                            airportType = if (modifiedJourneyDataView.airportPlacesDepart?.isAllAirports == true) "C" else "A"
                        )
                    )
                )

            } else modifyRoutes.add(ModifyRoute())
        }

        // Airline code is the uppercased supplier name from the fare-rules response, or empty when
        // modifyState holds no ModifyResponse.
        return ModifyShoppingRequest(
            modifyRoutes, ExistingBooking(
                confirmationId = pnr,
                airlineCode = (modifyState?.reactiveResponseWrapper?.value as ModifyResponse?)?.supplier?.name?.uppercase()
                    ?: "",
                ticketNumber = ticketNumbers,
                pcc = pcc,
                journeys = journeysModify
            )
        )
    }

    // Prefers the exchange flags of the response and falls back to the journey's own state
    private fun isOpenForExchange(
        closedExchangeIndexes: ArrayList<Boolean>?,
        flights: HashMap<Int, ModifiedJourneyDataView>,
        index: Int
    ) =
        if (closedExchangeIndexes.isNullOrEmpty().not()) {
            // A non-empty list decides alone; an index beyond its end counts as open.
            closedExchangeIndexes?.getOrNull(index) ?: true
        } else {
            // Without the list the journey's own isModifyEnabled is used, and a missing journey or
            // a null flag counts as open.
            flights.getOrDefault(index, null)?.isModifyEnabled ?: true
        }


    /**
     * Clears relatedFlights, then resolves each related reference of the given flight through the
     * id map, skipping references that are not found. The resolved flight object is changed in
     * place: its lowestBundle becomes the referenced bundle, so its shown price is the price
     * paired with this first-route choice. Returns the same state object it filled.
     */
    private fun loadRelatedFlights(
        dorroVikFlight: DorroVikFlight,
        flightById: HashMap<String, DorroVikFlight>?
    ): MutableState<java.util.ArrayList<DorroVikFlight>> {
        relatedFlights.value = java.util.ArrayList<DorroVikFlight>()
        dorroVikFlight.nextRouteRelatedFlights?.forEach { nextRouteRelatedFlight ->
            flightById?.get(nextRouteRelatedFlight?.flightIdRef)?.let {
                it.lowestBundle = nextRouteRelatedFlight?.bundleIdRef
                relatedFlights.value.add(it)
            }
        }
        return relatedFlights
    }


    /**
     * Replaces the list and map states with new objects rather than clearing them, so holders
     * taken earlier from getSelectedJourneyFlows or getSelectedFlights keep the old instances.
     * isSelectionEnabled, selectedFlight, the sort flows, sortedResults and bundleHashMap keep
     * their values.
     */
    fun reset() {
        isFirstRouteOnly.value = false
        shoppingExchangeFlow.value = null
        isSecondRouteSelected.value = false
        firstRouteFlights = mutableStateOf(ArrayList())
        relatedFlights = mutableStateOf(ArrayList())
        flightsById = mutableStateOf(null)
        flightResults = mutableStateOf<ArrayList<FlightResultItemView>>(ArrayList(0))
        selectedFlights = HashMap()

    }

    /**
     * On step 1 of a two-route exchange (not first-route-only, position 1) the matching
     * second-route flights are loaded before leaving, so the next step can show them; then the
     * flight is remembered and the "ModifyCheckoutSelected" destination is opened.
     */
    fun selectFlight(
        nav: NavHostController, flightIndex: Int, dorroVikFlight: DorroVikFlight
    ) {
        putSelectedFlight(flightIndex, dorroVikFlight)
        if (!isFirstRouteOnly.value && flightIndex == 1) {
            loadRelatedFlights(dorroVikFlight, flightsById.value)
        }
        setSelectedFlight(dorroVikFlight)
        nav.navigate("ModifyCheckoutSelected")

    }

    /**
     * Returns the live map; after reset it is no longer the map that new choices go into.
     */
    fun getSelectedFlights() = selectedFlights

    /**
     * Throws if no successful response has set the bundles yet.
     */
    fun getBundleHashMap() = bundleHashMap

    /**
     * Builds one FlightResultItemView per flight in input order: airline name and logo, stop and
     * route text, a date header, the time range and the additional collection from the bundles. It
     * then publishes the list and reapplies the current sort so that sortedResults shows the new
     * items.
     */
    fun updateFlightResults(
        bundle: HashMap<String, DorroVikBundle>,
        modifyResponse: ModifyShoppingResponse,
        datePickedRequested: Pair<String, Boolean>,
        relevantListToStep: ArrayList<DorroVikFlight>,
    ) {
        val flightResults = ArrayList<FlightResultItemView>(relevantListToStep.size)

        for (dorroVikFlight in relevantListToStep) {

            val airlineCodes = FlightBookingHelper.getAirlineCodes(dorroVikFlight)
            var name: String
            var airline: String? = null
            // The size 2 branch comes before size > 1, so two airlines show both names, three or
            // more show the generic text, and none gives an empty name. For example, codes X1 and
            // Y2, where only X1 has the name "Alpha" in the response, give "Alpha, Y2".
            when {
                airlineCodes.size == 2 -> {
                    val airlineCode1 =
                        modifyResponse.response?.airlines?.getOrDefault(airlineCodes[0], null)
                            ?.name ?: airlineCodes[0]
                    val airlineCode2 =
                        modifyResponse.response?.airlines?.getOrDefault(airlineCodes[1], null)
                            ?.name ?: airlineCodes[1]
                    name = String.format("%s, %s", airlineCode1, airlineCode2)
                }
                airlineCodes.size > 1 -> {
                    name = AppContext.getString(R.string.flight_booking_multiple_airlines)
                }
                // Unlike the two-airline branch, a code missing from the response gives an empty
                // name rather than the code. The logo URL is built from the iata code and stays
                // null when ServerEnvironments has no instance.
                airlineCodes.size == 1 -> {
                    name =
                        modifyResponse.response?.airlines?.getOrDefault(airlineCodes[0], null)
                            ?.name
                            ?: ""
                    airline = ServerEnvironments.getInstance()
                        ?.getAirlineLogoUrl(
                            modifyResponse.response?.airlines?.getOrDefault(
                                airlineCodes[0],
                                null
                            )?.iata
                                ?: ""
                        )
                }
                else -> {
                    name = ""
                }
            }
            val duration = FlightViewHelper.formatDuration(dorroVikFlight.duration)
            // Formatted departure and arrival joined by " - ".
            val times =
                formatDateTime(dorroVikFlight.departureDate) + " - " +
                        formatDateTime(dorroVikFlight.arrivalDate)


            // Uses the departure date when the user picked a departure time and the arrival date
            // otherwise, matching the second value of datePickedRequested.
            val dateToFormat =
                if (datePickedRequested.second) dorroVikFlight.departureDate else
                    dorroVikFlight.arrivalDate

            val datePickedAsDefaultPattern =
                formatDateWithPattern(
                    dateToFormat,
                    ResourceDatePattern.MONTH_DAY
                )
                    ?: ""

            // The ISO form is compared with the requested date in the same pattern. A flight on
            // another day gets the MONTH_DAY text as its header, while a flight on the requested
            // day gets none.
            val formattedDatePicked = formatDateWithPattern(
                dateToFormat,
                ResourceDatePattern.ISO_DATE
            ) ?: ""

            // The date header is shown only when the flight is not on the requested date
            val defaultPattern =
                if (datePickedRequested.first == formattedDatePicked) null else
                    datePickedAsDefaultPattern

            // Several airlines get the multiple-airline drawable and a single airline gets the
            // fixed default icon; the remote logo URL travels separately in airline.
            val airlineImage =
                if (airlineCodes.size > 1) R.drawable.flight_booking_multiple_airline else R.drawable.airline_icon_a3
            val stops = FlightViewHelper.formatStops(dorroVikFlight.stops)
            val timeTravel =
                dorroVikFlight.origin + " - " + dorroVikFlight.destination + " | " + duration
            val resultItemView = FlightResultItemView(
                dorroVikFlight, airline, airlineImage, name, stops, timeTravel, defaultPattern, times,
                FlightBookingHelper.getAdditionalCollection(
                    bundle,
                    dorroVikFlight
                )
            )
            flightResults.add(resultItemView)
        }
        // A new list is assigned rather than the old one changed, so observers of the state see a
        // new value.
        this.flightResults.value = flightResults

        // postShoppingExchange sets currentSortBy before this call, so the first results follow
        // the response's sorting type.
        applySortBy(currentSortBy.value)
    }

    /**
     * Does nothing while a response is held. Otherwise it collects the repository flow in
     * viewModelScope and publishes each wrapper. indexOfMock is passed to the repository
     * unchanged.
     */
    fun postShoppingExchange(
        hashMap: HashMap<Int, ModifiedJourneyDataView>,
        indexOfMock: Int,
        modifyFeeData: ModifyFlightFareRulesView?
    ) {
        if (shoppingExchangeFlow.value?.value as ModifyShoppingResponse? == null) {

            viewModelScope.launch {
                modifyShoppingRepository.exchangeShopping(
                    indexOfMock, buildShoppingRequest(hashMap, modifyFeeData)
                ).collect {
                    shoppingExchangeFlow.value = it

                    // Wrappers with any other status are only published.
                    if (it.status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS) {
                        if (it.value != null && (it.value as ModifyShoppingResponse).response?.routes != null && (it.value as ModifyShoppingResponse).response?.routes!!.size > 0) {
                            // Must run before loadJourneyFlights and updateFlightResults, which
                            // both read bundleHashMap; if the mapping returns null the map keeps
                            // its previous state.
                            FlightBookingHelper.mapBundlesById((it.value as ModifyShoppingResponse).response)
                                ?.also {
                                    bundleHashMap = it
                                }

                            // The flights of the second route are indexed only when two journeys are modified
                            if (hashMap.size == 2) {
                                (it.value as ModifyShoppingResponse?)?.response?.let { response ->
                                    flightsById.value = mapFlightsById(response)
                                }
                            }


                            // -1 when the response gives no partial exchange index.
                            // loadJourneyFlights then shows the first route; with 0 it shows the
                            // first route and preselects the second, and with 1 it preselects the
                            // first and shows the related flights.
                            val partialExchangeJourneyIndex =
                                (it.value as ModifyShoppingResponse?)?.response?.partialExchangeJourneyIndex
                                    ?: -1

                            // Runs after flightsById is filled, because case 1 resolves related
                            // flights through it.
                            val relevantListToStep: ArrayList<DorroVikFlight> =
                                loadJourneyFlights(
                                    hashMap,
                                    partialExchangeJourneyIndex,
                                    (it.value as ModifyShoppingResponse).response!!
                                )


                            // The date header is compared with journey 0 when there is no partial
                            // index and with the journey at that index otherwise, for example
                            // hashMap[1] for index 1.
                            val modifiedJourneyDataView = hashMap[
                                when (partialExchangeJourneyIndex) {
                                    -1 -> 0
                                    else -> partialExchangeJourneyIndex
                                }
                            ]
                            val datePickedRequested = Pair(
                                formatDateWithPattern(
                                    modifiedJourneyDataView?.datePicked,
                                    ResourceDatePattern.ISO_DATE
                                ) ?: "",
                                modifiedJourneyDataView?.isDepartureState == true
                            )


                            // The response's sorting type, "price" when absent, is uppercased and
                            // parsed, then becomes both the first-route sort and the current sort.
                            firstRouteSortBy.value = parseSortBy(
                                ((it.value as ModifyShoppingResponse).response?.sortingType
                                    ?: "price").uppercase(
                                    Locale.getDefault()
                                )
                            )

                            currentSortBy.value = firstRouteSortBy.value
                            updateFlightResults(
                                bundleHashMap,
                                it.value as ModifyShoppingResponse,
                                datePickedRequested,
                                relevantListToStep
                            )

                        } else {
                            // A success whose value is null or has no routes is turned into an
                            // error with code -3 and the empty-state title and message, so the
                            // screen can show them.
                            it.status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
                            it.failure = ReactiveResponseWrapper.ErrorInfo().apply {
                                error = HappyBaseError(
                                    -3,
                                    AppContext.getString(
                                        R.string.flight_booking_time_filter_empty_state_second_row
                                    )
                                ).also { happyBaseError ->
                                    happyBaseError.setErrorMessage(
                                        AppContext.getString(R.string.flight_booking_time_filter_empty_state_second_row)
                                    )
                                    happyBaseError.setErrorTitle(
                                        AppContext.getString(R.string.flight_booking_time_filter_empty_state_first_row)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the same pair as datePickedRequested: the picked date in ISO_DATE, or an empty string,
     * and whether that date is a departure.
     */
    fun getJourneyDateSummary(modifiedJourneyDataView: ModifiedJourneyDataView?) = Pair(
        formatDateWithPattern(modifiedJourneyDataView?.datePicked, ResourceDatePattern.ISO_DATE) ?: "",
        modifiedJourneyDataView?.isDepartureState ?: false
    )

    /**
     * Set from the screen through setSecondRouteSelected; it selects step 2 and the second-route
     * sort flow.
     */
    private var isSecondRouteSelected = mutableStateOf(false)

    /**
     * Step 1 only in a two-route exchange before the second route is selected; first-route-only
     * mode is always step 2.
     */
    fun getExchangeStep(): Int {
        return when {
            isFirstRouteOnly.value.not() && isSecondRouteSelected.value.not() -> 1
            else -> 2
        }
    }

    fun isFlightSelectionEnabled(): Boolean {
        return isSelectionEnabled.value
    }

    fun getShoppingExchangeState() = shoppingExchangeFlow

    /**
     * Pairs the sort flow with the flight list for the current step and resets currentSortBy to
     * that step's saved sort, so each step keeps its own order. First-route-only mode uses the
     * first-route sort with the related flights.
     */
    fun getSelectedJourneyFlows() =
        when {
            isFirstRouteOnly.value -> firstRouteSortBy to relatedFlights
            isSecondRouteSelected.value -> secondRouteSortBy to relatedFlights
            else -> firstRouteSortBy to firstRouteFlights
        }.also { (sortByRequested, _) ->
            currentSortBy.value = sortByRequested.value
        }

    /**
     * In a normal two-route flow this reads the position map, for example index 2 for the
     * second-route choice.
     */
    fun getSelectedFlight(index: Int): DorroVikFlight? {
        return when {
            isFirstRouteOnly.value || isSelectionEnabled.value.not() -> selectedFlight
            else -> selectedFlights[index]?.dorroVikFlight
        }
    }

    /**
     * Compares the choices at positions 1 and 2 only when both are set and the second step is
     * active or only the first route is shown. Missing airports are passed as empty strings. In
     * every other case the result is NO_MISMATCH with no flight.
     */
    fun getAirportMismatchStatus(): Pair<FlightHelper.AirportsMismatchStatus, DorroVikFlight?> {
        if (selectedFlights.size == 2 && (isSecondRouteSelected.value || isFirstRouteOnly.value)) {
            val firstFlight =
                selectedFlights[1]?.dorroVikFlight
            val secondFlight =
                selectedFlights[2]?.dorroVikFlight
            val originAirport1 = firstFlight?.origin ?: ""
            val destinationAirport1 = firstFlight?.destination ?: ""
            val originAirport2 = secondFlight?.origin ?: ""
            val destinationAirport2 = secondFlight?.destination ?: ""
            return FlightHelper.getAirportsMismatchStatus(
                originAirport1,
                destinationAirport1,
                originAirport2,
                destinationAirport2
            ) to firstFlight
        }
        return FlightHelper.AirportsMismatchStatus.NO_MISMATCH to null
    }

    /**
     * False when no flight has been set.
     */
    fun isStopsInfoMissingInternational() =
        selectedFlight?.hasMissingStopsInfo() == true && selectedFlight?.isInternational() == true

    fun setSecondRouteSelected(value: Boolean) {
        isSecondRouteSelected.value = value
    }

    fun setSelectedFlight(flightDorroVikFlight: DorroVikFlight) {
        selectedFlight = flightDorroVikFlight
    }

    private var isSelectionEnabled = mutableStateOf(true)

    fun setSelectionEnabled(value: Boolean) {
        isSelectionEnabled.value = value
    }

    /**
     * currentSortBy drives sorting, while the two per-route flows remember each route's last
     * choice for getSelectedJourneyFlows to restore.
     */
    private val currentSortBy = MutableStateFlow(SortBy.PRICE)
    private val secondRouteSortBy = MutableStateFlow(SortBy.PRICE)
    private val firstRouteSortBy = MutableStateFlow(SortBy.PRICE)

    fun getCurrentSortBy(): StateFlow<SortBy> = currentSortBy

    /**
     * Runs in viewModelScope. It records the sort for the active route and sorts the current
     * flightResults into sortedResults. Any other SortBy value is sorted by departure.
     */
    fun applySortBy(sortBy: SortBy) {
        viewModelScope.launch {
            currentSortBy.value = sortBy
            if (isSecondRouteSelected.value) {
                secondRouteSortBy.value = sortBy
            } else {
                firstRouteSortBy.value = sortBy
            }

            val flights = flightResults.value

            when (sortBy) {
                SortBy.DURATION -> sortByDuration(flights)
                SortBy.ARRIVAL -> sortByArrival(flights)
                SortBy.DEPARTURE -> sortByDeparture(flights)
                SortBy.PRICE -> sortByPrice(flights)
                else -> sortByDeparture(flights)
            }
        }
    }

    /**
     * Null until the first sort has run.
     */
    private val sortedResults = MutableStateFlow<List<FlightResultItemView>?>(null)

    fun getSortedResults(): StateFlow<List<FlightResultItemView>?> = sortedResults

    /**
     * In every sort compareBy breaks ties with the next key and places null keys first. Here, two
     * flights arriving at the same time are ordered by price, then by departure, then by duration.
     */
    private fun sortByArrival(flights: List<FlightResultItemView>) {
        sortedResults.value = flights.sortedWith(
            compareBy(
                { it.dorroVikFlight?.arrivalDate },
                { it.price },
                { it.dorroVikFlight?.departureDate },
                { it.dorroVikFlight?.duration })
        )
    }

    private fun sortByDeparture(flights: List<FlightResultItemView>) {
        sortedResults.value = flights.sortedWith(
            compareBy(
                { it.dorroVikFlight?.departureDate },
                { it.price },
                { it.dorroVikFlight?.arrivalDate },
                { it.dorroVikFlight?.duration })
        )
    }

    private fun sortByDuration(flights: List<FlightResultItemView>) {
        sortedResults.value = flights.sortedWith(
            compareBy(
                { it.dorroVikFlight?.duration },
                { it.price },
                { it.dorroVikFlight?.departureDate },
                { it.dorroVikFlight?.arrivalDate })
        )
    }

    /**
     * For example, two flights with the same price are ordered by the earlier departure first.
     */
    private fun sortByPrice(flights: List<FlightResultItemView>) {
        sortedResults.value = flights.sortedWith(
            compareBy(
                { it.price },
                { it.dorroVikFlight?.departureDate },
                { it.dorroVikFlight?.arrivalDate },
                { it.dorroVikFlight?.duration })
        )
    }


    // With a partial exchange the first flight of the journey that is not exchanged is preselected
    fun loadJourneyFlights(
        hashMap: HashMap<Int, ModifiedJourneyDataView>,
        partialExchangeJourneyIndex: Int,
        response: DorroVikSearchResponse
    ) =
        when (partialExchangeJourneyIndex) {
            // Journey 0 is exchanged: the first flight of the second route is preselected at
            // position 2, with the open flag of journey 1, and the first-route flights are the
            // shown list. bundleHashMap must already be set for the price lookup.
            0 -> {
                response.routes?.getOrNull(1)?.flights?.firstOrNull()?.apply {
                    selectedFlights[2] =
                        ChosenFlight(
                            this,
                            false,
                            bundleHashMap.getOrDefault(lowestBundle, null)?.price,
                            isOpenForExchange(
                                response.journeysOpenForExchange,
                                hashMap,
                                1
                            )
                        )
                }
                response.routes?.getOrNull(0)?.flights?.let {
                    // The cast requires the response's flight list to be an ArrayList instance.
                    firstRouteFlights.value = it as ArrayList<DorroVikFlight>
                }
                firstRouteFlights.value
            }
            // Journey 1 is exchanged: the first flight of the first route is preselected at
            // position 1, and the second-route flights paired with it become the shown list.
            1 -> {
                isFirstRouteOnly.value = true
                response.routes?.getOrNull(0)?.flights?.firstOrNull()?.apply {
                    selectedFlights[1] =
                        ChosenFlight(
                            this,
                            false,
                            bundleHashMap.getOrDefault(lowestBundle, null)?.price,
                            isOpenForExchange(
                                response.journeysOpenForExchange,
                                hashMap,
                                0
                            )
                        )
                    // Finds flights only when flightsById was filled, which postShoppingExchange
                    // does only for two-journey requests.
                    loadRelatedFlights(this, flightsById.value)
                }
                relatedFlights.value
            }
            -1 -> {
                response.routes?.getOrNull(0)?.flights?.let {
                    firstRouteFlights.value = it as ArrayList<DorroVikFlight>
                }
                firstRouteFlights.value
            }
            else -> {
                // Any other index leaves the states unchanged and returns the first-route list
                // already held.
                firstRouteFlights.value
            }
        }


}
