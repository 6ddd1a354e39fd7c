/*
 * Turns the rail booking state held by RailSettingsManager into flat string-keyed maps of
 * analytics properties, with one builder per screen or event. Most builders start from a fresh
 * hash map or from a shared base builder and add keys. buildBaseInfo, buildResultInfo,
 * buildSearchDetails and buildTicketSummary return mutable maps so that wrappers can add or
 * overwrite entries. Nearly every builder reads the same manager fields for vendors, trip type and
 * the self-booking flag. Dates and times all go through two private helpers that cut fixed
 * character ranges from a date-time string.
 */
package com.welderel.common.helpers

import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.LegSeatingMode
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Stateless singleton: every builder reads only its arguments and the manager passed in, so calls
 * can come in any order and each call yields a new map.
 */
object RailAnalyticsMapper {

    /**
     * Adds the seat choices the user just made, joined with commas, to the base map. An empty list
     * gives an empty string, and a null title appears as the text "null".
     */
    fun buildSeatPreferencesInfo(railManager: RailSettingsManager, selectionItems: List<SeatSelectionItem>): Map<String, Any?> {
        val baseInfo = buildBaseInfo(railManager)

        // A missing itinerary, missing reservation options or null switcher all report false
        // rather than null.
        val showSwitch = railManager.itineraryResponse?.reservationOptions?.switcher ?: false
        baseInfo["Show switch"] = showSwitch
        baseInfo["Seat Preferences"] = selectionItems.joinToString(",") { "${it.title}" }

        return baseInfo
    }

    /**
     * Same keys as buildSeatPreferencesInfo, but the preferences come from the value already
     * stored on the manager instead of a list argument.
     */
    fun buildSeatSwitchInfo(railManager: RailSettingsManager): Map<String, Any?> {
        val baseInfo = buildBaseInfo(railManager)

        val showSwitch = railManager.itineraryResponse?.reservationOptions?.switcher ?: false
        baseInfo["Show switch"] = showSwitch
        baseInfo["Seat Preferences"] = railManager.seatPreferences

        return baseInfo
    }

    /**
     * Only the first journey of the itinerary is inspected. If there is no itinerary or journey,
     * all four keys are stored with null values.
     */
    fun buildExtrasInfo(railManager: RailSettingsManager): Map<String, Any?> {
        val baseInfo = buildBaseInfo(railManager)

        // Legs whose extras list is null count as empty. The extra types are de-duplicated before
        // joining, so two legs offering the same type list it once.
        baseInfo["Extra Type"] = railManager.itineraryResponse?.journeys?.firstOrNull()?.legs?.flatMap { it.availableExtras ?: listOf() }?.map { it.extraType.description }?.distinct()?.joinToString(",")
        // Sums every extra price across all legs of the first journey without de-duplication, so
        // an extra offered on two legs is counted twice.
        baseInfo["Extra Total"] = railManager.itineraryResponse?.journeys?.firstOrNull()?.legs?.flatMap { it.availableExtras ?: listOf() }?.sumOf { it.price.amount }
        // Yields one Yes or No per leg, joined by "/". A two-leg journey where only the first leg
        // has a seating mode other than NoPreferences gives "Yes/No".
        baseInfo["Seating preferences available (per leg)"] = railManager.itineraryResponse?.journeys?.firstOrNull()?.legs?.joinToString("/") { leg ->
            if (leg.getSeatingMode() != LegSeatingMode.NoPreferences) "Yes" else "No"
        }
        baseInfo["Extras available (per leg)"] = railManager.itineraryResponse?.journeys?.firstOrNull()?.legs?.joinToString("/") { leg ->
            if (leg.availableExtras?.isNotEmpty() == true) "Yes" else "No"
        }

        return baseInfo
    }

    /**
     * Shared core for the seat and extras builders. It returns a MutableMap so that callers can
     * add keys. A null search request or outward item is replaced by a default-constructed object,
     * so the reads below never hit a null receiver.
     */
    fun buildBaseInfo(railManager: RailSettingsManager): MutableMap<String, Any?> {
        val searchModel = railManager.searchRequest ?: RailSearchResultRequest()

        val outwardItem = railManager.outwardJourneyItem ?: Item()

        val baseInfo = hashMapOf<String, Any?>()

        // The key labels here are the analytics property names, and each is sent with whatever
        // manager value is assigned to it.
        baseInfo["Rail vendors"] = railManager.selectedJourneys
        baseInfo["Trip/Journey Type"] = searchModel.typeForAnalytics()
        baseInfo["Leaving From station name"] = railManager.outwardDate
        baseInfo["Arriving At station name"] = railManager.inwardDate
        baseInfo["Departure Date"] = formatDate(outwardItem.departAt)
        baseInfo["Departure Time "] = formatTime(outwardItem.departAt)
        // The self-booking flag is "Yes" when there is no settings model or it is not visible, and
        // "No" only when a settings model exists and is visible. The same expression is repeated
        // in most builders below.
        baseInfo["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"

        val inwardItem = railManager.inwardJourneyItem
        // return leg details, only when an inward journey item is set
        if (inwardItem != null) {
            // The return-leg keys reuse the same two manager values as the outward keys, in
            // swapped positions.
            baseInfo["Return Leaving From station name"] = railManager.inwardDate
            baseInfo["Return Arriving At station name"] = railManager.outwardDate
            baseInfo["Return Rail Date"] = formatDate(inwardItem.departAt)
            baseInfo["Return Rail time"] = formatTime(inwardItem.departAt)
        }

        return baseInfo
    }

    /**
     * Builds its map from scratch, unlike buildBaseInfo. It also adds the outward carrier, and it
     * always writes both return keys, with real values or "n/a".
     */
    fun buildDepartureInfo(railManager: RailSettingsManager): Map<String, Any?> {
        val searchModel = railManager.searchRequest ?: RailSearchResultRequest()
        val outwardItem = railManager.outwardJourneyItem ?: Item()
        val bookingInfo = hashMapOf<String, Any?>()
        bookingInfo["Rail vendors"] = railManager.selectedJourneys
        bookingInfo["Trip/Journey Type"] = searchModel.typeForAnalytics()
        bookingInfo["Leaving From station name"] = railManager.outwardDate
        bookingInfo["Arriving At station name"] = railManager.inwardDate
        bookingInfo["Rail Departure Date"] = formatDate(outwardItem.departAt)
        bookingInfo["Rail Departure Time "] = formatTime(outwardItem.departAt)
        bookingInfo["TOC/Carrier name"] = outwardItem.carrier
        bookingInfo["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"

        if (railManager.inwardJourneyItem != null) {
            // The null check above means the elvis fallback is not reached in the normal path.
            // formatDate and formatTime still need a string long enough for their fixed substring
            // ranges.
            bookingInfo["Rail Return Date"] = formatDate(railManager.inwardJourneyItem?.departAt ?: "Rail Return Date (null)")
            bookingInfo["Rail Return time"] = formatTime(railManager.inwardJourneyItem?.departAt ?: "Rail Return time (null)")
        } else {
            // if no defined return date, we set n/a
            bookingInfo["Rail Return Date"] = "n/a"
            bookingInfo["Rail Return time"] = "n/a"
        }

        return bookingInfo
    }

    /**
     * Describes the search as requested, not a chosen result. Date and time come from the outward
     * search date-time, and passenger and card details come from the request.
     */
    fun buildSearchBasics(railManager: RailSettingsManager): Map<String, Any?> {
        val searchModel = railManager.searchRequest ?: RailSearchResultRequest()
        val bookingInfo = hashMapOf<String, Any?>()
        bookingInfo["Rail vendors"] = railManager.selectedJourneys
        bookingInfo["Trip/Journey Type"] = searchModel.typeForAnalytics()
        bookingInfo["Leaving From station name"] = railManager.outwardDate
        bookingInfo["Arriving At station name"] = railManager.inwardDate
        // When the outward search date-time is missing, the date key gets the placeholder text
        // directly without being formatted. The time key, by contrast, passes its placeholder
        // through formatTime.
        bookingInfo["Rail Departure Date"] = searchModel.outwardJourney?.searchDateTime?.let { formatDate(it) } ?: "Rail Departure Date (null)"
        bookingInfo["Rail Departure Time"] = formatTime(searchModel.outwardJourney?.searchDateTime ?: "Rail Departure Time (null)")
        // Only the first passenger's age range and the first card's id are reported, so later
        // passengers and cards are not reflected.
        bookingInfo["Age range"] = searchModel.passengers?.firstOrNull()?.ageRange
        // "Yes" only when the card list exists and has at least one entry. Both null and empty
        // give "No".
        bookingInfo["with Railcard/Loyalty card"] = "Yes".takeIf { searchModel.cards?.isNotEmpty() == true } ?: "No"
        bookingInfo["Railcard/loyalty card name"] = searchModel.cards?.firstOrNull()?.id
        bookingInfo["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"

        return bookingInfo
    }

    /**
     * Unlike the other builders, here "Yes" is reported exactly when the argument is true, with no
     * settings model involved.
     */
    fun buildSelfBookingInfo(isVisible: Boolean): HashMap<String, Any?> {
        val bookingInfo = hashMapOf<String, Any?>()
        bookingInfo["selfbooking"] = "Yes".takeIf { isVisible } ?: "No"
        return bookingInfo
    }

    /**
     * Extends the full search-details map with paging flags. This relies on buildSearchDetails
     * returning a mutable map.
     */
    fun buildPagedSearchInfo(railManager: RailSettingsManager, isOutbound: Boolean, nextPage: Boolean): Map<String, Any?> {
        val result = buildSearchDetails(railManager)
        result["Next Page"] = "Yes".takeIf { nextPage } ?: "No"
        result["Outbound"] = "Yes".takeIf { isOutbound } ?: "No"
        return result
    }

    /**
     * Describes one search result item. The isReturn flag only switches six key names to their
     * "Return " prefixed forms, so the same value set can be logged for either direction.
     */
    fun buildResultInfo(railManager: RailSettingsManager, resultItem: Item, isReturn: Boolean): HashMap<String, Any?> {
        val searchModel = railManager.searchRequest ?: RailSearchResultRequest()
        // Takes the cheapest standard-class fare category and falls back to the cheapest
        // first-class one when the standard chain is null anywhere.
        val fareCategory = resultItem.fares?.travelClass?.standard?.cheapest?.fareCategory ?: resultItem.fares?.travelClass?.first?.cheapest?.fareCategory
        val departureDateKey = if (isReturn) "Rail Return Date" else "Rail Departure Date"
        val departureTimeKey = if (isReturn) "Rail Return Time" else "Rail Departure Time"
        val carrierKey = if (isReturn) "Return TOC/Carrier name" else "TOC/Carrier name"
        val connectionsKey = if (isReturn) "Return Number of stops" else "Number of stops"
        val trainTimesKey = if (isReturn) "Return Train Times" else "Train Times"
        val infoKey = if (isReturn) "Return Is Rail Replacement service" else "Is Rail Replacement service"

        val returnData = hashMapOf<String, Any?>()
        returnData["Rail vendors"] = railManager.selectedJourneys
        returnData["Trip/Journey Type"] = searchModel.typeForAnalytics()
        returnData["Leaving From station name"] = resultItem.origin?.description
        returnData["Arriving At station name"] = resultItem.destination?.description
        returnData[departureDateKey] = formatDate(resultItem.departAt)
        returnData[departureTimeKey] = formatTime(resultItem.departAt)
        returnData["Age range"] = searchModel.passengers?.firstOrNull()?.ageRange
        returnData["with Railcard/Loyalty card"] = "Yes".takeIf { searchModel.cards?.isNotEmpty() == true } ?: "No"
        returnData["Railcard/loyalty card name"] = searchModel.cards?.firstOrNull()?.id
        returnData[carrierKey] = resultItem.carrier
        returnData[connectionsKey] = resultItem.connections
        // The replacement flag is "Yes" only when the info object exists and its flag is true. A
        // null info object gives "No".
        returnData[infoKey] = "Yes".takeIf { resultItem.replacementServiceInfo?.isReplacementService == true } ?: "No"
        returnData["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"
        // priceUpdated decides which key is written. When it is true, the fare category goes under
        // the train-times key. When it is false, the legs' transport designations are joined with
        // "/", for example "A/B" for two legs.
        if (railManager.priceUpdated) {
            returnData[trainTimesKey] = fareCategory
        } else {
            returnData["TransportDesignation"] = resultItem.legs.joinToString("/") { "${it.transportDesignation}" }
        }
        return returnData
    }

    /**
     * Adds the chosen outbound ticket's details on top of buildResultInfo in outbound mode.
     */
    fun buildOutboundTicketInfo(railManager: RailSettingsManager, resultItem: Item, ticket: Ticket): Map<String, Any?> {
        val data = buildResultInfo(railManager, resultItem, false)
        data["Class of Service"] = ticket.classOfService(resultItem)
        data["Ticket Fare type"] = ticket.fareType
        // The comparison is an exact, case-sensitive match against "Limited". Any other status, or
        // a null availability, reports "No".
        data["Are there Limited Tickets Available At this Price?"] = "Yes".takeIf { ticket.availability?.status == "Limited" } ?: "No"
        data["Is Cheapest?"] = "Yes".takeIf { ticket.isCheapest(resultItem) } ?: "No"
        data["Is Corporate Fare?"] = "Yes".takeIf { ticket.isCorporateDiscount() } ?: "No"
        // Comfort classes and the combined-fare value are reported only when priceUpdated is
        // false, and comfort classes only when the list has entries.
        if (railManager.priceUpdated.not()) {
            if (railManager.outwardComfortClasses.isNullOrEmpty().not()) {
                data["ComfortClass"] = railManager.outwardComfortClasses?.joinToString(",") { "${it.description}" }
            }
            data["CombinedFare"] = ticket.combinedFareType
        }
        return data
    }

    /**
     * Return-direction counterpart of buildOutboundTicketInfo. It also reports the bundle flag,
     * and it writes comfort classes under the same unprefixed "ComfortClass" key as the outbound
     * builder.
     */
    fun buildReturnTicketInfo(railManager: RailSettingsManager, resultItem: Item, ticket: Ticket): Map<String, Any?> {
        val data = buildResultInfo(railManager, resultItem, true)
        data["Return Class of Service"] = ticket.classOfService(resultItem)
        data["Return Ticket Fare type"] = ticket.fareType
        data["Return Are there Limited Tickets Available At this Price?"] = "Yes".takeIf { ticket.availability?.status == "Limited" } ?: "No"
        data["Bundle Fare"] = "Yes".takeIf { ticket.bundle } ?: "No"
        data["Return Is Cheapest?"] = "Yes".takeIf { ticket.isCheapest(resultItem) } ?: "No"
        data["Return Is Corporate Fare?"] = "Yes".takeIf { ticket.isCorporateDiscount() } ?: "No"
        if (railManager.priceUpdated.not()) {
            if (railManager.inwardComfortClasses.isNullOrEmpty().not()) {
                data["ComfortClass"] = railManager.inwardComfortClasses?.joinToString(",") { "${it.description}" }
            }
            data["CombinedFare"] = ticket.combinedFareType
        }
        return data
    }

    /**
     * Copies four descriptor fields into a map without transforming them.
     */
    fun buildErrorInfo(errorDescriptor: ErrorDescriptor): Map<String, Any?> {
        val bookingError = hashMapOf(
            "Screen" to errorDescriptor.screen,
            "Error Type" to errorDescriptor.action,
            "Error Reason" to errorDescriptor.subtitle,
            "Error Behavior" to errorDescriptor.detail
        )

        return bookingError
    }

    /**
     * Builds the booking summary: outward result data via buildResultInfo, then the outward
     * ticket, payment, collection, return leg and extras. buildLocatorInfo extends this result, so
     * the returned map must stay mutable.
     */
    fun buildTicketSummary(railManager: RailSettingsManager): MutableMap<String, Any?> {
        val resultItem = railManager.outwardJourneyItem ?: Item()
        val ticketForAnalytic = railManager.outwardTicket ?: Ticket()
        val data = buildResultInfo(railManager, resultItem, false)
        data["Class of Service"] = ticketForAnalytic.classOfService(railManager.outwardJourneyItem ?: Item())
        data["Ticket Fare type"] = ticketForAnalytic.fareType
        // When priceUpdated is true, the stored preferences are used. Otherwise, the alternatives'
        // values are flattened, de-duplicated and joined with commas, and a null
        // journeyAlternatives list yields null.
        val seatPreferencesItems = if (railManager.priceUpdated) {
            railManager.seatPreferences
        } else {
            railManager.journeyAlternatives?.flatMap { it.valuesForMixpanel() }?.distinct()?.joinToString(",")
        }
        data["Seat Preferences"] = seatPreferencesItems
        data["Required Information (CDRS)"] = railManager.reference
        data["Form of Payment"] = "Company Central Payment"
        // Falls back to "NA" both when there is no delivery option and when its name is empty.
        data["Ticket Collection"] = railManager.deliveryOption?.getNameByType()?.takeIf { it.isNotEmpty() } ?: "NA"
        val returnItem = railManager.inwardJourneyItem
        // The return fields are written by hand here, with the same keys that buildResultInfo and
        // buildReturnTicketInfo use in return mode. The transport-designation and vendor logic of
        // those builders is not repeated.
        if (returnItem != null) {
            data["Return Leaving From station name"] = railManager.inwardDate
            data["Return Arriving At station name"] = railManager.outwardDate
            data["Return Rail Date"] = formatDate(returnItem.departAt)
            data["Return Rail time"] = formatTime(returnItem.departAt)
            data["Return TOC/Carrier name"] = returnItem.carrier
            data["Return Number of stops"] = returnItem.connections
            data["Return Train Times"] = returnItem.fares?.travelClass?.standard?.cheapest?.fareCategory ?:
                    returnItem.fares?.travelClass?.first?.cheapest?.fareCategory
            data["Return Is Rail Replacement service"] = "Yes".takeIf { returnItem.replacementServiceInfo?.isReplacementService == true } ?: "No"
            val ticket = railManager.inwardTicket
            // Return ticket keys are added only when both an inward item and an inward ticket
            // exist. A return item without a ticket gets only the leg keys.
            if (ticket != null) {
                data["Return Class of Service"] = ticket.classOfService(returnItem)
                data["Return Ticket Fare type"] = ticket.fareType
                data["Return Are there Limited Tickets Available At this Price?"] = "Yes".takeIf { ticket.availability?.status == "Limited" } ?: "No"
                data["Bundle Fare"] = "Yes".takeIf { ticket.bundle } ?: "No"
                data["Return Is Cheapest?"] = "Yes".takeIf { ticket.isCheapest(returnItem) } ?: "No"
                data["Return Is Corporate Fare?"] = "Yes".takeIf { ticket.isCorporateDiscount() } ?: "No"
            }
        }
        if (railManager.priceUpdated.not()) {
            // "Yes" only when the outward ticket exists and its combinedFareType is true. A null
            // ticket or a false value gives "No".
            data["Combined Fares"] = "Yes".takeIf { railManager.outwardTicket?.combinedFareType == true } ?: "No"
            data["Comfort Class"] = railManager.outwardComfortClasses?.joinToString(",") { "${it.description}" }
            data["Extra Type"] = railManager.itineraryResponse?.journeys?.firstOrNull()?.legs?.flatMap { it.availableExtras ?: listOf() }?.map { it.extraType.description }?.distinct()?.joinToString(",")
            data["Extra Total"] = railManager.itineraryResponse?.journeys?.firstOrNull()?.legs?.flatMap { it.availableExtras ?: listOf() }?.sumOf { it.price.amount }
        }
        // Lists only the requirement names whose value is true. False and null entries are
        // dropped, and the remaining keys are joined with commas in the map's own order.
        data["Passenger required details"] = railManager.itineraryResponse?.dataRequirements?.getRequestDataHash()?.filterValues { required -> required == true }?.keys?.joinToString(",")
        return data
    }

    /**
     * Keys for the saved card list and the selected card are left out entirely, not set to null,
     * when the list is null or empty or the card name is null.
     */
    fun buildSavedCardInfo(cardList: List<RailCardItem>?, ageRange: String?, cardName: String?, railManager: RailSettingsManager): Map<String, Any?> {
        val bookingInfo = hashMapOf<String, Any?>()
        bookingInfo["Age range"] = ageRange
        bookingInfo["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"
        if (cardList?.isNotEmpty() == true) {
            bookingInfo["Saved card list"] = cardList.joinToString(",") { "${it.name}" }
        }
        if (cardName != null) {
            bookingInfo["Inventory of selected card"] = cardName
        }
        return bookingInfo
    }

    /**
     * Full search description, including time types and, when the request has an inward journey,
     * the return date, time and time type.
     */
    fun buildSearchDetails(railManager: RailSettingsManager): MutableMap<String, Any?> {
        val searchModel = railManager.searchRequest ?: RailSearchResultRequest()
        val bookingInfo = hashMapOf<String, Any?>()
        bookingInfo["Rail vendors"] = railManager.selectedJourneys
        bookingInfo["Trip/Journey Type"] = searchModel.typeForAnalytics()
        bookingInfo["Leaving From station name"] = railManager.outwardDate
        bookingInfo["Arriving At station name"] = railManager.inwardDate
        // A missing outward date-time gives the placeholder unformatted for the date, while the
        // time placeholder is passed through formatTime.
        bookingInfo["Departure Date"] = searchModel.outwardJourney?.searchDateTime?.let { formatDate(it) } ?: "Departure Date (null)"
        bookingInfo["Departure time"] = formatTime(searchModel.outwardJourney?.searchDateTime ?: "Departure time (null)")
        bookingInfo["Age range"] = searchModel.passengers?.firstOrNull()?.ageRange
        bookingInfo["with Railcard/Loyalty card"] = "Yes".takeIf { searchModel.cards?.isNotEmpty() == true } ?: "No"
        bookingInfo["Railcard/loyalty card name"] = searchModel.cards?.firstOrNull()?.id
        bookingInfo["Departure Time Type"] = searchModel.outwardJourney?.type
        bookingInfo["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"
        val inwardJourney = searchModel.inwardJourney
        if (inwardJourney != null) {
            bookingInfo["Return Date"] = formatDate(inwardJourney.searchDateTime)
            bookingInfo["Return time"] = formatTime(inwardJourney.searchDateTime)
            bookingInfo["Return Time Type"] = inwardJourney.type
        }
        // toMutableMap copies the entries into a new map, so the caller receives a mutable map
        // separate from the local one.
        return bookingInfo.toMutableMap()
    }

    /**
     * Passes the currency values through unchanged, next to the vendors and the self-booking flag.
     */
    fun buildCurrencyInfo(
        originalDisplayedCusrrency: String?,
        originalServerCurrency: String?,
        newDisplayedCurrency: String,
        cardName: String?,
        railManager: RailSettingsManager
    ): MutableMap<String, Any?> {
        val analyitcsRailCurrency = hashMapOf<String, Any?>()
        analyitcsRailCurrency["Rail vendors"] = railManager.selectedJourneys
        analyitcsRailCurrency["originalDisplayedCurrency"] = originalDisplayedCusrrency
        analyitcsRailCurrency["originalServerCurrency"] = originalServerCurrency
        analyitcsRailCurrency["newDisplayedCurrency"] = newDisplayedCurrency
        analyitcsRailCurrency["inventory"] = cardName
        analyitcsRailCurrency["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"
        return analyitcsRailCurrency
    }

    /**
     * Records which card form fields were shown and whether the card is a loyalty card ("loyalty")
     * or not ("discount").
     */
    fun buildCardInfo(
        showExpiryDate: Boolean,
        showLoyaltyNumber: Boolean,
        isLoyaltyCard: Boolean,
        cardName: String,
        inventory: String,
        railManager: RailSettingsManager
    ): MutableMap<String, Any?> {
        val bookingInfo = hashMapOf<String, Any?>()
        bookingInfo["Expiration Date"] = "Yes".takeIf { showExpiryDate } ?: "No"
        bookingInfo["Loyalty card number"] = "Yes".takeIf { showLoyaltyNumber } ?: "No"
        bookingInfo["Type"] = "loyalty".takeIf { isLoyaltyCard } ?: "discount"
        bookingInfo["Name of loyalty card"] = cardName
        bookingInfo["Inventory of selected card"] = inventory
        bookingInfo["selfbooking"] = if (railManager.settingsModel == null || railManager.settingsModel?.isVisible == false) "Yes" else "No"
        return bookingInfo
    }

    /**
     * Adds booking identifiers to the ticket summary. The collection code falls back to "n/a" when
     * the booking response, its ticket asset or the code is null.
     */
    fun buildLocatorInfo(railManager: RailSettingsManager): MutableMap<String, Any?> {
        val data = buildTicketSummary(railManager)
        data["CWT Locator Code"] = railManager.bookingResponse?.locatorCode
        data["Ticket Collection Code"] = railManager.bookingResponse?.ticketAsset?.collectionReferenceCode ?: "n/a"
        return data
    }

    // parses the first 10 characters (the date part) and formats them as "MMM dd yyyy"
    private fun formatDate(inputDate: String): String {
        // substring throws StringIndexOutOfBoundsException when the input is shorter than ten
        // characters, so every caller must pass at least a full date part.
        val outputDateString = inputDate.substring(0, 10)
        // The date part is parsed with the shared pattern from DateUtils, then re-formatted in
        // English month-name form through Locale.US, so the output does not depend on the device
        // language.
        val convertedDate = DateUtils.createDefaultFormatter(DateFormatPattern.ISO_DATE_PLAIN).parse(outputDateString)
        return SimpleDateFormat("MMM dd yyyy", Locale.US).format(convertedDate)
    }

    // characters 11..15 of the date-time string (the time part)
    private fun formatTime(inputDate: String): String {
        // For a string laid out as date, separator, then hours and minutes, index 10 is the
        // separator and indexes 11 to 15 give the hour, colon and minutes. Inputs shorter than 16
        // characters throw StringIndexOutOfBoundsException.
        return inputDate.substring(11, 16)
    }

}
