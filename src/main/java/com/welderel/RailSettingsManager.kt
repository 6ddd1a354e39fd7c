/*
 * Keeps the rail booking flow's state in memory in one process-wide instance on top of
 * PreferencesStore. Only the recent-station history and the age choice are written to preferences.
 * Search responses arrive as DownloadResult payloads and feed the pagination cursors, currency and
 * policy. Journey selections go through matchingResults while it is set and through private
 * backing fields otherwise. reset clears the flow between bookings, and logout drops traveler data
 * and wipes the local databases on a background coroutine.
 */
package com.welderel

import android.content.Context

import beldezo.cdrcompose.cdr.data.local.CdrDatabase

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galletix.model.ModelsHub
import com.utils.common.app.PreferencesStore
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.common.Inventory
import com.welderel.model.CarBookingDetails
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.newsearch.view.RailProfileProvider
import com.welderel.rail.data.entities.booking.response.RailBookingResponse
import com.welderel.rail.data.entities.profile.TravelerInfo
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.data.entities.search_results.response.ComfortClass
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Journey
import com.welderel.rail.data.entities.booking.request.SeatGroupSelection
import com.welderel.rail.data.entities.search_results.response.Policy
import com.welderel.rail.data.entities.search_results.response.RailSearchResultsResponse
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.EuSeatPreferencesStatus
import com.welderel.rail.data.entities.seat_preferences.request.UpdateSeatPreferencesRequest
import com.welderel.rail.data.entities.seat_preferences.response.DeliveryOption
import com.welderel.rail.data.entities.seat_preferences.response.ItineraryResponseNew
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDatabase
import com.welderel.rail.ui.views.rail_age_picker.AgeItem
import com.welderel.rail.ui.views.rail_selection.RailDocumentItem

import dagger.hilt.EntryPoints

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Manager for storing and retrieving rail settings.
 */
class RailSettingsManager private constructor(
    context: Context
): PreferencesStore(context) {
    companion object {
        /**
         * Volatile makes the write inside the synchronized block visible to the unlocked first
         * null check in getInstance.
         */
        @Volatile
        private var instance : RailSettingsManager? = null

        /**
         * Double-checked locking: only the first caller to find instance null builds it under the
         * class lock. Later calls skip the lock.
         */
        fun getInstance(context: Context): RailSettingsManager {
            if (instance == null) {
                synchronized(RailSettingsManager::class.java) {
                    if (instance == null) {
                        // The context from the first call is kept for the instance's lifetime, and
                        // contexts passed to later calls are ignored.
                        instance = RailSettingsManager(context)
                    }
                }
            }
            return instance ?: RailSettingsManager(context)
        }
    }

    /**
     * Subclassing TypeToken keeps the generic List<RailStation> type at runtime, so getList can
     * deserialize elements as RailStation.
     */
    private class RailStationListType : TypeToken<List<RailStation>>()

    var selectedJourneys: List<String>? = null
        private set

    /**
     * A new journey selection drops the age confirmation, so saveAge has to run again before
     * ageConfirmed reads true.
     */
    fun updateSelectedJourneys(data: List<String>) {
        ageConfirmed = null
        selectedJourneys = data
    }

    var travelerInfo: TravelerInfo? = null
    /**
     * Written only by saveAge, and set back to null by updateSelectedJourneys and reset.
     */
    var ageConfirmed: Boolean? = null
        private set
    var ageItem: AgeItem? = null
        private set

    var outwardDate: String? = null

    var inwardDate: String? = null

    var deliveryOption: DeliveryOption? = null

    var reference: String? = null

    var searchText: String? = null

    /**
     * True by default and after reset, and false only after setInventory is given a non-GB
     * inventory.
     */
    var ukInventory = true
        private set

    var currencyCode: String? = null

    var sessionId: String? = null

    var settingsModel: CarBookingDetails? = null

    // BOOK train journey

    var selectedStation: RailStation? = null

    var selectionItem: RailDocumentItem? = null

    var roundTrip = false

    /**
     * Written only through setRailSearchResult. reset does not clear it, so the last request
     * survives between bookings.
     */
    var searchRequest: RailSearchResultRequest? = null
        private set

    fun getRailSearchResult(): RailSearchResultRequest? {
        return searchRequest
    }

    fun setRailSearchResult(railSearchResult: RailSearchResultRequest) {
        searchRequest = railSearchResult
    }

    //RESULTS

    var outwardNextPage: String? = null
        private set
    var outwardPrevPage: String? = null
        private set

    var inwardNextPage: String? = null
        private set
    var inwardPrevPage: String? = null
        private set

    var companyDisplayName: String?= null
        private set

    var policy: Policy? = null
        private set

    var priceUpdated: Boolean = false

    /**
     * Whether the departure station offers ticket collection, set by the search and by the
     * checkout's station lookup; null until either has run.
     */
    var isReviewed: Boolean? = null

    // ==================== Journey Search Flow State ====================

    /**
     * Last search response; kept by [reset] when requested.
     */
    var searchResponse: RailSearchResultsResponse? = null

    /**
     * Matching results for the itinerary update.
     */
    data class ItineraryUpdateMatchingResults(
        val hasReturn: Boolean = false,
        var outwardJourneyItem: Item? = null,
        var outwardTicket: Ticket? = null,
        var inwardJourneyItem: Item? = null,
        var inwardTicket: Ticket? = null
    ) {
        /**
         * Check if all required selections are made
         */
        fun isComplete(): Boolean {
            // A one-way trip is complete with two selections, the outward item and ticket. A
            // return trip needs all four.
            return if (hasReturn) {
                outwardJourneyItem != null && outwardTicket != null &&
                inwardJourneyItem != null && inwardTicket != null
            } else {
                outwardJourneyItem != null && outwardTicket != null
            }
        }
    }

    /**
     * Stored matching results; while set, the journey selections below are read from and written to it.
     */
    var matchingResults: ItineraryUpdateMatchingResults? = null

    // BOOKING

    var itineraryResponse: ItineraryResponseNew? = null

    var seatPreferencesRequest: UpdateSeatPreferencesRequest? = null

    var seatPreferences: Map<String, String?>? = null

    var euSeatPreferencesStatus: EuSeatPreferencesStatus? = null

    var newSearchModel: LoyaltyData? = null

    /**
     * Booking response.
     */
    var bookingResponse: RailBookingResponse? = null

    /**
     * reset leaves this flag unchanged, so whoever sets it must also clear it.
     */
    var bookingCompleted: Boolean = false

    /**
     * These backing fields hold the journey selections while matchingResults is null, and the
     * setters below keep them in step with it.
     */
    private var outwardJourneyItemValue: Item? = null

    private var outwardTicketValue: Ticket? = null

    private var inwardJourneyItemValue: Item? = null

    private var inwardTicketValue: Ticket? = null

    /**
     * While matchingResults is non-null, the getter returns its field even when that field is
     * null, hiding any backing value. The setter writes both copies, so the backing value is
     * current once matchingResults is dropped.
     */
    var outwardJourneyItem: Item?
        get() {
            val results = matchingResults
            return if (results != null) results.outwardJourneyItem else outwardJourneyItemValue
        }
        set(value) {
            matchingResults?.outwardJourneyItem = value
            outwardJourneyItemValue = value
        }

    var outwardTicket: Ticket?
        get() {
            val results = matchingResults
            return if (results != null) results.outwardTicket else outwardTicketValue
        }
        set(value) {
            matchingResults?.outwardTicket = value
            outwardTicketValue = value
        }

    var inwardJourneyItem: Item?
        get() {
            val results = matchingResults
            return if (results != null) results.inwardJourneyItem else inwardJourneyItemValue
        }
        set(value) {
            matchingResults?.inwardJourneyItem = value
            inwardJourneyItemValue = value
        }

    var inwardTicket: Ticket?
        get() {
            val results = matchingResults
            return if (results != null) results.inwardTicket else inwardTicketValue
        }
        set(value) {
            matchingResults?.inwardTicket = value
            inwardTicketValue = value
        }

    var outwardComfortClasses: List<ComfortClass>? = null

    var inwardComfortClasses: List<ComfortClass>? = null

    /**
     * Get last saved search stations
     */

    val lastSearchedStation: RailStation?
        get() {
          // setLastSearchedTrainSearch inserts at index 0, so the first entry is the most recent
          // search. The result is null when the stored history is missing or empty.
          return getLastSearchedStations()?.firstOrNull()
        }

    private fun removeCoupledSearches(list: MutableList<RailStation>?, search: RailStation) {
        // Matches by RailStation equality, so this removes every earlier copy of the station.
        list?.removeIf { it == search }
    }

    /**
     * Save last searched train station
     */
    fun setLastSearchedTrainSearch(trainStation: RailStation, addToFirst: Boolean = true) {
        // Choosing a new station makes old selections, comfort classes, alternatives and fares
        // stale. matchingResults is not touched here.
        clearJourneySelections()
        val list = getLastSearchedStations() ?: mutableListOf()

        // Removing the station first means it appears only once after being re-added at the front.
        removeCoupledSearches(list, trainStation)

        if (addToFirst) {
            list.add(0, trainStation)
        } else {
            // The station was already removed above, so when addToFirst is false the call only
            // re-saves the history without it.
            list.removeIf { it == trainStation }
        }

        // list can grow dynamically as long as not larger then 10 stations
        if (list.size > 10) {
            list.removeLast()
        }

        // The key ends with the traveler GUID, falling back to the user's externalId, so each
        // traveler has their own history. If both are null, the template writes "null" into the
        // key.
        putObject("KEY_LAST_SEARCHED_TRAIN_STATIONS${travelerInfo?.travelerGuids?.travelerGuid ?: ModelsHub.getInstance().userLiveData.value?.externalId}", list)
    }

    fun getLastSearchedStations(): MutableList<RailStation>? {
        // The safe cast returns null instead of throwing when getList yields anything other than a
        // MutableList.
        return getList("KEY_LAST_SEARCHED_TRAIN_STATIONS${travelerInfo?.travelerGuids?.travelerGuid ?: ModelsHub.getInstance().userLiveData.value?.externalId}", RailStationListType().type) as? MutableList<RailStation>
    }

    fun saveAge(ageConfirmed: Boolean, ageItem: AgeItem, age: Int) {
        // The in-memory fields are set before the preferences writes. If persisting throws, the
        // exception is swallowed and ageItem and ageConfirmed still hold the new values.
        try {
            this.ageItem = ageItem
            this.ageConfirmed = ageConfirmed
            prefs?.edit()?.putInt("KEY_AGE", age)?.apply()
            prefs?.edit()?.putString("KEY_AGE_OBJECT", ageItem.toJson())?.apply()
        } catch (e: Exception) {
            // saving the age is best effort
        }
    }

    /**
     * Resolve the AgeItem from available sources in order:
     * 1. In-memory value (ageItem)
     * 2. TravelerInfo.toAge() (saved profile data)
     * 3. Persisted AgeItem object from SharedPreferences
     * 4. Default adult AgeItem fallback
     */
    fun resolveAgeItem(): AgeItem {
        ageItem?.let { return it }

        travelerInfo?.toAge()?.let { return it }

        // Malformed stored JSON is caught and treated as no stored value, so the lookup falls
        // through to the adult default.
        val ageJson = prefs.getString("KEY_AGE_OBJECT", null)
        val storedAgeItem = try {
            ageJson?.let {
                Gson().fromJson(it, AgeItem::class.java)
            }
        } catch (e: Exception) {
            null
        }

        if (storedAgeItem != null) return storedAgeItem

        return AgeItem(
            com.galletix.cwttogo.R.string.rail_age_adult_not_atoc,
            30,
            60
        )
    }

    fun getInwardTotalPrice(): Double {
        // Adds the prices of all selected inward comfort classes, counting a null price as zero.
        // Example: prices 12.5 and null give 12.5, and a null list gives 0.0.
        return inwardComfortClasses?.sumOf { it.price ?: 0.0 } ?: 0.0
    }

    fun getOutwardTotalPrice(): Double {
        // Works the same way as the inward total, over the outward comfort classes.
        return outwardComfortClasses?.sumOf { it.price ?: 0.0 } ?: 0.0
    }

    fun hasGbInventory(): Boolean {
        val codes = selectedJourneys
        // With no journey codes selected, GB inventory is assumed. Otherwise the result is true
        // only when the GB code is among the selected codes.
        if (codes.isNullOrEmpty()) return true
        return Inventory.GB.code in codes
    }

    fun setInventory(flow: Inventory) {
        ukInventory = flow == Inventory.GB
    }

    /**
     * Takes the currency of the first standard class ticket, falling back to the first first class ticket.
     */
    fun updateCurrency(results: DownloadResult<*>) {
        // The payload must be null or a RailSearchResultsResponse, since the unsafe cast throws on
        // any other type. A null payload or an empty path sets currencyCode to null.
        currencyCode = (results.payload as RailSearchResultsResponse?)?.outwardJourneys?.items?.firstOrNull()?.fares?.travelClass?.standard?.allTicketOptions?.firstOrNull()?.currencyCode ?:
                (results.payload as RailSearchResultsResponse?)?.outwardJourneys?.items?.firstOrNull()?.fares?.travelClass?.first?.allTicketOptions?.firstOrNull()?.currencyCode
    }

    /**
     * Updates only the inward cursors and leaves the outward ones unchanged. A null payload clears
     * both inward cursors.
     */
    fun updateInwardPagination(results: DownloadResult<*>) {
        inwardNextPage = (results.payload as RailSearchResultsResponse?)?.inwardJourneys?.pagination?.next
        inwardPrevPage = (results.payload as RailSearchResultsResponse?)?.inwardJourneys?.pagination?.previous
    }

    /**
     * Replaces all four cursors from one response, so a response without a direction's pagination
     * clears that direction's cursors.
     */
    fun updatePagination(results: DownloadResult<*>) {
        outwardNextPage = (results.payload as RailSearchResultsResponse?)?.outwardJourneys?.pagination?.next
        outwardPrevPage = (results.payload as RailSearchResultsResponse?)?.outwardJourneys?.pagination?.previous
        inwardNextPage = (results.payload as RailSearchResultsResponse?)?.inwardJourneys?.pagination?.next
        inwardPrevPage = (results.payload as RailSearchResultsResponse?)?.inwardJourneys?.pagination?.previous
    }

    /**
     * Both values are overwritten together. A null payload clears them.
     */
    fun updateCompanyPolicy(results: DownloadResult<*>) {
        companyDisplayName = (results.payload as RailSearchResultsResponse?)?.companyDisplayName
        policy = (results.payload as RailSearchResultsResponse?)?.policy
    }

    fun generateSessionId() {
        // Each call replaces the id with a fresh random UUID, and reset sets it back to null.
        sessionId = UUID.randomUUID().toString()
    }

    /**
     * Clear journey selection state; the matching results are left untouched
     */
    private fun clearJourneySelections() {
        // These lines write the backing fields directly rather than using the property setters.
        // Any set matchingResults keeps its selections, and the getters keep returning them.
        outwardJourneyItemValue = null
        outwardTicketValue = null
        inwardJourneyItemValue = null
        inwardTicketValue = null
        outwardComfortClasses = null
        inwardComfortClasses = null
        journeyAlternatives = null
        fareMap = null
    }

    // ==================== Journey Alternatives Flow ====================

    var journeyAlternatives: List<SeatGroupSelection>? = null

    var fareMap: Map<String, List<com.welderel.rail.data.entities.seat_preferences.response.Extra>?>? = null

    var resultsLoading: Boolean = false

    var flexibleDates: Boolean = false

    var onlyDirect: Boolean = false

    var outwardSelection: Item? = null

    var inwardSelection: Item? = null

    var pendingOutward: Item? = null

    var pendingInward: Item? = null

    /**
     * Resets the booking flow state; the search response is kept unless [clearSearchResponse] is set.
     */
    fun reset(clearSearchResponse: Boolean = true) {
        // Pagination
        outwardNextPage = null
        // The flow state is cleared here, but travelerInfo, ageItem, selectedJourneys,
        // searchRequest, selectedStation, roundTrip, searchText, settingsModel, newSearchModel,
        // isReviewed and bookingCompleted keep their values.
        outwardPrevPage = null
        inwardNextPage = null
        inwardPrevPage = null

        // Booking state
        itineraryResponse = null
        seatPreferencesRequest = null
        seatPreferences = null
        euSeatPreferencesStatus = null
        bookingResponse = null

        // Journey selection
        outwardJourneyItemValue = null
        outwardTicketValue = null
        inwardJourneyItemValue = null
        inwardTicketValue = null
        outwardComfortClasses = null
        inwardComfortClasses = null
        journeyAlternatives = null
        fareMap = null
        resultsLoading = false
        flexibleDates = false
        onlyDirect = false
        outwardSelection = null
        inwardSelection = null
        pendingOutward = null
        pendingInward = null
        // Both matchingResults and the backing fields are nulled, so all four journey getters
        // return null after reset.
        matchingResults = null
        // Passing false keeps the last search response, for example to return to the results
        // without searching again.
        if (clearSearchResponse) {
            searchResponse = null
        }

        // Search
        outwardDate = null
        inwardDate = null
        deliveryOption = null
        reference = null
        ageConfirmed = null
        ukInventory = true
        priceUpdated = false
        currencyCode = null
        sessionId = null
        selectionItem = null

        // Policy and company
        policy = null
        companyDisplayName = null
    }

    /**
     * Log out of Rail feature
     */
    fun logout() {
        // The in-memory fields are cleared before the method returns, but the profile and database
        // clearing runs later on a standalone IO coroutine. Any exception it throws is not handled
        // here.
        travelerInfo = null
        selectionItem = null
        ageItem = null
        CoroutineScope(Dispatchers.IO).launch {
            EntryPoints.get(context, RailProfileProvider::class.java).getRailProfile().clearSeatPreferences()
            CdrDatabase.getDatabase(context).clearAllTables()
            RailTicketsDatabase.getDatabase(context).clearAllTables()
        }
    }
}
