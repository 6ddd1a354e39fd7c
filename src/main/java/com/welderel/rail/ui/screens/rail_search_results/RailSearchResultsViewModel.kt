/*
 * Drives the rail search results screen. On creation it opens a search session and collects the
 * repository's result flow into the Compose state, and later page requests for either leg replace
 * that state again. RailSettingsManager holds the shared data: the session id, page tokens, the
 * chosen outward journey and ticket, pending selections and inventory. Most methods read or write
 * that manager rather than local fields. The paging flag decides whether the outward list or a
 * filtered inward list is shown, and it also changes the price label and how inventory is picked.
 * loadInitialResults puts a previously stored response into state and then clears it.
 */
package com.welderel.rail.ui.screens.rail_search_results

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.welderel.RailSettingsManager
import com.welderel.common.Inventory
import com.welderel.rail.data.entities.search.RailSearchData
import com.welderel.rail.data.entities.search_inward.RailSearchInwardRequest
import com.welderel.rail.data.entities.search_results.response.Fares
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.RailSearchResultsResponse
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.search_results.response.TravelClass
import com.welderel.rail.data.entities.search_results.response.TravelDetails
import com.welderel.rail.data.repositories.rail_search_results.RailSearchResultsRepository
import kotlinx.coroutines.launch

/**
 * Every use of settingsManager goes through a null check, so with a null manager the init block
 * fetches nothing and requestPagingResults returns at once.
 */
class RailSearchResultsViewModel (
    private val settingsManager: RailSettingsManager?,
    private val repository: RailSearchResultsRepository
) : ViewModel() {

    /**
     * When true, groupedItems lists filtered inward journeys, priceLabel uses the total-trip text,
     * and paged responses re-match the stored outward selection.
     */
    private var paging = false

    val liveData = MutableLiveData<Any>()

    /**
     * Compose-observed screen state; each assignment replaces the whole value, which recomposes
     * any reader.
     */
    var state by mutableStateOf(SearchResult())

    init {
        // The session id is regenerated before the fetch, so this request and later paging calls
        // share it; with no searchRequest nothing is fetched and state stays the default
        // SearchResult.
        viewModelScope.launch {
            settingsManager?.resultsLoading = false
            settingsManager?.generateSessionId()

            settingsManager?.searchRequest?.let { request ->
                repository.fetchSearchResults(settingsManager?.sessionId, request)
                    .collect {
                        // Pagination, company policy and currency are updated from every emission,
                        // including empty and keyed ones, before the state branch is chosen.
                        settingsManager?.updatePagination(it)

                        val searchResults: List<Item>
                        val inwardSearchResults: List<Item>

                        settingsManager?.updateCompanyPolicy(it)
                        settingsManager?.updateCurrency(it)
                        // An empty emission shows a loading placeholder, and a keyed one shows
                        // not-found with an error descriptor whose subtitle is the tag, or empty
                        // when the tag is null.
                        state = when(it) {
                            is DownloadResult.EmptyResult -> SearchResult(
                                loading = true
                            )

                            is DownloadResult.KeyedResult -> SearchResult(
                                isNotFound = true,
                                errorDescriptor = ErrorDescriptor(
                                    screen = "RailList",
                                    action = "Search",
                                    subtitle = it.tag.orEmpty()
                                )
                            )

                            is DownloadResult.ValuedResult -> {
                                // A payload that is not a RailSearchResultsResponse yields empty
                                // lists, which marks the result as not found.
                                searchResults = (it.payload as? RailSearchResultsResponse)?.outwardJourneys?.items ?: emptyList()

                                inwardSearchResults = (it.payload as? RailSearchResultsResponse)?.inwardJourneys?.items ?: emptyList()

                                // Both selections are overwritten here even with null when no
                                // outward items came back; the paging path only writes non-null
                                // values.
                                settingsManager?.outwardSelection = searchResults.firstOrNull()
                                settingsManager?.inwardSelection = searchResults.lastOrNull()

                                settingsManager?.priceUpdated = (it.payload as? RailSearchResultsResponse)?.ukFlow ?: false
                                SearchResult(
                                    outwardJourneysItems = searchResults,
                                    inwardJourneyItems = inwardSearchResults,
                                    isNotFound = searchResults.isEmpty(),
                                    inwardSearch = (it.payload as? RailSearchResultsResponse)?.inwardSearch ?: false
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * Builds the inward request from the stored outward ticket's ids and outward journey id,
     * defaulting to an empty list and an empty id; nothing here collects the returned flow.
     */
    fun inwardSearchFlow() =
        repository.fetchInwardSearchResults(
            settingsManager?.sessionId,
            RailSearchInwardRequest(
                outwardAlternativeIds = settingsManager?.outwardTicket?.ids ?: emptyList(),
                outwardJourneyId = settingsManager?.outwardJourneyItem?.id.orEmpty()
            )
        )

    /**
     * roundTrip is what isInwardSearch reads back.
     */
    fun setSearchFlag(flag: Boolean) {
        settingsManager?.roundTrip = flag
    }

    fun stopPaging() {
        paging = false
    }

    fun startPaging() {
        paging = true
    }

    fun storeResults(results: DownloadResult<*>) {
        settingsManager?.updateInwardPagination(results)
    }

    /**
     * Re-finds the stored outward journey and its ticket inside a new page of items.
     */
    private fun matchSelection(items: List<Item>) {
        val newItem = items.find { it.matches(settingsManager?.outwardJourneyItem) }
        // Standard class is searched first, first class only when no standard ticket matches
        val newTicket = newItem?.fares?.travelClass?.standard?.allTicketOptions?.find { it.matches(settingsManager?.outwardTicket) } ?: newItem?.fares?.travelClass?.first?.allTicketOptions?.find { it.matches(settingsManager?.outwardTicket) }
        // The journey is replaced even when nothing matched, leaving it null, whereas the ticket
        // keeps its old value when no ticket matches.
        settingsManager?.outwardJourneyItem = newItem
        newTicket?.let { settingsManager?.outwardTicket = it }
    }

    // A bundled ticket only counts when it belongs to the selected outward journey
    private fun ticketAvailable(ticket: Ticket) =
        !ticket.bundle || ticket.outwardData?.any { it.itemId == settingsManager?.outwardJourneyItem?.id } == true

    // Falls back to the unfiltered items when nothing passes the filter
    private fun filterAvailableItems(items: List<Item>?): List<Item> {
        // An item is kept if any standard ticket is available, or if it has no standard list and
        // is not available. Otherwise, if it has a first-class list, it is kept only when one of
        // those tickets is available; if not, it is kept only when the item is not available.
        // Example: an available item with no ticket lists at all is dropped.
        val filteredItems = items.orEmpty().filter { item ->
            val standardTickets = item.fares?.travelClass?.standard?.allTicketOptions
            val firstClassTickets = item.fares?.travelClass?.first?.allTicketOptions
            when {
                standardTickets?.any { ticketAvailable(it) } == true -> true
                standardTickets == null && !item.available -> true
                // The != null test holds whenever a first-class list exists, so this branch's
                // result is simply whether any first-class ticket is available.
                firstClassTickets?.any { ticketAvailable(it) } != null -> firstClassTickets.any { ticketAvailable(it) }
                else -> !item.available
            }
        }
        return filteredItems.ifEmpty { items.orEmpty() }
    }

    /**
     * Rebuilds each kept item with only its available tickets per class. Example: standard options
     * [bundle for another journey, plain ticket A] become [A], and cheapest becomes A.
     */
    private fun buildFilteredItems(items: List<Item>?): List<Item> =
        filterAvailableItems(items).map { item ->
            val standardTickets = item.fares?.travelClass?.standard?.allTicketOptions?.filter { ticketAvailable(it) }
            val firstClassTickets = item.fares?.travelClass?.first?.allTicketOptions?.filter { ticketAvailable(it) }
            Item(
                arriveAt = item.arriveAt,
                carrier = item.carrier,
                connections = item.connections,
                departAt = item.departAt,
                destination = item.destination,
                direction = item.direction,
                fares = Fares(
                    travelClass = TravelClass(
                        first = TravelDetails(
                            allTicketOptions = firstClassTickets,
                            cheapest = firstClassTickets?.firstOrNull(),
                            kgOfCO2Emission = item.fares?.travelClass?.first?.kgOfCO2Emission
                        ),
                        standard = TravelDetails(
                            allTicketOptions = standardTickets,
                            cheapest = standardTickets?.firstOrNull(),
                            kgOfCO2Emission = item.fares?.travelClass?.standard?.kgOfCO2Emission
                        )
                    ),
                    firstClassAvailable = item.fares?.firstClassAvailable
                ),
                id = item.id,
                sectionId = item.sectionId,
                legs = item.legs,
                origin = item.origin,
                totalDuration = item.totalDuration,
                trainNumber = item.trainNumber,
                vendor = item.vendor,
                available = item.available,
                unsellableReason = item.unsellableReason,
                replacementServiceInfo = item.replacementServiceInfo
            )
        }

    fun requestPagingResults(isOutwardJourney: Boolean, isNextResults: Boolean) {
        settingsManager ?: return

        // The loading flag is raised before the coroutine starts, so it is set even if the
        // collection is slow.
        settingsManager?.resultsLoading = true

        viewModelScope.launch {
            repository.fetchSearchResultDetails(settingsManager?.sessionId, resolvePageToken(isOutwardJourney, isNextResults))
                .collect {
                    // Reads of state inside this when still see the value from before this
                    // emission, because the new value is assigned only after the branch finishes.
                    // An empty emission keeps the current lists and only raises loading, while a
                    // keyed one replaces them with an error state.
                    state = when (it) {
                        is DownloadResult.EmptyResult -> state.copy(loading = true)

                        is DownloadResult.KeyedResult -> SearchResult(
                            isNotFound = true,
                            errorDescriptor = ErrorDescriptor(
                                screen = "RailList",
                                action = "Pagination",
                                subtitle = it.tag.orEmpty()
                            )
                        )

                        is DownloadResult.ValuedResult -> {
                            // Paged responses refresh pagination and company policy but not
                            // currency.
                            settingsManager?.updatePagination(it)
                            settingsManager?.updateCompanyPolicy(it)

                            val searchResults: List<Item>
                            val inwardSearchResults: List<Item>
                            searchResults = (it.payload as? RailSearchResultsResponse)?.outwardJourneys?.items ?: emptyList()

                            inwardSearchResults = (it.payload as? RailSearchResultsResponse)?.inwardJourneys?.items ?: emptyList()

                            searchResults.firstOrNull()?.let { settingsManager?.outwardSelection = it }
                            searchResults.lastOrNull()?.let { settingsManager?.inwardSelection = it }
                            // The pending selections come from the inward list, first and last
                            // item, and are cleared to null when it is empty.
                            settingsManager?.pendingOutward = inwardSearchResults.firstOrNull()
                            settingsManager?.pendingInward = inwardSearchResults.lastOrNull()

                            // True only when not paging and at least one returned outward item
                            // matches an item already on screen.
                            val outwardSearch = (it.payload as? RailSearchResultsResponse)?.outwardJourneys?.items?.find { it -> state.outwardJourneysItems.any { item -> it.matches(item as? Item) } } != null && !paging

                            // Inventory: an outward match gives FR. Otherwise, when not paging the
                            // result is GB; when paging, it is FR if a returned inward item
                            // matches one already shown, else GB.
                            when {
                                outwardSearch ->
                                    settingsManager?.setInventory(Inventory.FR)

                                else -> (it.payload as? RailSearchResultsResponse)?.inwardJourneys?.items?.find { it -> state.inwardJourneyItems.any { item -> it.matches(item as? Item) } }.let {
                                    if (!paging) settingsManager?.setInventory(Inventory.GB) else {
                                        if (it != null) settingsManager?.setInventory(Inventory.FR) else settingsManager?.setInventory(Inventory.GB)
                                    }
                                }
                            }

                            // Both checks amount to a non-empty list, so re-matching happens only
                            // while paging and only when the page has outward items.
                            if (paging && searchResults.firstOrNull() != null && searchResults.lastOrNull() != null) matchSelection(searchResults)

                            // An empty outward page keeps the outward items already shown, while
                            // inward items are always replaced; not-found needs both lists empty.
                            SearchResult(
                                outwardJourneysItems = if (searchResults.isEmpty()) state.outwardJourneysItems else searchResults,
                                inwardJourneyItems = inwardSearchResults,
                                isNotFound = searchResults.isEmpty() && inwardSearchResults.isEmpty(),
                                inwardSearch = (it.payload as? RailSearchResultsResponse)?.inwardSearch ?: false
                            )
                        }
                    }
                }
        }
    }

    /**
     * Runs only when matchingResults is set, and the !! requires searchResponse and its outward
     * items to be present at that point. Both fields are cleared afterwards, so one stored
     * response is applied once.
     */
    fun loadInitialResults() {
        settingsManager?.let {
            if (it.matchingResults != null) {
                val searchResults =
                    it.searchResponse?.outwardJourneys?.items!!
                val inwardSearchResults =
                    it.searchResponse?.inwardJourneys?.items ?: emptyList()

                state = SearchResult(
                    outwardJourneysItems = searchResults,
                    inwardJourneyItems = inwardSearchResults,
                    inwardSearch = it.searchResponse?.inwardSearch ?: false
                )
                it.searchResponse = null
                it.matchingResults = null
            }
        }
    }

    /**
     * Maps the two flags to one of four stored tokens. For example, isOutwardJourney false and
     * isNextResults true gives inwardNextPage. A missing token, or a missing manager, yields an
     * empty string.
     */
    private fun resolvePageToken(isOutwardJourney: Boolean, isNextResults: Boolean): String {
        settingsManager ?: return ""
        return when {
            isOutwardJourney && isNextResults -> settingsManager?.outwardNextPage
            isOutwardJourney && !isNextResults -> settingsManager?.outwardPrevPage
            !isOutwardJourney && isNextResults -> settingsManager?.inwardNextPage
            else -> settingsManager?.inwardPrevPage
        }.orEmpty()
    }

    /**
     * The outbound-price text is used only outside paging when the last search was a Return; every
     * other case uses the total-trip text.
     */
    val priceLabel get() = if (!paging && settingsManager?.lastSearchedStation?.state == RailSearchData.RailWayState.Return) R.string.rail_outbound_price_from else R.string.rail_total_trip_price_from

    val isPaging get() = paging

    val isInwardSearch get() = settingsManager?.roundTrip == true

    /**
     * Missing parts count as zero. For example, a ticket price of 40.0 with no outward total gives
     * 40.0.
     */
    val totalPrice get() = (settingsManager?.outwardTicket?.price ?: 0.0) + (settingsManager?.getOutwardTotalPrice() ?: 0.0)

    /**
     * groupBy keeps keys in order of first appearance, so date groups follow list order, keyed by
     * formatRailDate of each departure.
     */
    val groupedItems
        get() = (if (paging) buildFilteredItems(state.inwardJourneyItems.filterIsInstance<Item>()) else state.outwardJourneysItems.filterIsInstance<Item>()).groupBy { formatRailDate(it.departAt, true) }

}
