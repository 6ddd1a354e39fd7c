/*
 * Turns the user's flight selection, account, CDR data and traveler profile into the request sent
 * to the air hub for forms of payment, and opens the fare details screen. buildFopRequest reads
 * baggage policies and the conversation id from the last search response. It builds one Journey
 * per selected package through buildJourney, which maps each segment to a FlightAirHub and
 * attaches a seat through findMatchingSeat. It then adds CDR bookings from cdrsToFlightBookings
 * and traveler data from buildTravelerInfo. Traveler fields come from the current user of
 * TelneTiaController, and the current arrangee from Arrangee adds guids and for-traveler details
 * when one is set.
 */
package flight.dorrovik.ui

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import beldezo.cdrcompose.cdr.data.entities.Account
import beldezo.cdrcompose.cdr.data.entities.Cdr

import com.galletix.cwttogo.R
import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.utils.common.app.BaseActivity
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.common.utils.CollectionUtils
import com.welderel.telnetia.model.Arrangee
import com.welderel.telnetia.model.TravelerGuids
import com.welderel.ui.itembase.FlightItemCard
import com.welderel.utils.NewAirPlatformHelper

import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.apigateway.DorroVikPolicy
import flight.dorrovik.apigateway.DorroVikSearchResponse
import flight.dorrovik.apigateway.BookableFlightSeat
import flight.dorrovik.apigateway.ExtTravelerInfo
import flight.dorrovik.apigateway.airhub.AirHubFOPRequest
import flight.dorrovik.apigateway.airhub.CdrFlightBooking
import flight.dorrovik.apigateway.airhub.FlightAirHub
import flight.dorrovik.apigateway.airhub.ForTravelerInfoBooking
import flight.dorrovik.apigateway.airhub.Journey
import flight.dorrovik.apigateway.airhub.TravelerInfo
import flight.dorrovik.oneway.DorroVikSearchState
import flight.dorrovik.pojo.DorroVikBaggagePolicy
import flight.dorrovik.seatmap.ui.model.state.SeatState
import flight.dorrovik.ui.fragments.DorroVikFareDetailsFragment

object DorroVikHubUtils {
    /**
     * Returns null for null input and an empty list for empty input. Every booking is flagged
     * isPreset, and a missing remark prefix or label becomes "".
     */
    @JvmStatic
    fun cdrsToFlightBookings(
        cdrsInput: List<Cdr>?
    ): List<CdrFlightBooking>? =
        if (cdrsInput != null)
            /**
             * map keeps the input order and gives exactly one booking per Cdr, with value taken
             * from valueFromPossible.
             */
            cdrsInput.map { cdr ->
                CdrFlightBooking(
                    backOffice = cdr.backOffice,
                    cdrId = cdr.cdrId,
                    gdsRemarkFormat = cdr.gdsRemarkPrefix ?: "",
                    label = cdr.label ?: "",
                    name = cdr.name,
                    shouldDriveFormOfPayment = cdr.shouldDriveFormOfPayment,
                    shouldDriveAccount = cdr.shouldDriveAccount,
                    value = cdr.valueFromPossible,
                    valuePopulatedFrom = cdr.valuePopulatedFrom,
                    isPreset = true
                )
            }
        else null

    /**
     * With a null searchState there are no journeys, and contentType and validatingCarriers are
     * null. Traveler info is read from the global current user at call time.
     */
    @JvmStatic
    fun buildFopRequest(
        lastSearchResponse: ReactiveResponseWrapper<*>,
        account: Account?,
        bookableFlightSeats: ArrayList<BookableFlightSeat>,
        searchState: DorroVikSearchState?,
        cdrs: List<Cdr>?
    ): AirHubFOPRequest {
        // A non-null value that is not an DorroVikSearchResponse makes this cast throw. A null value
        // is allowed and gives a null conversation id and no baggage policies.
        val response = lastSearchResponse.value as DorroVikSearchResponse?
        val baggagePolicies = response?.baggagePolicies
        // listOfNotNull skips an absent package, so a one-way selection gives one journey and a
        // round trip gives outbound then inbound. This is the same order that buildJourneys
        // produces.
        val journeys = listOfNotNull(
            searchState?.outboundPackage,
            searchState?.inboundPackage
        ).map { pkg ->
            buildJourney(pkg.flight, bookableFlightSeats, searchState?.bundle, baggagePolicies)
        }

        // An account whose accountId is "" sends a null clientAccountId, while "A1" is sent as
        // "A1". The journeys list is copied into a new ArrayList for the request.
        return AirHubFOPRequest(
            clientAccountId = account?.takeIf { it.accountId != "" }?.accountId,
            contentType = searchState?.bundle?.contentType,
            sourceSystemCode = account?.sourceSystemCode,
            drivingFactor = account?.drivingFactor,
            cdrList = cdrsToFlightBookings(cdrs),
            travelerInfo = buildTravelerInfo(),
            journeys = ArrayList(journeys),
            conversationId = response?.conversationId,
            validatingCarriers = searchState?.bundle?.validatingCarriers
        )
    }

    /**
     * With a null flight, origin and destination are "" and there are no segments. Segments that are
     * not DorroVikFlightSegment are dropped. Per-segment fare data comes from the bundle, keyed by
     * the segment's full ids, and stays null or "" when there is no entry.
     */
    @JvmStatic
    fun buildJourney(
        flight: DorroVikFlight?,
        bookableSeats: ArrayList<BookableFlightSeat>? = null,
        bundle: DorroVikBundle? = null,
        baggagePolicies: ArrayList<DorroVikBaggagePolicy>? = null
    ): Journey = Journey(
        destination = flight?.destination ?: "",
        origin = flight?.origin ?: "",
        flights = flight?.segments
            ?.mapNotNull { it as? DorroVikFlightSegment }
            ?.map { segment ->
                val relatedClass = bundle?.segmentRelatedInfoMap?.get(segment.generateFullSegmentIds())
                // Both dates are formatted as ISO date-time to minutes, and a null format result
                // becomes "". The baggage policy uses only the first id in baggagePolicyIds as an
                // index into baggagePolicies. For example, ids [2, 5] pick baggagePolicies[2], and
                // the result is null when that list is null or has fewer than three entries.
                FlightAirHub(
                    airlineCode = segment.airlineCode,
                    airlineName = segment.airlineName,
                    arrivalDate = FlightItemCard.formatDate(
                        segment.arrivalDate,
                        DateFormatPattern.ISO_DATE_TIME_MINUTES
                    ) ?: "",
                    bookingClass = relatedClass?.bookingClass,
                    fareBrandCode = relatedClass?.fareBrandCode,
                    supplierDealCode = relatedClass?.supplierDealCode,
                    cabinCode = segment.cabinCode,
                    classOfService = relatedClass?.classOfService ?: "",
                    daysDelta = segment.daysDelta,
                    departureDate = FlightItemCard.formatDate(
                        segment.departureDate,
                        DateFormatPattern.ISO_DATE_TIME_MINUTES
                    ) ?: "",
                    destination = segment.destination,
                    duration = segment.duration,
                    equipment = segment.equipment,
                    fareBasis = relatedClass?.fareBasis ?: "",
                    fareBrandIds = segment.fareBrandIds?.asList() ?: emptyList(),
                    fareBrandName = relatedClass?.fareBrandName ?: "",
                    flightNumber = segment.flightNumber,
                    missingInformationStops = segment.missingInformationStops,
                    operatingAirlineCode = segment.operatingAirlineCode,
                    operatingAirlineName = segment.operatingAirlineName,
                    operatingFlightNumber = segment.operatingFlightNumber,
                    origin = segment.origin,
                    policyViolations = segment.policyViolations,
                    segmentFareIdRef = segment.segmentFareIdRef,
                    segmentFlightID = segment.segmentFlightID,
                    segmentGeoType = segment.segmentGeoType,
                    type = segment.type,
                    eTicketFlag = segment.eTicketFlag,
                    seat = findMatchingSeat(segment, bookableSeats),
                    directionality = segment.directionality,
                    breakPoint = relatedClass?.breakPoint,
                    baggagePolicy = relatedClass?.baggagePolicyIds
                        ?.getOrNull(0)
                        ?.let { baggagePolicies?.getOrNull(it) }
                )
            } ?: emptyList()
    )

    /**
     * Gives the same journeys as buildFopRequest, but seats may be null here, and the result is an
     * empty list when neither package is set.
     */
    @JvmStatic
    fun buildJourneys(
        userSelections: DorroVikSearchState,
        bookableSeats: ArrayList<BookableFlightSeat>?,
        baggagePolicies: ArrayList<DorroVikBaggagePolicy>?
    ): ArrayList<Journey> {
        val journeys = ArrayList<Journey>()
        userSelections.outboundPackage?.let { pkg ->
            journeys.add(buildJourney(pkg.flight, bookableSeats, userSelections.bundle, baggagePolicies))
        }
        // Appending inbound after outbound means index 0 is the outbound journey whenever it
        // exists.
        userSelections.inboundPackage?.let { pkg ->
            journeys.add(buildJourney(pkg.flight, bookableSeats, userSelections.bundle, baggagePolicies))
        }
        return journeys
    }

    // Descriptions of the policies that match each hub policy item id and have behavior "3"
    @JvmStatic
    fun collectPolicyTexts(policies: ArrayList<out DorroVikPolicy?>, bundle: DorroVikBundle): Array<String?> =
        bundle.airhubPolicyItemsIds.flatMap { id ->
            policies.filter { policy ->
                policy?.fieldReferenceId == id
                        && policy?.behavior == "3"
            }.map { policy -> policy?.description }
        }.toTypedArray()

    /**
     * Every missing user field becomes "", emails always holds exactly one entry (possibly ""),
     * and phones is empty without a phone number. The arrangee fields forTravelerInfo and
     * travelerGuids are set only when an arrangee is current. Otherwise they keep whatever
     * TravelerInfo gives them by default.
     */
    @JvmStatic
    fun buildTravelerInfo(): TravelerInfo {
        // currentUser may be null here, and each read below is null-safe.
        val user = TelneTiaController.getInstance().currentUser
        return TravelerInfo(
            emails = arrayListOf(user?.email ?: ""),
            phones = user?.phoneNumber?.let { arrayListOf(it) } ?: arrayListOf(),
            birthDate = user?.birthDate ?: "",
            passengerType = user?.passengerType ?: "",
            subCountryCode = user?.companyCountryCode ?: "",
            firstName = user?.firstName ?: "",
            lastName = user?.lastName ?: "",
            userGuid = user?.externalId ?: "",
            clientTopGuid = user?.topGuid ?: "",
            clientSubUnitGuid = user?.subGuid ?: ""
        ).also { travellerInfo ->
            Arrangee.getCurrentArrange()?.let {
                // Inside with(it), unqualified names such as email, lastName and phones are read
                // from the arrangee, not from the current user.
                with(it) {
                    travellerInfo.forTravelerInfo = ForTravelerInfoBooking(
                        emails = arrayListOf(email),
                        lastName = lastName,
                        firstName = firstName,
                        passengerType = passengerType,
                        phones = phones,
                        subCountryCode = countryCode,
                        birthDate = birthDate
                    )
                    travellerInfo.travelerGuids = TravelerGuids(
                        travelerGuid = travelerGuid,
                        subGuid = subGuid,
                        topGuid = topId,
                        travelerTypeGuid = travelerTypeGuid)
                }
            }
        }
    }

    /**
     * Mutates the passed object and returns that same instance. The user fields are always
     * overwritten. travelerGuids and forTravelerInfo are replaced only when an arrangee is
     * current, and otherwise they keep their previous values.
     */
    @JvmStatic
    fun fillExtTravelerInfo(extTravelerInfo: ExtTravelerInfo): ExtTravelerInfo {
        val user = TelneTiaController.getInstance().currentUser
        return extTravelerInfo.apply {
            emails = ArrayList<String>().apply { add(user.email) }
            // The phone list is left empty when the user has no phone number.
            phones = ArrayList<String>().apply { user.phoneNumber?.let { add(it) } }
            birthDate = user.birthDate
            passengerType = user.passengerType
            firstName = user.firstName
            lastName = user.lastName
            subCountryCode = user.companyCountryCode
            // The explicit extTravelerInfo qualifier makes the assignments target the traveler
            // info, while unqualified names inside this block are read from the arrangee receiver.
            Arrangee.getCurrentArrange()?.apply {
                extTravelerInfo.travelerGuids = TravelerGuids(
                    travelerGuid = travelerGuid,
                    subGuid = subGuid,
                    topGuid = topId,
                    travelerTypeGuid = travelerTypeGuid
                )
                extTravelerInfo.forTravelerInfo = ForTravelerInfoBooking(
                    emails = arrayListOf(email),
                    lastName = lastName,
                    firstName = firstName,
                    passengerType = passengerType,
                    phones = phones,
                    subCountryCode = countryCode,
                    birthDate = birthDate
                )
            }
        }
    }

    /**
     * A seat belongs to a segment when both its flight number and its arrival airport
     * (toAirportCode against destination) match, ignoring case. For example, "ab123" to "lhr"
     * matches segment "AB123" to "LHR". The airport check separates two segments that share a
     * flight number.
     */
    private fun matchesSeat(segment: DorroVikFlightSegment, seat: BookableFlightSeat): Boolean =
        seat.flightNumber.equals(segment.flightNumber, ignoreCase = true) &&
                seat.toAirportCode.equals(segment.destination, ignoreCase = true)

    /**
     * Copies the segment's flight number and destination into the two fields that matchesSeat
     * compares. A seat created here for a segment is therefore found again by findMatchingSeat for
     * that same segment.
     */
    @JvmStatic
    fun createBookableSeat(seatState: SeatState, segment: DorroVikFlightSegment): BookableFlightSeat =
        BookableFlightSeat().also {
            it.seatId = seatState.seatId
            it.label = seatState.label
            it.premium = seatState.isPremium
            it.feeApplies = seatState.isFeeApplies
            it.flightNumber = segment.flightNumber
            it.toAirportCode = segment.destination
        }

    /**
     * Returns null for a null or empty list, and otherwise the first seat in list order that
     * matches; later matches are ignored.
     */
    @JvmStatic
    fun findMatchingSeat(
        flight: DorroVikFlightSegment, seats: ArrayList<BookableFlightSeat>?
    ): BookableFlightSeat? =
        seats?.takeIf { CollectionUtils.isNotEmptyCollection(it) }?.find { matchesSeat(flight, it) }

    /**
     * Packs the fare data into an argument Bundle under fixed string keys, then adds
     * DorroVikFareDetailsFragment over R.id.content_frame on the back stack.
     */
    @JvmStatic
    fun showFareDetails(
        fareIds: ArrayList<String>?,
        brandFareId: String?,
        fareName: String?,
        airline: String?,
        fareRulesUrl: String?,
        activity: BaseActivity,
        errorCodes: IntArray?,
        fareErrorsData: HashMap<*, *>?,
        fareBrand: ArrayList<out Parcelable>?
    ) {
        val fareDetailFragment: Fragment = DorroVikFareDetailsFragment()
        val bundle = Bundle().apply {
            putString("actionbar_title_key", activity.getString(R.string.fare_details))
            // The branded fare list is passed only when the cached new-air-platform flag is set,
            // so otherwise the key is absent.
            if (NewAirPlatformHelper.isNewAirPlatformCached()) {
                putParcelableArrayList("branded_fare_desc_MAP_amadeus", fareBrand)
            }
            // The subtitle is stored explicitly as null.
            putString("actionbar_subtitle_key", null)
            putStringArrayList("fare_ids", fareIds ?: ArrayList())
            putString("airline", airline ?: "")
            putString("brand_fare_id", brandFareId ?: "")
            putString("fare_name", fareName ?: "")
            // When fareRulesUrl is null the key is left out entirely, so the fragment sees a
            // missing key rather than an empty string.
            if (fareRulesUrl != null) {
                putString("fare_rules_url", fareRulesUrl)
            }
        }
        fareDetailFragment.arguments = bundle
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The pop animation is set on the transaction before the add, so it applies to this
        // fragment's entry and exit.
        activity.setFragmentPopAnimation(transaction)
        // add keeps the current fragment underneath, and the "fare_details" back stack entry lets
        // Back remove the details. commitAllowingStateLoss lets the commit go through even after
        // the activity's state has been saved.
        transaction.add(R.id.content_frame, fareDetailFragment).addToBackStack("fare_details").commitAllowingStateLoss()
    }
}
