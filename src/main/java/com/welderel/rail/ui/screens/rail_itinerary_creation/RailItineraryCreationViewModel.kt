/*
 * Drives the itinerary step of a rail booking. With no stored itinerary response, it creates one
 * from the journeys and fares held in RailSettingsManager. Once a response exists, it reruns the
 * saved search and matches the earlier picks against the fresh results. Each public flow maps the
 * repository's DownloadResult emissions into UpdateItineraryState: EmptyResult becomes loading,
 * KeyedResult becomes an error, and ValuedResult is examined. Successful results overwrite the
 * shared selection state in RailSettingsManager. performRailInwardSearch completes a partial match
 * by merging a given outward match with inward search results.
 */
package com.welderel.rail.ui.screens.rail_itinerary_creation

import androidx.lifecycle.ViewModel
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.utils.common.utils.log.AppLog
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.profile.toTravelerInfo
import com.welderel.rail.data.entities.search_inward.RailSearchInwardRequest
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.RailSearchResultsResponse
import com.welderel.rail.data.entities.seat_preferences.request.CreateItineraryRequest
import com.welderel.rail.data.entities.seat_preferences.request.ItineraryRequest
import com.welderel.rail.data.entities.seat_preferences.response.ItineraryResponseNew
import com.welderel.rail.data.repositories.rail_itinerary.RailItineraryRepository
import com.welderel.rail.data.repositories.rail_search_results.RailSearchResultsRepository
import com.welderel.ui.views_compose.extensions.nullIfEmpty
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Holds no selection state of its own. Every read and write of journeys, tickets, session id and
 * responses goes through the injected RailSettingsManager.
 */
class RailItineraryCreationViewModel(
    private val searchResultsRepository: RailSearchResultsRepository,
    private val shoppingRepository: RailItineraryRepository,
    railManager: RailSettingsManager
) : ViewModel() {

    /**
     * Shared, mutable booking state. Both the create branch and the update branch write to it, so
     * later calls in this class see what earlier flows stored.
     */
    private val railSettingsManager = railManager

    /**
     * Each emitted state sets at most one of matchingResults, createItineraryResultNew, loading,
     * error or noResult. errorDescriptor comes with some error and noResult states but not all of
     * them. The type does not enforce this exclusivity; only the mapping code here produces it.
     */
    data class UpdateItineraryState(
        var matchingResults: RailSettingsManager.ItineraryUpdateMatchingResults? = null,
        var createItineraryResultNew: ItineraryResponseNew? = null,
        var loading: Boolean = false,
        var error: Boolean = false,
        var noResult: Boolean = false,
        val inwardSearch: Boolean = false,
        val errorDescriptor: ErrorDescriptor? = null
    )

    /**
     * The branch is chosen once, when the call is made. After a create succeeds and stores
     * itineraryResponse, any later call takes the refresh path instead.
     */
    fun createItineraryNew(): Flow<UpdateItineraryState> {
        return if (railSettingsManager.itineraryResponse != null) {
            runUpdateItineraryFlow()
        } else {
            // Builds the request purely from stored selections. A missing outward item is sent as
            // an empty item id, not rejected.
            shoppingRepository.createItinerary(
                railSettingsManager.sessionId,
                CreateItineraryRequest(
                    outwardJourney = ItineraryRequest(
                        itemId = railSettingsManager.outwardJourneyItem?.id ?: "",
                        faresIds = getTicketIds()
                    ),
                    inwardJourney = if ((railSettingsManager.inwardJourneyItem?.id
                            ?: "").isEmpty()
                    ) {
                        null
                    } else {
                        // The inward leg is sent only when the inward item id is non-empty. Its
                        // fare ids come straight from inwardTicket, without the bundle handling
                        // that getTicketIds applies to the outward leg.
                        ItineraryRequest(
                            itemId = railSettingsManager.inwardJourneyItem?.id ?: "",
                            faresIds = railSettingsManager.inwardTicket?.ids ?: listOf()
                        )
                    },
                    travelerInfo = railSettingsManager.settingsModel?.let {
                        // travelerInfo is null when settingsModel is null. lastName is the last
                        // space-separated token of driverName, so "Ann Lee Smith" gives "Smith"
                        // and a single-word name gives that word.
                        it.toTravelerInfo()?.copy(
                            email = railSettingsManager.settingsModel?.email,
                            bookingRef = railSettingsManager.settingsModel?.bookingRef,
                            lastName = railSettingsManager.settingsModel?.driverName?.split(" ")?.lastOrNull()
                        )
                    }
                )
            ).map { result ->
                when (result) {
                    is DownloadResult.KeyedResult -> UpdateItineraryState(
                        error = true
                    )

                    is DownloadResult.EmptyResult -> UpdateItineraryState(
                        loading = true
                    )

                    is DownloadResult.ValuedResult -> {
                        // A null payload is treated as a failure, with the result tag as the
                        // subtitle. A KeyedResult in this branch yields error without any
                        // errorDescriptor.
                        val data = result.payload as ItineraryResponseNew?
                        if (data == null) {
                            UpdateItineraryState(
                                error = true,
                                errorDescriptor = ErrorDescriptor(
                                    screen = "SeatPreferences",
                                    action = "CreateTrip",
                                    subtitle = result.tag ?: ""
                                )
                            )
                        } else {
                            // Storing the response makes isNewSearch return false and sends the
                            // next createItineraryNew call to runUpdateItineraryFlow.
                            railSettingsManager.itineraryResponse = data
                            UpdateItineraryState(createItineraryResultNew = data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Performs an inward search for rail search results based on the selected
     * outward journey item and ticket.
     */
    fun performRailInwardSearch(matching: RailSettingsManager.ItineraryUpdateMatchingResults?): Flow<UpdateItineraryState> {
        val outwardItem = railSettingsManager.outwardJourneyItem
        val outwardTicket = railSettingsManager.outwardTicket

        // Without both an outward item and an outward ticket there is nothing to search from. The
        // caller gets a single noResult state and no request is made.
        if (outwardItem == null || outwardTicket == null) {
            return flowOf(
                UpdateItineraryState(
                    noResult = true,
                    errorDescriptor = ErrorDescriptor(
                        screen = "SeatPreferences",
                        action = "RefreshTrip",
                        subtitle = "bundleNotMatch"
                    )
                )
            )
        }

        return searchResultsRepository.fetchInwardSearchResults(
            railSettingsManager.sessionId,
            RailSearchInwardRequest(
                outwardAlternativeIds = outwardTicket.ids,
                outwardJourneyId = outwardItem.id
            )
        ).map { result ->
            when (result) {
                is DownloadResult.KeyedResult -> UpdateItineraryState(
                    error = true,
                    errorDescriptor = ErrorDescriptor(
                        screen = "SeatPreferences",
                        action = "RefreshTrip",
                        subtitle = result.tag ?: ""
                    )
                )

                is DownloadResult.EmptyResult -> UpdateItineraryState(
                    loading = true
                )

                is DownloadResult.ValuedResult -> {
                    // buildMatchingResults also computes outward matches from the inward response,
                    // but only its inward item and ticket are used here. The outward part comes
                    // from the matching argument.
                    val inwardMatchingResults = buildMatchingResults(result)
                    // A null matching argument leaves combinedResults null, which falls into the
                    // noResult branch below.
                    val combinedResults = matching?.copy(
                        inwardJourneyItem = inwardMatchingResults.inwardJourneyItem,
                        inwardTicket = inwardMatchingResults.inwardTicket
                    )

                    if (combinedResults == null || !combinedResults.isComplete()) {
                        UpdateItineraryState(
                            noResult = true,
                            errorDescriptor = ErrorDescriptor(
                                screen = "SeatPreferences",
                                action = "RefreshTrip",
                                subtitle = "bundleNotMatch"
                            )
                        )
                    } else {
                        // Selection state is cleared before the combined match is written back.
                        // This reset passes false, unlike the plain reset() in the update flow.
                        railSettingsManager.reset(false)
                        railSettingsManager.updateInwardPagination(result)
                        railSettingsManager.outwardJourneyItem = combinedResults.outwardJourneyItem
                        railSettingsManager.outwardTicket = combinedResults.outwardTicket
                        railSettingsManager.inwardJourneyItem = combinedResults.inwardJourneyItem
                        railSettingsManager.inwardTicket = combinedResults.inwardTicket
                        // searchResponse is only updated when one is already stored. It keeps its
                        // outward data and takes the inward journeys from this response.
                        railSettingsManager.searchResponse = (railSettingsManager.searchResponse)?.copy(
                            inwardJourneys = (result.payload as RailSearchResultsResponse?)?.inwardJourneys,
                            inwardSearch = true
                        )
                        // The stored matchingResults and the emitted state carry the same combined
                        // object, so the UI and the manager agree.
                        railSettingsManager.matchingResults = combinedResults
                        AppLog.debug(
                            "RailShoppingRemoteDataSource",
                            "matchingResults $combinedResults"
                        )

                        UpdateItineraryState(
                            matchingResults = combinedResults
                        )
                    }
                }
            }
        }
    }

    /**
     * A missing saved search request throws while the flow is being built, that is, at the
     * createItineraryNew call, not during collection.
     */
    private fun runUpdateItineraryFlow(): Flow<UpdateItineraryState> {
        var searchRequest =
            railSettingsManager.searchRequest ?: throw RuntimeException(
                "Initial request not found"
            )

        // While results are loading, the search times are moved to bracket the chosen trains; see
        // adjustJourneyTimes.
        if (railSettingsManager.resultsLoading) {
            searchRequest = adjustJourneyTimes(searchRequest)
        }

        // A fresh session id is created before the fetch. Its value is captured so it can be
        // written back after reset() on success.
        railSettingsManager.generateSessionId()
        val flowId = railSettingsManager.sessionId
        return searchResultsRepository.fetchSearchResults(railSettingsManager.sessionId, searchRequest).map { result ->
            when (result) {
                is DownloadResult.KeyedResult -> UpdateItineraryState(
                    error = true,
                    errorDescriptor = ErrorDescriptor(
                        screen = "SeatPreferences",
                        action = "RefreshTrip",
                        subtitle = result.tag ?: ""
                    )
                )

                is DownloadResult.EmptyResult -> UpdateItineraryState(
                    loading = true
                )

                is DownloadResult.ValuedResult -> {
                    // A complete match replaces all stored selections, pagination, company policy
                    // and the search response with those from the new results.
                    val matchingResults = buildMatchingResults(result)
                    if (matchingResults.isComplete()) {
                        railSettingsManager.reset()
                        railSettingsManager.sessionId = flowId
                        railSettingsManager.updatePagination(result)
                        railSettingsManager.updateCompanyPolicy(result)
                        railSettingsManager.outwardJourneyItem =
                            matchingResults.outwardJourneyItem
                        railSettingsManager.outwardTicket = matchingResults.outwardTicket
                        railSettingsManager.inwardJourneyItem = matchingResults.inwardJourneyItem
                        railSettingsManager.inwardTicket = matchingResults.inwardTicket
                        railSettingsManager.searchResponse =
                            result.payload as RailSearchResultsResponse?
                        railSettingsManager.matchingResults = matchingResults
                        // priceUpdated is true only when the payload's ukFlow is true; a null
                        // payload or a null flag gives false.
                        railSettingsManager.priceUpdated =
                            (result.payload as RailSearchResultsResponse?)?.ukFlow == true
                        UpdateItineraryState(
                            matchingResults = matchingResults
                        )
                    } else {
                        // An incomplete match that the server marks as inwardSearch is passed on
                        // as partial. Only the outward pick and the response are stored, so
                        // performRailInwardSearch can then fetch the inward leg.
                        if ((result.payload as RailSearchResultsResponse?)?.inwardSearch == true) {
                            railSettingsManager.outwardJourneyItem =
                                matchingResults.outwardJourneyItem
                            railSettingsManager.outwardTicket = matchingResults.outwardTicket
                            railSettingsManager.searchResponse =
                                result.payload as RailSearchResultsResponse?
                            UpdateItineraryState(
                                matchingResults = matchingResults,
                                inwardSearch = true
                            )
                        } else {
                            // Any other incomplete match means the old picks could not be found in
                            // the new results.
                            UpdateItineraryState(
                                noResult = true,
                                errorDescriptor = ErrorDescriptor(
                                    screen = "SeatPreferences",
                                    action = "RefreshTrip",
                                    subtitle = "bundleNotMatch"
                                )
                            )
                        }
                    }
                }

                else -> throw RuntimeException("Unexpected state")
            }
        }
    }

    /**
     * For a bundled inward ticket, the outward fare comes from the inward ticket's outwardData.
     * The code uses the entry whose itemId equals the outward item id, otherwise the first entry's
     * fareId, otherwise "". For example, entries with item ids A and B and an outward item B give
     * B's fare. The result is always a single-element list in this case, possibly [""].
     */
    private fun getTicketIds(): List<String> {
        return if (railSettingsManager.inwardTicket?.bundle == true) {
            listOf(
                railSettingsManager.inwardTicket?.outwardData?.firstOrNull {
                    it.itemId == railSettingsManager.outwardJourneyItem?.id.orEmpty()
                }?.fareId ?: (railSettingsManager.inwardTicket?.outwardData?.firstOrNull()?.fareId)
                .orEmpty()
            )
        } else {
            // For an unbundled ticket, all outward ticket ids are sent, or an empty list when
            // there is no outward ticket.
            railSettingsManager.outwardTicket?.ids ?: listOf()
        }
    }

    /**
     * Rewrites each leg's searchDateTime from a selected train's times and leaves a null leg as
     * null. With ukInventory, the leg's type picks the source: outwardSelection or inwardSelection
     * for the outward leg, pendingOutward or pendingInward for the inward leg. Without it, the
     * current journey items are used.
     */
    private fun adjustJourneyTimes(result: RailSearchResultRequest): RailSearchResultRequest {
        val departDate = result.outwardJourney?.let {
            formatJourneyTime(
                item = if (railSettingsManager.ukInventory) {
                    if (it.type == "DepartsAfter") {
                        railSettingsManager.outwardSelection
                    } else {
                        railSettingsManager.inwardSelection
                    }
                } else {
                    railSettingsManager.outwardJourneyItem
                },
                type = it.type
            )
        }
        val arrivalDate = result.inwardJourney?.let {
            formatJourneyTime(
                item = if (railSettingsManager.ukInventory) {
                    if (it.type == "DepartsAfter") {
                        railSettingsManager.pendingOutward
                    } else {
                        railSettingsManager.pendingInward
                    }
                } else {
                    railSettingsManager.inwardJourneyItem
                },
                type = it.type
            )
        }

        return result.copy(
            outwardJourney = result.outwardJourney?.copy(searchDateTime = departDate.orEmpty()),
            inwardJourney = result.inwardJourney?.copy(searchDateTime = arrivalDate.orEmpty())
        )
    }

    /**
     * A null payload gives an empty match, and its incompleteness turns into noResult or a partial
     * state in the callers.
     */
    private fun buildMatchingResults(result: DownloadResult<*>): RailSettingsManager.ItineraryUpdateMatchingResults {
        val searchResponse = result.payload as RailSearchResultsResponse?
            ?: return RailSettingsManager.ItineraryUpdateMatchingResults()

        // The outward journey falls back to the first listed item when none matches the stored
        // one. The outward leg therefore resolves whenever results contain any item.
        val outwardItem = searchResponse.outwardJourneys?.items?.firstOrNull {
            it.matches(railSettingsManager.outwardJourneyItem)
        } ?: searchResponse.outwardJourneys?.items?.firstOrNull()

        // Ticket lookup order: a matching standard-class ticket, then a matching first-class
        // ticket, then the first standard-class ticket.
        val outwardTicket = outwardItem?.fares?.travelClass?.standard?.allTicketOptions?.firstOrNull { ticket ->
            ticket.matches(railSettingsManager.outwardTicket)
        } ?: outwardItem?.fares?.travelClass?.first?.allTicketOptions?.firstOrNull { ticket ->
            ticket.matches(railSettingsManager.outwardTicket)
        } ?: outwardItem?.fares?.travelClass?.standard?.allTicketOptions?.firstOrNull()

        // The inward leg has no fallback, so a train or ticket that cannot be matched stays null.
        val inwardItem = searchResponse.inwardJourneys?.items?.firstOrNull {
            it.matches(railSettingsManager.inwardJourneyItem)
        }

        val inwardTicket = inwardItem?.fares?.travelClass?.standard?.allTicketOptions?.firstOrNull { ticket ->
            ticket.matches(railSettingsManager.inwardTicket)
        } ?: inwardItem?.fares?.travelClass?.first?.allTicketOptions?.firstOrNull { ticket ->
            ticket.matches(railSettingsManager.inwardTicket)
        }

        // hasReturn is set only when the response type is exactly "Return".
        return RailSettingsManager.ItineraryUpdateMatchingResults(
            hasReturn = searchResponse.type == "Return",
            outwardJourneyItem = outwardItem,
            outwardTicket = outwardTicket,
            inwardJourneyItem = inwardItem,
            inwardTicket = inwardTicket
        )
    }

    /**
     * Formats the journey time based on the provided type and item, shifted by one minute.
     *
     * @param item The journey item containing departure and arrival times.
     * @param type The type of journey time (departure or arrival).
     * @return A formatted string representing the journey time.
     */
    fun formatJourneyTime(item: Item?, type: String): String {
        // "DepartsAfter" reads departAt; any other type reads arriveAt.
        val time = if (type == "DepartsAfter") {
            item?.departAt
        } else {
            item?.arriveAt
        }
        // The same ISO date-time pattern is used to parse and to format, so the output has the
        // same shape as the input.
        val formatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_TIME)
        val date = formatter.parse(time)
        // The search window is widened by one minute so the chosen train falls inside it. A
        // departure at 10:30 becomes 10:29 and an arrival at 12:00 becomes 12:01.
        val fixDate = if (type == "DepartsAfter") {
            //minus 1 minute from departure date
            Date(date.time - 60000)
        } else {
            //plus 1 minute from arrival date
            Date(date.time + 60000)
        }
        val format = formatter.format(fixDate)
        return format
    }

    /**
     * Returns null when settingsModel is null. Otherwise each field passes through nullIfEmpty
     * before being paired.
     */
    fun getLocationPair(): Pair<String?, String?>? {
        return railSettingsManager.settingsModel?.let {
            Pair(it.phoneNumber.nullIfEmpty(), it.address.nullIfEmpty())
        }
    }

    /**
     * True until a create succeeds and stores an itinerary response.
     */
    fun isNewSearch(): Boolean {
        return railSettingsManager.itineraryResponse == null
    }

    /**
     * Only checks for a stored inward ticket; it does not check whether the inward journey item is
     * set.
     */
    fun hasInwardTicket(): Boolean {
        return railSettingsManager.inwardTicket != null
    }
}
