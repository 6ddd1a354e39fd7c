/*
 * Turns a map of chosen flights, keyed 1 and 2, into review-screen content and an exchange
 * request. selectChosenFlight picks the entry whose price feeds both buildPriceDetails and
 * buildPhase2Request. buildFlightReviewItems calls buildReviewItem for each entry, passing entry
 * 1's flight as the baseline for entry 2 so that getAirportsMismatchMessage can warn about changed
 * airports. sendConversationMessagePhase2 builds the request and, only if a price exists, sends it
 * in the ViewModel's scope while discarding the replies.
 */
package flight.flight_modify.ui.screens.review_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.welderel.flightmodify.formatDate
import com.welderel.flightmodify.formatDateTime
import com.welderel.flightmodify.data.entities.Type
import flight.dorrovik.FlightHelper
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.ui.FlightViewHelper
import flight.flight_modify.data.entities.message.AdditionalInfoPhase2
import flight.flight_modify.data.entities.message.MessageRequestPhase2
import flight.flight_modify.data.entities.message.ModifyMessageSender
import flight.flight_modify.data.entities.message.PriceInt
import flight.flight_modify.data.entities.message.SegmentMessage
import flight.flight_modify.ui.screens.resultsScreen.ChosenFlight
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

class ReviewViewModel(
    private val modifyMessageRepository: ModifyMessageSender,
) : ViewModel() {

    private val decimalFormat = DecimalFormat("0.00")

    /**
     * Positive values get two decimals, with the separator of the default locale, e.g. 12.5 gives
     * "12.50"; zero, negatives and NaN all fail the test and give "0.00".
     */
    private fun formatPrice(value: Double): String {
        return if (value > 0) {
            "%.2f".format(value)
        } else {
            "0.00"
        }
    }

    // Returns the second entry, or the first one when the first is new and the second is not
    fun selectChosenFlight(
        chosenFlights: HashMap<Int, ChosenFlight>,
    ): ChosenFlight? {
        return when {
            // With one entry only key 1 is read, so a lone entry stored under key 2 yields null;
            // an empty map reaches the else branch and also yields null.
            chosenFlights.size == 1 -> chosenFlights[1]
            else -> {
                val old = chosenFlights[1]
                val new = chosenFlights[2]
                // The == true and == false checks treat a missing entry as neither new nor old, so
                // a null second entry never selects the first; e.g. first new and second not new
                // picks key 1, while any other mix picks key 2.
                if (old?.isNew == true && new?.isNew == false) {
                    chosenFlights[1]
                } else {
                    chosenFlights[2]
                }
            }
        }
    }

    fun getAirportsMismatchMessage(
        flightOriginal: DorroVikFlight?, flightCurrent: DorroVikFlight,
        status: FlightHelper.AirportsMismatchStatus?
    ): String? {
        // Without the original flight or a status there is nothing to compare, so null is
        // returned; buildReviewItem passes a null original for every entry except key 2.
        if (flightOriginal != null && status != null) {
            // Any status other than the three handled below produces no message.
            return when (status) {
                // When both airports differ, the notice names the new flight's destination and
                // then its origin; the single-airport cases below name the original flight's
                // cities and its original airport code.
                FlightHelper.AirportsMismatchStatus.BOTH_MISMATCH -> AppContext.getString(R.string.different_airports_notice)
                    .format(flightCurrent.destination, flightCurrent.origin)

                FlightHelper.AirportsMismatchStatus.DEPART_MISMATCH -> AppContext.getString(R.string.different_departure_airport_notice)
                    .format(
                        flightOriginal.injectedOriginAirport.city,
                        flightOriginal.injectedDestinationAirport.city,
                        flightOriginal.origin
                    )

                FlightHelper.AirportsMismatchStatus.ARRIVAL_MISMATCH -> AppContext.getString(R.string.different_arrival_airport_notice)
                    .format(
                        flightOriginal.injectedOriginAirport.city,
                        flightOriginal.injectedDestinationAirport.city,
                        flightOriginal.destination
                    )

                else -> null
            }
        }
        return null
    }

    fun buildPriceDetails(chosenFlights: HashMap<Int, ChosenFlight>): ReviewDetails? {
        // Null when no entry is selected or it has no price; otherwise every amount uses the same
        // currency symbol and goes through formatPrice, so non-positive amounts show as 0.00.
        return selectChosenFlight(chosenFlights)?.price?.let { price ->
            val currency = CurrencyUtils.getSymbol(price.currency, true)
            ReviewDetails(
                title = AppContext.getString(R.string.modify_review_title_details),
                startView = AppContext.getFormattedString(R.string.currency_amount,
                    currency,
                    formatPrice(price.totalAdditionalColl)),
                viewDetails = AppContext.getString(R.string.flight_booking_view_details),
                hideDetails = AppContext.getString(R.string.flight_booking_hide_details),
                key1 = AppContext.getString(R.string.modify_review_details_key1),
                value1 = AppContext.getFormattedString(R.string.currency_amount,
                    currency,
                    formatPrice(price.fareDifference)),
                key2 = AppContext.getString(R.string.modify_review_details_key2),
                value2 = AppContext.getFormattedString(R.string.currency_amount,
                    currency,
                    formatPrice(price.mcoResidualValue)),
                key3 = AppContext.getString(R.string.modify_review_details_key3),
                value3 = AppContext.getFormattedString(R.string.currency_amount,
                    currency,
                    formatPrice(price.penalty)),
                key4 = AppContext.getString(R.string.modify_review_details_key4),
                value4 = AppContext.getFormattedString(R.string.currency_amount,
                    currency,
                    formatPrice(price.taxAmount)),
            )
        }
    }

    fun buildFlightReviewItems(
        chosenFlights: HashMap<Int, ChosenFlight>,
    ): HashMap<Int, FlightReviewItemView> {
        return HashMap<Int, FlightReviewItemView>().apply {
            // Only key 2 gets a baseline, namely key 1's flight; every other key gets null, so
            // only the item for key 2 can carry an airport mismatch message. Keys in the result
            // match the input keys.
            chosenFlights.forEach { entry ->
                this[entry.key] = buildReviewItem(
                    flight = if (entry.key == 2) chosenFlights[1]?.dorroVikFlight else null,
                    chosenFlight = entry.value
                )
            }
        }
    }

    fun buildPhase2Request(
        chosenFlights: HashMap<Int, ChosenFlight>, pnr: String,
    ): MessageRequestPhase2? {
        // Without a price on the selected entry no request is built, and
        // sendConversationMessagePhase2 then sends nothing.
        val price = selectChosenFlight(chosenFlights)?.price
        if (price != null) {
            val priceForRequest = PriceInt(
                currency = price.currency,
                fareDifference = price.fareDifference,
                taxDifference = price.taxDifference,
                penalty = price.penalty,
                mcoResidualValue = price.mcoResidualValue,
                totalAdditionalColl = price.totalAdditionalColl
            )

            val segments = ArrayList<SegmentMessage>()

            val dateFormatter = DateUtils.createLocalizedFormatter(
                DateFormatPattern.ISO_DATE_TIME_MINUTES, Locale.getDefault())

            // Segments from all chosen entries go into one list, not only from the entry the price
            // came from; each entry's segments are taken through flightSegmentsOnly.
            for ((_, chosenFlight) in chosenFlights) {
                segments.addAll(chosenFlight.dorroVikFlight.flightSegmentsOnly().map {
                    // A missing date is replaced by the current time, and if no formatter was
                    // created both dates become empty strings.
                    SegmentMessage(
                        airlineCode = it.airlineCode,
                        flightNumber = it.flightNumber,
                        cabinCode = it.cabinCode,
                        departureDate = dateFormatter?.format(it.departureDate ?: Date()) ?: "",
                        arrivalDate = dateFormatter?.format(it.arrivalDate ?: Date()) ?: "",
                        origin = it.origin,
                        destination = it.destination
                    )
                })
            }

            // The booking reference goes in as a one-element record locator list, next to the
            // price and all the segments.
            val additionalInfoPhase2 = AdditionalInfoPhase2(
                recordLocator = arrayListOf(pnr),
                price = priceForRequest,
                segments = segments
            )

            val type = Type("airTicketExchange")
            return MessageRequestPhase2(type, additionalInfoPhase2)
        }
        return null
    }

    fun buildReviewItem(flight: DorroVikFlight?, chosenFlight: ChosenFlight): FlightReviewItemView {
        // Only new flights get a tag, worded in the plural when the flight has more than one
        // segment; an existing flight gets null.
        val newFlightTag =
            if (chosenFlight.isNew) {
                if (chosenFlight.dorroVikFlight.segments.size > 1) {
                    AppContext.getString(R.string.modify_new_flights_tag)
                } else {
                    AppContext.getString(R.string.modify_new_flight_tag)
                }
            } else {
                null
            }
        val chosenFlightDorroVik = chosenFlight.dorroVikFlight

        val departureDate = formatDate(chosenFlightDorroVik.departureDate) ?: ""
        // The segments must be non-empty, and the first and last must be DorroVikFlightSegment.
        // Otherwise first(), last() or the cast throws.
        val title = "${(chosenFlightDorroVik.segments.first() as DorroVikFlightSegment).injectedOriginAirport.city} - " + (chosenFlightDorroVik.segments.last() as DorroVikFlightSegment).injectedDestinationAirport.city

        val subTitleStart = (chosenFlightDorroVik.segments.first() as DorroVikFlightSegment).injectedOriginAirport.iata + " " + formatDateTime((chosenFlightDorroVik.segments.first() as DorroVikFlightSegment).departureDate)

        // Direct flights get null here rather than a stop label.
        val subTitleMiddle =
            if (chosenFlightDorroVik.stops > 0) {
                FlightViewHelper.formatStops(chosenFlightDorroVik.stops)
            } else {
                null
            }

        // Starts with a space, unlike subTitleStart; holds the last segment's destination code and
        // arrival date-time.
        val subTitleEnd =
            " " + (chosenFlightDorroVik.segments.last() as DorroVikFlightSegment).injectedDestinationAirport.iata + " " + formatDateTime((chosenFlightDorroVik.segments.last() as DorroVikFlightSegment).arrivalDate)

        val redAlert = FlightViewHelper.formatDayOffset(chosenFlightDorroVik.daysDelta)

        // With no baseline flight its airports are passed as empty strings; the message step below
        // still returns null in that case, whatever status comes back.
        val airportMismatchStatus = FlightHelper.getAirportsMismatchStatus(
            flight?.origin ?: "",
            flight?.destination ?: "",
            chosenFlight.dorroVikFlight.origin ?: "",
            chosenFlight.dorroVikFlight.destination ?: ""
        )
        val airportMismatchMessage = getAirportsMismatchMessage(flight, chosenFlight.dorroVikFlight, airportMismatchStatus)

        // The chosen flight is always passed as flight, so canShowDetails is true for every item
        // built here, and the alert icon is set even when there is no alert message.
        return FlightReviewItemView(
            chosenFlight.dorroVikFlight,
            newFlightTag = newFlightTag,
            dateTitle = departureDate,
            title = title,
            subTitleStart = subTitleStart,
            subTitleMiddle = subTitleMiddle,
            subTitleEnd = subTitleEnd,
            redAlert = redAlert,
            redAlertMessage = airportMismatchMessage,
            iconRedAlertMessage = R.drawable.ic_alert,
            isExchangeAvailable = chosenFlight.isExchangeAvailable,
        )
    }

    fun sendConversationMessagePhase2(hash: HashMap<Int, ChosenFlight>, pnr: String) {
        // The request is built right away on the caller's thread; the send runs in viewModelScope,
        // which is cancelled when the ViewModel is cleared, and every emitted response is dropped
        // by NoOpResponseCollector.
        buildPhase2Request(hash, pnr)?.let {
            viewModelScope.launch {
                modifyMessageRepository.sendConversationMessagePhase2(it).collect(NoOpResponseCollector)
            }
        }
    }
}
