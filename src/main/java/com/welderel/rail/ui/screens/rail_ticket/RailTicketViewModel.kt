package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search.RailSearchData
import com.welderel.rail.data.entities.search_results.response.ComfortClass
import com.welderel.rail.data.entities.search_results.response.FirstClassAllowedDuration
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.ticket.request.FareTypeDisclaimerRequestLeg
import com.welderel.rail.data.entities.ticket.response.FareTypeDisclaimerResponse
import com.welderel.rail.data.repositories.rail_fare_type_disclaimer.RailFareTypeDisclaimerRepository
import com.welderel.rail.ui.screens.rail_search_results.formatRailDate
import com.welderel.rail.ui.views.formatTime
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * ViewModel for the rail ticket selection screen.
 */
class RailTicketViewModel(
    private val railManager: RailSettingsManager,
    private val railFareTypeDisclaimerRepository: RailFareTypeDisclaimerRepository
) : ViewModel() {

    // region State

    /**
     * Which trip leg is currently selected (false = outbound, true = return).
     */
    var returnTrip: Boolean = false
        /**
         * Changed only by updateTripType.
         */
        private set

    /**
     * Selected `(outboundTicket, inboundTicket?)` pair.
     *
     * When `ticket.bundle == true`, the bundle ticket occupies the FIRST
     * slot and `null` is placed in the second (bundles cover both legs in
     * one ticket).
     */
    val ticketPairState: MutableState<Pair<Ticket?, Ticket?>?> = mutableStateOf(null)

    // Index trackers: 0 = Standard tab, 1 = First tab.
    private val outboundSelectedIndex: MutableState<Int> = mutableStateOf(0)
    private val returnSelectedIndex: MutableState<Int> = mutableStateOf(0)

    // Ticket slots for the outbound and the return leg.
    private val outboundTicket: MutableState<Ticket?> = mutableStateOf(null)
    private val returnTicket: MutableState<Ticket?> = mutableStateOf(null)

    // Fare-type disclaimer descriptions keyed by comfort-class id, holding a
    // flag and the English description.
    val legDescriptions: SnapshotStateMap<String?, Pair<Boolean, String?>> =
        mutableStateMapOf()

    // Per-(ticket.ids, leg.id) map of the comfort class the user selected.
    val comfortClassByLeg: SnapshotStateMap<Pair<List<String>?, String?>, ComfortClass> =
        mutableStateMapOf()

    /**
     * Fee added to non-bundle ticket prices on the return leg; `null` on the
     * outbound leg.
     */
    private var extraFee: Double? = null

    // endregion

    /**
     * Fetches the fare-type disclaimer for a comfort class and stores it in
     * [legDescriptions], unless that comfort class is already present.
     */
    private fun updateLegDescription(comfortClass: ComfortClass) {
        val segId = comfortClass.id
        val link = comfortClass.href
        if (segId == null || link == null) return
        // Skip if we've already fetched this segment (even if it errored).
        if (segId in legDescriptions) return

        // The key is written only when a result arrives, so a second call before then starts
        // another fetch for the same id.
        viewModelScope.launch {
            railFareTypeDisclaimerRepository
                .fetchFareTypeDisclaimers(
                    railManager.sessionId,
                    listOf(
                        FareTypeDisclaimerRequestLeg(segId, link)
                    ),
                )
                .collect { downloadResult ->
                    when (downloadResult) {
                        is DownloadResult.KeyedResult -> {
                            // A KeyedResult and an EmptyResult both store an empty description and
                            // differ only in the flag.
                            legDescriptions[segId] = Pair(false, "")
                        }
                        is DownloadResult.EmptyResult -> {
                            legDescriptions[segId] = Pair(true, "")
                        }
                        is DownloadResult.ValuedResult -> {
                            @Suppress("UNCHECKED_CAST")
                            val response =
                                downloadResult.payload as FareTypeDisclaimerResponse?
                            val description = response
                                ?.legs
                                ?.firstOrNull()
                                ?.disclaimer
                                ?.localizations
                                ?.firstOrNull { it.language == "en" }
                                ?.description
                                .orEmpty()
                            // A missing English localization or an empty response stores an empty
                            // string, never null.
                            legDescriptions[segId] = Pair(false, description)
                        }
                    }
                }
        }
    }

    // region Computed getters (derived from railManager / state)

    fun getSearchId(): String? = railManager.sessionId

    /** Selected outbound ticket. */
    fun getOutboundTicket(): Ticket? = outboundTicket.value

    /**
     * The manager's default outbound ticket, regardless of the current selection.
     */
    fun getDefaultTicket(): Ticket? = railManager.outwardTicket

    /** Selected return ticket. */
    fun getReturnTicket(): Ticket? = returnTicket.value

    /**
     * Currently-selected ticket for the active leg.
     */
    fun getSelectedTicket(): Ticket? =
        if (returnTrip) getReturnTicket() else getOutboundTicket()

    // endregion

    // region Getters

    /**
     * Returns the date + time trip window.
     *
     * Format: `"<date> <depart> - <arrive>"` on the same day,
     * `"<date> <depart> - <arriveDate> <arrive>"` across days.
     */
    fun formatItemTimes(item: Item?): String {
        // A null item gives an empty string rather than throwing.
        if (item == null) return ""
        val inputFormat = DateUtils.createLocalizedFormatter(
            DateFormatPattern.ISO_DATE_TIME,
            Locale.getDefault()
        )
        // A departAt or arriveAt that doesn't match ISO_DATE_TIME makes parse throw.
        val startDate: Date = inputFormat.parse(item.departAt)
        val endDate = inputFormat.parse(item.arriveAt)
        // Compares calendar days in the default time zone. A 23:10 departure arriving at 00:40
        // gives different days and the long form.
        val sameDayFormat: DateFormat = SimpleDateFormat("yyyyMMdd")
        val sameDay = sameDayFormat.format(endDate) == sameDayFormat.format(startDate)
        return if (sameDay) {
            "${formatRailDate(item.departAt)} " +
                "${formatTime(item.departAt)} - " +
                formatTime(item.arriveAt)
        } else {
            "${formatRailDate(item.departAt)} ${formatTime(item.departAt)} - " +
                "${formatRailDate(item.arriveAt)} ${formatTime(item.arriveAt)}"
        }
    }

    fun getFirstClassAllowedDuration(): FirstClassAllowedDuration? =
        railManager.policy?.firstClassAllowedDuration

    fun getFirstClassAvailable(): Boolean? {
        val fares = getCurrentItem()?.fares
        return fares?.firstClassAvailable
    }

    /** Null = no extra fee for the outbound leg. */
    fun getExtraFee(): Double? = extraFee

    fun getCurrentItem(): Item? =
        if (returnTrip) railManager.inwardJourneyItem
        else railManager.outwardJourneyItem

    fun getServiceFee(): Double = railManager.getOutwardTotalPrice()

    /**
     *  - returnTrip -> "Total Trip Price"
     *  - otherwise  -> "Outbound Price" when `tripType == Return` else
     *    "Total Trip Price".
     */
    fun getPriceLabel(): String = when {
        returnTrip -> AppContext.getContext().getString(R.string.total_trip_price)
        else -> {
            val firstSegment = railManager.lastSearchedStation
            if (firstSegment?.state == RailSearchData.RailWayState.Return)
                AppContext.getContext().getString(R.string.outbound_price)
            else
                AppContext.getContext().getString(R.string.total_trip_price)
        }
    }

    fun getSelectedIndex(): Int =
        if (returnTrip) getReturnSelectedIndex() else getOutboundSelectedIndex()

    fun getOutboundSelectedIndex(): Int = outboundSelectedIndex.value
    fun getReturnSelectedIndex(): Int = returnSelectedIndex.value

    /**
     * Formats the price of a ticket for the current trip leg; bundle tickets
     * skip the [extraFee] addition.
     */
    fun formatTicketPrice(ticket: Ticket): String =
        ticket.getPrice(if (ticket.bundle) null else getExtraFee())

    /**
     * Tickets of the selected tab, sorted by effective price (base + extraFee
     * unless the ticket is a bundle).
     */
    fun getSortedTickets(): List<Ticket> =
        if (getSelectedIndex() == 0) {
            // Non-bundle keys treat a missing price as 0. A bundle with no price keeps a null key,
            // and sortedBy puts nulls first. With extraFee 45.0, a 30.0 non-bundle sorts as 75.0,
            // after a 70.0 bundle.
            getStandardTickets().sortedBy { ticket ->
                if (ticket.bundle) ticket.price
                else (ticket.price ?: 0.0) + (extraFee ?: 0.0)
            }
        } else {
            getFirstClassTickets().sortedBy { ticket ->
                if (ticket.bundle) ticket.price
                else (ticket.price ?: 0.0) + (extraFee ?: 0.0)
            }
        }

    /** CO2 emission of the standard ([isStandard]) or first class of the current item. */
    fun getKgOfCO2Emission(isStandard: Boolean): Double? =
        if (isStandard) getCurrentItem()?.fares?.travelClass?.standard?.kgOfCO2Emission
        else getCurrentItem()?.fares?.travelClass?.first?.kgOfCO2Emission

    /**
     * `(outbound, inbound?)` pair for a ticket. Bundles fill the first slot
     * only; on the return leg the default outbound ticket is paired with it.
     */
    fun getTicketPair(ticket: Ticket): Pair<Ticket?, Ticket?> =
        if (ticket.bundle) {
            Pair(ticket, null)
        } else {
            Pair(
                if (returnTrip) getDefaultTicket() ?: ticket else ticket,
                if (returnTrip) ticket else null
            )
        }

    /**
     * The status is compared exactly, so case matters.
     */
    fun isLimitedAvailability(ticket: Ticket): Boolean =
        ticket.availability?.status == "Limited"

    fun isOpenReturn(): Boolean =
        railManager.lastSearchedStation?.state == RailSearchData.RailWayState.OpenReturn

    /**
     * True when first class is not available, a first-class policy exists
     * and the first-class tab is selected.
     */
    fun isFirstClassRestricted(): Boolean =
        getFirstClassAvailable() == false &&
            getFirstClassAllowedDuration() != null &&
            getSearchId() != null &&
            getSelectedIndex() == 1

    /** Name of the selected tab when it has no tickets, else null. */
    fun getEmptyTabName(): String? =
        if (getSelectedIndex() == 0) {
            if (getStandardTickets().isEmpty()) "standard" else null
        } else if (getFirstClassTickets().isEmpty()) {
            "first"
        } else {
            null
        }

    /**
     * Cache the first comfort class of every fare leg from both the standard
     * and first tabs.
     */
    private fun updateTicketsForItem(item: Item?) {
        val standard = item?.fares?.travelClass?.standard?.allTicketOptions
        val first = item?.fares?.travelClass?.first?.allTicketOptions
        registerComfortClasses(standard)
        registerComfortClasses(first)
    }

    private fun registerComfortClasses(tickets: List<Ticket>?) {
        // Only each leg's first comfort class is registered, and legs without an id are skipped.
        // This overwrites any earlier choice under the same key and may start one fetch per
        // comfort class.
        tickets?.map { ticket ->
            ticket.fareLegs?.map { leg ->
                leg.comfortClasses
                    ?.firstOrNull()
                    ?.let { cc ->
                        leg.id?.let { legId ->
                            putComfortClass(Pair(ticket.ids, legId), cc)
                        }
                    }
            }
        }
    }

    /**
     * First-class tickets of the current item. For return trips filters out
     * bundle tickets whose outward leg isn't the chosen outbound item.
     */
    private fun getFirstClassTickets(): List<Ticket> {
        val currentItem = getCurrentItem()
            ?: return emptyList()
        val firstTickets = currentItem.fares?.travelClass?.first?.allTicketOptions
            ?: return emptyList()
        return if (returnTrip) firstTickets.filterNot { ticket ->
            val outwardIds = ticket.outwardData?.map { it.itemId } ?: emptyList()
            ticket.bundle && !outwardIds.contains(
                railManager.outwardJourneyItem?.id
            )
        } else firstTickets
    }

    /** Standard tickets of the current item, filtered like [getFirstClassTickets]. */
    private fun getStandardTickets(): List<Ticket> {
        val currentItem = getCurrentItem()
            ?: return emptyList()
        val standardTickets = currentItem.fares?.travelClass?.standard?.allTicketOptions
            ?: return emptyList()
        return if (returnTrip) standardTickets.filterNot { ticket ->
            val outwardIds = ticket.outwardData?.map { it.itemId } ?: emptyList()
            ticket.bundle && !outwardIds.contains(
                railManager.outwardJourneyItem?.id
            )
        } else standardTickets
    }

    /**
     * If the chosen ticket is a bundle it replaces the whole pair; otherwise
     * the pair holds this ticket and the manager's outbound ticket.
     */
    private fun updateTicketPair(ticket: Ticket?) {
        if (ticket?.bundle == true) {
            ticketPairState.value = Pair(ticket, null)
        } else {
            // Here the outward ticket takes the first slot and the chosen ticket the second. With
            // no outward ticket the pair is left unchanged.
            railManager.outwardTicket?.let {
                ticketPairState.value = Pair(it, ticket)
            }
        }
    }

    private fun setSelectedTicket(ticket: Ticket?) {
        if (returnTrip) setReturnTicket(ticket) else setOutboundTicket(ticket)
    }

    /**
     * Selects the first-class tab when the default outbound ticket is a
     * first-class one and the inward item offers first-class tickets,
     * otherwise the standard tab, then selects the matching ticket.
     */
    private fun resolveTicket(
        defaultSelectedTicket: Ticket?,
        _selectedTicket: Ticket?,
    ) {
        val firstClassTickets = railManager
            .outwardJourneyItem
            ?.fares
            ?.travelClass
            ?.first
            ?.allTicketOptions
        // contains compares by equality with the manager's default ticket.
        val isOnFirstClass = firstClassTickets?.contains(getDefaultTicket()) == true
        val index = if (isOnFirstClass &&
            railManager
                .inwardJourneyItem
                ?.fares
                ?.travelClass
                ?.first
                ?.hasTicketOptions() == true
        ) 1 else 0
        setSelectedIndex(index)
        // Index 1 selects the first-class candidate. Index 0 selects the standard one, and when
        // that is null nothing is selected.
        val selected = if (index == 0) _selectedTicket else defaultSelectedTicket
        selected?.let { selectTicket(it) }
    }

    /**
     * Picks the cheapest ticket in a list by effective price (base + extraFee
     * unless the ticket is a bundle).
     */
    private fun findCheapestTicket(tickets: List<Ticket>?): Ticket? =
        tickets?.minByOrNull { ticket ->
            if (ticket.bundle) ticket.price ?: 0.0
            else (ticket.price ?: 0.0) + (extraFee ?: 0.0)
        }

    /**
     * Records the comfort class per (ticket.ids, leg.id) and triggers a
     * description fetch for it if it isn't cached yet.
     */
    fun putComfortClass(
        ticketAndLeg: Pair<List<String>?, String?>,
        comfortClass: ComfortClass,
    ) {
        // The fetch is started before the entry is stored; it returns early when the class id is
        // already described.
        updateLegDescription(comfortClass)
        comfortClassByLeg[ticketAndLeg] = comfortClass
    }

    /**
     * Sums the prices of all comfort classes currently selected for the
     * given ticket.
     */
    fun getComfortClassTotal(ticket: Ticket?): Double =
        comfortClassByLeg
            .filterKeys { it.first == ticket?.ids }
            .values
            .sumOf { it.price ?: 0.0 }

    // endregion

    // region Setters

    fun setOutboundTicket(outboundTicket: Ticket?) {
        this.outboundTicket.value = outboundTicket
    }

    fun setReturnTicket(returnTicket: Ticket?) {
        this.returnTicket.value = returnTicket
    }

    fun selectTicket(ticket: Ticket) {
        // On the return leg the pair also carries the outward ticket. On the outbound leg it holds
        // the ticket alone.
        if (returnTrip) updateTicketPair(ticket)
        else ticketPairState.value = Pair(ticket, null)
        setSelectedTicket(ticket)
    }

    /** Delegates to the active leg. */
    fun setSelectedIndex(index: Int) {
        if (returnTrip) setReturnSelectedIndex(index)
        else setOutboundSelectedIndex(index)
    }

    fun setOutboundSelectedIndex(index: Int) {
        outboundSelectedIndex.value = index
    }

    fun setReturnSelectedIndex(index: Int) {
        returnSelectedIndex.value = index
    }

    /**
     * Hands the comfort classes selected for [ticket] to the manager for the
     * active leg.
     */
    fun saveSelectedComfortClasses(ticket: Ticket) {
        // With an empty map the manager is not called and keeps its previous comfort classes.
        if (comfortClassByLeg.isNotEmpty()) {
            val selected = comfortClassByLeg
                .filterKeys { it.first == ticket.ids }
                .values
                .filterNotNull()
            if (returnTrip) railManager.inwardComfortClasses = selected
            else railManager.outwardComfortClasses = selected
        }
    }

    /**
     * Returns a copy of [ticket] whose ids have the comfort-class ids replaced
     * by the ones selected per leg.
     */
    fun applySelectedComfortClasses(ticket: Ticket): Ticket {
        if (comfortClassByLeg.isEmpty()) return ticket
        // The ids become the new list. An id that belongs to a leg's comfort classes is replaced
        // by the class selected for that leg, and the new id goes to the end. For example, [a, c1]
        // with c2 selected becomes [a, c2].
        val ids = ticket.ids.toMutableList()
        ticket.price
        ticket.ids.forEach { id ->
            ticket.fareLegs?.forEach { leg ->
                val comfortClasses = leg.comfortClasses
                if (comfortClasses?.firstOrNull { id == it.id } != null) {
                    val match = comfortClasses.firstOrNull {
                        // Lookups use the unmodified ticket.ids, so the selections must have been
                        // stored under the ticket's original ids.
                        comfortClassByLeg[Pair(ticket.ids, leg.id)]?.id == it.id
                    }
                    if (match != null) {
                        val selected = comfortClassByLeg[Pair(ticket.ids, leg.id)]
                        val selectedId = selected?.id
                        if (selectedId != null) {
                            ids.remove(id)
                            ids.add(selectedId)
                            selected.price
                        }
                    }
                }
            }
        }
        return ticket.copy(ids = ids)
    }

    // endregion

    // region Public helpers used by the screen

    /** Total price text for the currently selected ticket. */
    fun getTotalPriceText(): String? =
        getSelectedTicket()?.let { ticket ->
            val fee = if (getSelectedTicket()?.bundle == true) null
            else (getExtraFee() ?: 0.0) + getComfortClassTotal(ticket)
            ticket.getPrice(fee)
        }

    /**
     * Switches between the outbound leg (`isReturnTrip == true`) and the
     * return leg. Unless the previously selected ticket is offered again,
     * selects the cheapest ticket, caches the comfort classes of the item
     * and seeds the tab index.
     */
    fun updateTripType(isReturnTrip: Boolean) {
        // The flag is inverted: passing true activates the outbound leg and leaves returnTrip
        // false, so every later branch on isReturnTrip reads as "outbound now".
        returnTrip = !isReturnTrip

        // On the return leg the fee is the outward ticket price plus the manager's outward total,
        // each missing value counted as 0. For example, outward ticket 40.0 and total 5.0 give
        // 45.0, so a 30.0 return ticket shows as 75.0.
        extraFee = if (isReturnTrip) {
            null
        } else {
            val defaultTicketPrice = railManager.outwardTicket?.price ?: 0.0
            defaultTicketPrice + railManager.getOutwardTotalPrice()
        }

        // Because of the inversion above, true picks the outward item and false the inward one.
        val currentItem = if (isReturnTrip)
            railManager.outwardJourneyItem
        else
            railManager.inwardJourneyItem

        val standardTickets = currentItem?.fares?.travelClass?.standard?.allTicketOptions
        val firstTickets = currentItem?.fares?.travelClass?.first?.allTicketOptions

        // returnTrip is already switched here, so this reads the new leg's slot. A ticket with
        // equal ids from either tab keeps the earlier choice, and the block below is skipped.
        val previousTicket = standardTickets?.firstOrNull { it.ids == getSelectedTicket()?.ids }
            ?: firstTickets?.firstOrNull { it.ids == getSelectedTicket()?.ids }

        if (previousTicket == null) {
            val cheapestStandard = findCheapestTicket(standardTickets)
            val cheapestFirst = findCheapestTicket(firstTickets)
            // The slot is set before the comfort classes are registered, and falls back to first
            // class when there is no standard ticket.
            setSelectedTicket(cheapestStandard ?: cheapestFirst)
            updateTicketsForItem(currentItem)
            if (isReturnTrip) {
                // On the outbound leg the tab follows whichever cheapest ticket exists, standard
                // first.
                setSelectedIndex(if (cheapestStandard != null) 0 else 1)
            } else {
                // resolveTicket ends in selectTicket, which rewrites the pair again, so this value
                // survives only when resolveTicket selects nothing.
                updateTicketPair(cheapestStandard)
                resolveTicket(cheapestFirst, cheapestStandard)
            }
        }

        // On the outbound leg the pair is always reset to the single selected ticket, even when
        // the earlier choice was kept.
        if (isReturnTrip) {
            ticketPairState.value = Pair(getSelectedTicket(), null)
        }
    }

    /**
     * Called on screen entry. Selects the manager's matching ticket for the
     * active leg, if there is one.
     */
    fun loadDefaultTicket() {
        if (railManager.matchingResults != null) {
            val target = if (returnTrip) railManager.matchingResults?.inwardTicket
            else railManager.matchingResults?.outwardTicket
            // Nothing changes when the manager has no matching results or no ticket for the active
            // leg.
            target?.let { selectTicket(it) }
        }
    }

    /** Title resource for the trip price section. */
    fun getTripTitleResId(): Int = if (!returnTrip) {
        val firstSegment = railManager.lastSearchedStation
        if (firstSegment?.state == RailSearchData.RailWayState.Return)
            R.string.rail_ticket_options_trip_outbound
        else R.string.rail_ticket_options_trip_total
    } else R.string.rail_ticket_options_trip_total

    /**
     * False when the standard tab has an empty ticket list and first class
     * is restricted.
     */
    fun isStandardTabVisible(): Boolean {
        val standardTickets = getCurrentItem()?.fares?.travelClass?.standard?.allTicketOptions
        // The tab is hidden only for a present but empty list; a missing list keeps it visible.
        return !(standardTickets != null && standardTickets.isEmpty() && isFirstClassRestricted())
    }

    // endregion
}
