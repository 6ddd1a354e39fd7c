/*
 * Turns a DorroVikFlight into display models for a flight details screen. buildSegmentDetails
 * walks the segments in order and emits a DetailsView for each segment typed "flight" and a
 * LayoverView for every other segment, using the last flight seen and the following segment to
 * pick the layover note. buildDetailsView assembles airport, airline, equipment and date texts and
 * adds the airport mismatch notice and missing-stop labels. buildFlightSummary produces the header
 * texts separately, and the class keeps no state between calls.
 */
package flight.flight_modify.ui.screens.details_screen

import androidx.lifecycle.ViewModel

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.utils.StringUtils
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.welderel.flightmodify.formatDateTime

import flight.dorrovik.FlightHelper
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.ui.FlightViewHelper

class DetailsViewModel : ViewModel() {

    /**
     * The layover note is set only when both neighbouring flight segments exist, and the
     * same-aircraft note wins over the airport change note when both conditions hold.
     */
    private fun buildLayover(flight: DorroVikBaseFlightSegment
                             , segment: DorroVikFlightSegment?
                             , segment2: DorroVikFlightSegment?
    ): LayoverView {
        var text2: String? = null
        if (segment != null && segment2 != null) {
            val equipmentEquals = StringUtils.equalsNullable(
                segment.equipment?.name ?: "",
                segment2.equipment?.name ?: ""
            )
            // Null equipment names and airline codes compare as empty strings, and flight numbers
            // compare ignoring case, so two segments lacking equipment names still count as the
            // same aircraft if code and number match.
            val sameAircraft = equipmentEquals
                    && StringUtils.equalsNullable(
                segment.airlineCode ?: "",
                segment2.airlineCode ?: ""
            )
                    && segment.flightNumber.equals(segment2.flightNumber ?: "", true)
            // A mismatch means the earlier flight lands somewhere other than where the next flight
            // departs.
            val airportMismatch =
                !StringUtils.equalsNullable(segment.destination, segment2.origin)
            if (sameAircraft) {
                text2 = AppContext.getContext().getString(R.string.flight_booking_no_change_aircraft)
            } else if (airportMismatch) {
                text2 = AppContext.getContext().getString(R.string.flight_booking_change_of_airport)
            }
        }
        val durationFormat =
            AppContext.getContext().getString(R.string.flight_booking_layover_format)
        // The duration shown is the layover segment's own duration, not the gap computed from the
        // neighbouring flights.
        val duration = String.format(durationFormat, FlightViewHelper.formatDuration(flight.duration))
        return LayoverView(duration, text2)
    }

    /**
     * Takes the origin city of the first entry and the destination city of the last; an empty list
     * or an end that is not a DorroVikFlightSegment makes string interpolation print "null" there.
     */
    fun formatRouteCities(list: ArrayList<DorroVikBaseFlightSegment>): String {
        val originCity =
            (list.firstOrNull() as? DorroVikFlightSegment)?.injectedOriginAirport?.city
        val destinationCity =
            (list.lastOrNull() as? DorroVikFlightSegment)?.injectedDestinationAirport?.city
        return " $originCity - $destinationCity"
    }

    /**
     * A missing destination airport passes an empty IATA code into the format.
     */
    fun formatNewFlightsTo(segment: DorroVikFlightSegment): String {
        return AppContext.getFormattedString(
            R.string.modify_new_flights_to,
            segment.injectedDestinationAirport?.iata ?: ""
        )
    }

    /**
     * Returns null when there is no new flight or no flag matches the status. Both notices name
     * the current flight's origin and destination cities; the departure text adds the new flight's
     * destination, the arrival text the new flight's origin. For a single-segment flight,
     * buildSegmentDetails sets both flags, so with BOTH_MISMATCH only the arrival text comes back.
     */
    fun getAirportMismatchNotice(
        mismatchStatus: FlightHelper.AirportsMismatchStatus,
        newFlight: DorroVikFlight?,
        currentFlight: DorroVikFlight,
        createNoticeForDepart: Boolean,
        createNoticeForArrival: Boolean
    ): String? {
        // When both notices apply, the arrival notice replaces the departure notice.
        var notice: String? = null
        if (newFlight != null) {
            if (createNoticeForDepart) {
                if (mismatchStatus == FlightHelper.AirportsMismatchStatus.BOTH_MISMATCH || mismatchStatus == FlightHelper.AirportsMismatchStatus.DEPART_MISMATCH) {
                    val formatDepart = AppContext.getString(R.string.different_departure_airport_notice)
                    notice = String.format(
                        formatDepart, currentFlight.injectedOriginAirport.city,
                        currentFlight.injectedDestinationAirport.city, newFlight.destination
                    )
                }
            }
            if (createNoticeForArrival) {
                if (mismatchStatus == FlightHelper.AirportsMismatchStatus.BOTH_MISMATCH || mismatchStatus == FlightHelper.AirportsMismatchStatus.ARRIVAL_MISMATCH) {
                    val formatArrival =
                        AppContext.getString(R.string.different_arrival_airport_notice)
                    notice = String.format(
                        formatArrival, currentFlight.injectedOriginAirport.city,
                        currentFlight.injectedDestinationAirport.city, newFlight.origin
                    )
                }
            }
        }
        return notice
    }

    fun buildDetailsView(
        segment: DorroVikFlightSegment,
        mismatchStatus: FlightHelper.AirportsMismatchStatus,
        createNoticeForDepart: Boolean,
        createNoticeForArrival: Boolean,
        newFlight: DorroVikFlight?,
        currentFlight: DorroVikFlight
        ): DetailsView {

        // The same formatter renders the weekday date under both the departure and the arrival
        // airport lines.
        val dateFormatter = DateUtils.createGmtFormatter(
            AppContext.getContext(),
            ResourceDatePattern.WEEKDAY_SHORT_MONTH_DAY
        )

        val topLeft = formatDateTime(segment.departureDate)
        val bottomLeft = formatDateTime(segment.arrivalDate)

        val injectedOriginAirport = segment.injectedOriginAirport
        // With city Paris and IATA CDG this yields "Paris(CDG)", with no space before the
        // parenthesis.
        val titleBold = String.format(
            "%s(%s)",
            injectedOriginAirport.city, injectedOriginAirport.iata
        )
        // Airport name, city and country go on the first line and the formatted departure date on
        // a second line.
        val subTitle1 = String.format(
            "%s, %s, %s\n%s",
            injectedOriginAirport.name,
            injectedOriginAirport.city,
            injectedOriginAirport.country,
            dateFormatter.format(segment.departureDate)
        )

        val icon = ServerEnvironments.getInstance().getAirlineLogoUrl(segment.airlineCode ?: "")

        // A missing airline code or flight number leaves an empty slot between the single spaces.
        val middleTitle = String.format(
            "%s %s %s",
            segment.injectedAirline.name,
            segment.airlineCode ?: "",
            segment.flightNumber ?: ""
        )

        // The operating airline name is preferred; with only an operating code, the segment's own
        // airline name fills the format, and with neither the subtitle stays empty.
        var middleSubtitle = ""
        if (segment.operatingAirlineName != null) {
            val operatedByLabel =
                AppContext.getString(R.string.flight_booking_operated_by_format)
            middleSubtitle = String.format(operatedByLabel, segment.operatingAirlineName)
        } else if (segment.operatingAirlineCode != null) {
            val operatedByLabel =
                AppContext.getString(R.string.flight_booking_operated_by_format)
            middleSubtitle = String.format(operatedByLabel, segment.injectedAirline.name)
        }

        val middleSubTitle1 = getEquipmentDescription(segment)

        val middleSubtitle1Icon: Int = R.drawable.flight_booking_details_plane_icon_small


        val middleSubTitle2 = segment.classOfService

        val middleSubtitle2Icon: Int = R.drawable.ic_cabin_class

        val injectedDestinationAirport = segment.injectedDestinationAirport
        val bottomTitleBold = String.format(
            "%s(%s)",
            injectedDestinationAirport.city,
            injectedDestinationAirport.iata
        )
        val bottomSubTitle1 = String.format(
            "%s, %s, %s\n%s",
            injectedDestinationAirport.name,
            injectedDestinationAirport.city,
            injectedDestinationAirport.country,
            dateFormatter.format(segment.arrivalDate)
        )


        val middleLeft: String = FlightViewHelper.formatDuration(segment.duration)
        val getAirportMismatchNotice = getAirportMismatchNotice(mismatchStatus, newFlight, currentFlight, createNoticeForDepart, createNoticeForArrival)
        // Without missing-stop info both values are null; otherwise the first is the not-provided
        // label and the second the optional more-information label.
        val (first, second) = getLayoverInformation(segment) ?: Pair(null, null)
        val redAlert = FlightViewHelper.formatDayOffset(segment.daysDelta)

        // Arguments are positional and mostly Strings, so order matters: the layover pair fills
        // missingLayOverText and showMoreInformation, and the mismatch notice fills
        // differentAirPortNode.
        return DetailsView(
            topLeft,
            middleLeft,
            bottomLeft,
            titleBold,
            subTitle1,
            first,
            second,
            getAirportMismatchNotice,
            redAlert,
            icon,
            middleTitle,
            middleSubtitle,
            middleSubtitle1Icon,
            middleSubTitle1,
            middleSubtitle2Icon,
            middleSubTitle2,
            bottomTitleBold,
            bottomSubTitle1
        )
    }

    fun getLayoverInformation(flightSegment: DorroVikFlightSegment):Pair<String, String?>? {
        var missingStopsLabel: String?
        var infoLabel: String? = null
        // The pair exists only when stop information is missing, and the more-information label is
        // added only for international segments.
        return if (flightSegment.hasMissingStopsInfo()) {
            if (flightSegment.isInternational()) {
                infoLabel = AppContext.getString(R.string.more_information)
            }
            missingStopsLabel = AppContext.getString(R.string.layover_information_not_provided)
            Pair(missingStopsLabel, infoLabel)
        } else {
            null
        }
    }

    /**
     * The returned list mixes DetailsView and LayoverView items in segment order, so callers must
     * check each item's type.
     */
    fun buildSegmentDetails(
        chosenFlight: DorroVikFlight,
        mismatchStatus: FlightHelper.AirportsMismatchStatus,
        newFlight: DorroVikFlight?,
    ): ArrayList<Any> {

        val segmentDetails = ArrayList<Any>()
        var previous: DorroVikBaseFlightSegment? = null
        chosenFlight.segments.forEachIndexed { index, segment ->
            if (segment.type == "flight") {
                // Segments typed "flight" must be DorroVikFlightSegment instances, or this cast
                // throws. The notice flags use indexes in the full list, layovers included, so a
                // departure notice appears only if the first segment is a flight and an arrival
                // notice only if the last one is.
                segmentDetails.add(
                    buildDetailsView(
                        segment as DorroVikFlightSegment,
                        mismatchStatus,
                        createNoticeForDepart = index == 0,
                        createNoticeForArrival = index == chosenFlight.segments.size - 1,
                        newFlight = newFlight,
                        currentFlight = chosenFlight
                    )
                )
                // Remembers the latest flight so the next layover can compare against it.
                previous = segment
            } else {
                // The safe cast gives null when the layover is last or the next segment is another
                // type, and then buildLayover omits the note.
                val next: DorroVikFlightSegment? = chosenFlight.segments.getOrNull(index + 1) as? DorroVikFlightSegment

                segmentDetails.add(
                    buildLayover(segment,  previous as DorroVikFlightSegment?, next)
                )
            }
        }
        return segmentDetails
    }

    /**
     * Header texts come from the whole flight's departure date, total duration and stop count
     * rather than from any single segment.
     */
    fun buildFlightSummary(flight: DorroVikFlight): HeaderDetails {
        val dateFormatter = DateUtils.createGmtFormatter(
            AppContext.getContext(),
            ResourceDatePattern.WEEKDAY_SHORT_MONTH_DAY
        )

        val summaryDate = dateFormatter.format(flight.departureDate)
        val summaryDuration: String = FlightViewHelper.formatDuration(flight.duration)
        val summaryStops: String = FlightViewHelper.formatStops(flight.stops)

        return HeaderDetails(summaryDate,summaryDuration, summaryStops)
    }

    private fun getEquipmentDescription(
        segment: DorroVikFlightSegment,
    ): String? {
        // Returns null with no equipment or when both type and name are null or empty. Equal type
        // and name appear once. Otherwise both are joined with a space and trimmed, so type null
        // with name "Boeing 737" gives "Boeing 737", and type "320" with name "Airbus A320" gives
        // "320 Airbus A320".
        return segment.equipment?.let {
            val type = it.type
            if (type.isNullOrEmpty() && it.name.isNullOrEmpty()) {
                null
            } else if (it.type == it.name) {
                it.type
            } else {
                "${it.type ?: ""} ${it.name ?: ""}"
            }
        }?.trim()
    }}
