/*
 * Keeps the state of a traveler-arranger list screen: the loaded travelers as cards, paging in
 * steps of 25, category filters, name sorting, local and server search, and monitor toggling.
 * Loading starts in fetchListOfTravelers, which restores a saved state or collects the repository
 * flow; a successful response becomes cards through setResponse and toCardItems, then a trip
 * download fills each card's upcoming-trip row and resetFilters republishes the list. Filters and
 * sorts rewrite the state's cardItems from the full list kept in fullCardItemsDefault, and
 * getDisplayedCards cuts that list into pages and adds action cards. Most methods change the
 * current state object in place and then post it again, so observers get the same instance back.
 */
package com.welderel.telnetia.optimization.ui_update.viewmodels

import android.graphics.Typeface
import android.text.style.StyleSpan

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.toUpperCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.app.SettingsManager
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.customviews.SpanRowText
import com.welderel.telnetia.model.Arrangee
import com.welderel.telnetia.model.TAResponse
import com.welderel.telnetia.optimization.UiStateHolder
import com.welderel.telnetia.optimization.data.TravelersRepository
import com.welderel.telnetia.optimization.ui_update.TAFilterBy
import com.welderel.telnetia.optimization.ui_update.TAFilterRow
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import com.welderel.telnetia.optimization.ui_update.views.TravelersListState
import com.welderel.telnetia.optimization.ui_update.views.TypeCardItem
import com.welderel.telnetia.optimization.ui_update.views.entitties.PagedQuery
import com.welderel.tripsapi.TripsApiResponse
import com.welderel.tripsapi.TripsApiCallback
import com.welderel.tripsapi.UpcomingTripsManager
import com.welderel.tripsapi.TripsApiDownloader
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR
import com.welderel.tripsapi.model.logic.ArrangeeTrips
import com.welderel.tripsapi.scheme.AirSegment
import com.welderel.tripsapi.scheme.Trip
import com.welderel.tripsapi.uiadapters.TripsUiAdapter

import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * View model behind the traveler list; every list read starts from stateLiveData, and the private
 * category lists and currentCards are snapshots that updateCardLists and applyFilters rebuild from
 * it.
 */
class TAViewModel(private val travelersRepository: TravelersRepository) : ViewModel() {
    /**
     * Holds one TravelersListState; methods change its fields in place and re-post it, so the
     * value seen here is the one other methods have just changed.
     */
    private val stateLiveData: MutableLiveData<TravelersListState> =
        MutableLiveData<TravelersListState>()
    val stateLive: LiveData<TravelersListState> = stateLiveData

    /**
     * Zero-based page index; getDisplayedCards shows pageCount * 25 + 25 cards, so index 0 shows
     * 25 and index 2 shows 75.
     */
    fun getPageCount() = pageCount.value

    fun incrementPage() {
        // Moves one page on; nothing checks the list size here, and hasMoreToShow decides whether
        // a ShowMore card appears.
        pageCount.value++
    }

    private val pageCount: MutableState<Int> = mutableStateOf(0)

    /**
     * After a search selection the list shows again from its first page.
     */
    fun onArrangeeSelected() {
        pageCount.value = 0
    }

    /**
     * The running local or server search; it is cancelled before each new search and by
     * prepareSearch so old results are not posted after new ones.
     */
    private var searchJob: Job? = null


    /**
     * Builds the list the screen shows: up to the current page end of cardItems plus trailing
     * action cards, in the order ShowMore, ResetFilter, then EndOfMaximumToShow. Example: with 60
     * cards and page 0 it returns cards 0..24 and a ShowMore card; at page 2 the end would be 75,
     * which is not below 60, so all 60 cards are shown without ShowMore.
     */
    fun getDisplayedCards(): List<TravelerCardItem>? {
        var pagedList = stateLive.value?.cardItems?.toMutableList()
        if (hasMoreToShow()) {
            // subList can only run when hasMoreToShow found more cards than the page end, so the
            // end index stays within the list.
            pagedList = stateLive.value?.cardItems?.subList(
                0,
                pageCount.value * 25 + 25
            )?.toMutableList()
            // Action cards carry an empty Arrangee because only their typeCardItem matters to the
            // list.
            pagedList?.add(
                TravelerCardItem(
                    arrangee = Arrangee(),
                    typeCardItem = TypeCardItem.ShowMore
                )
            )
        }
        if (isFilterNonDefault()) {
            pagedList?.add(
                TravelerCardItem(
                    arrangee = Arrangee(),
                    typeCardItem = TypeCardItem.ResetFilter
                )
            )
        }
        if (shouldShowMaxNotice()) {
            pagedList?.add(
                TravelerCardItem(
                    arrangee = Arrangee(),
                    typeCardItem = TypeCardItem.EndOfMaximumToShow
                )
            )
        }
        // Returns a read-only copy so callers cannot change the list that was built here.
        return pagedList?.toList()
    }

    /**
     * The maximum notice needs all of: totalCount of at least 200, more than 25 cards in the full
     * list, the default filter, the last page reached, and no single traveler selected. Example:
     * totalCount 250, 40 cards, default filter, page 1 (end 50) and no selection gives true.
     */
    fun shouldShowMaxNotice(): Boolean {
        if (hasEnoughMonitored()) {
            if (stateLiveData.value?.fullCardItemsDefault != null) {
                if (stateLive.value?.fullCardItemsDefault?.size!! > 25 && (!isFilterNonDefault()
                            && !hasMoreToShow()
                            && hasNoSelectedTraveler()
                            )
                ) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Uses >= 200, while getTravelersByQuery asks the server only when totalCount is above 200, so
     * a count of exactly 200 passes here but is searched only locally.
     */
    fun hasEnoughMonitored(): Boolean {
        return stateLiveData.value?.run {
            totalCount >= 200
        } ?: false
    }

    /**
     * Only the last selected row counts: if it is DEFAULT, or no row is selected at all
     * (lastOrNull gives null, which differs from DEFAULT), the result depends on that row. With no
     * stored rows it is false.
     */
    fun isFilterNonDefault(): Boolean {
        if( selectedFilters.isNotEmpty()){
            val selectedItems=selectedFilters.filter { it.isSelected }
            return !(selectedItems.lastOrNull()?.type==TAFilterBy.DEFAULT)
        }
        return false
    }

    /**
     * Clears the selection and puts the first displayed card at the head of the full list, then
     * shows the whole full list again.
     */
    fun moveFirstToTop() {
        stateLiveData.value?.selectedTraveler = null
        val list = stateLiveData.value?.cardItems
        if (list != null) {
            // Removing before re-adding keeps the card from appearing twice in the full list.
            stateLiveData.value?.fullCardItemsDefault?.remove(list[0])
            stateLiveData.value?.fullCardItemsDefault?.add(0,list[0])
            // cardItems is assigned the same list object as fullCardItemsDefault, so later
            // in-place changes to one show in the other.
            stateLiveData.value?.cardItems = stateLiveData.value?.fullCardItemsDefault
            stateLiveData.postValue(stateLiveData.value)
        }
    }

    /**
     * True when cardItems holds more cards than the current page end; false when there is no state
     * or no cardItems.
     */
    fun hasMoreToShow(): Boolean {
        return stateLiveData.value?.cardItems?.run {
            size > (pageCount.value * 25 + 25)
        } ?: false
    }

    fun hasNoSelectedTraveler() = stateLiveData.value?.selectedTraveler == null

    /**
     * Replaces the state with a fresh one, dropping loaded cards and selection.
     */
    fun clearState() {
        stateLiveData.value = TravelersListState()
    }

    /**
     * Category snapshots built by updateCardLists from fullCardItemsDefault; each is replaced as a
     * whole on every rebuild.
     */
    private var favouriteCards: ArrayList<TravelerCardItem>? = null
    private var vipCards: List<TravelerCardItem>? = null
    private var onTripCards: List<TravelerCardItem>? = null
    private var upcomingCards: List<TravelerCardItem>? = null
    private var baseCards: List<TravelerCardItem>? = null

    /**
     * Result of the latest applyFilters run; resetCurrentCards copies it into the state.
     */
    private var currentCards: List<TravelerCardItem>? = null

    val sortByLiveData = MutableLiveData<TASortBy>()

    /**
     * Starts with a DEFAULT row so observers see the all-travelers filter before any choice is
     * made.
     */
    val filterLive: MutableLiveData<TAFilterRow?> =
        MutableLiveData<TAFilterRow?>(TAFilterRow(TAFilterBy.DEFAULT))
    /**
     * Filter rows last applied or built; isFilterNonDefault reads it and getSelectedFilters hands
     * it out by reference.
     */
    private var selectedFilters:ArrayList<TAFilterRow> = arrayListOf()

    /**
     * Number of cards left after the last applyFilters run.
     */
    private val filterCountState = MutableStateFlow(0)
    val filterCountFlowState: StateFlow<Int>
        get() = filterCountState
    /**
     * Each read calls asLiveData again, so each read gives a separate LiveData over the same flow.
     */
    val filterCountLive: LiveData<Int>
        get() = filterCountFlowState.asLiveData()

    /**
     * Returns the stored list itself, so removing from it changes favouriteCards.
     */
    val favourites: ArrayList<TravelerCardItem>?
        get() = favouriteCards
    val queryResults = MutableLiveData<ReactiveResponseWrapper<*>>()

    /**
     * Every category list is taken from fullCardItemsDefault; updateBase copies that reference as
     * the base for applyFilters.
     */
    private fun updateCardLists() {
        updateFavourites()
        updateVip()
        updateOnTrip()
        updateUpcoming()
        updateBase()
    }

    /**
     * Posts the new sort only when its label differs, compared upper-cased with the current
     * locale, so equal sorts do not trigger observers again; two null labels count as equal and
     * post nothing.
     */
    private fun applySortBy(sortBy: TASortBy?) {
        val label = sortBy?.label?.let {
            it.toUpperCase(LocaleList.current)
        }
        val currentLabel = sortByLiveData.value?.label?.let {
            it.toUpperCase(LocaleList.current)
        }
        if (!label.equals(currentLabel)) {
            sortByLiveData.postValue(sortBy)
        }
    }

    /**
     * The three sort methods replace cardItems with the repository's sorted result and re-post the
     * state; they sort what is displayed, not the full list.
     */
    private fun sortTravelersDefault() {
        stateLiveData.value?.cardItems =
            travelersRepository.sortTravelers(stateLiveData.value?.cardItems)
        stateLiveData.postValue(stateLiveData.value)
    }

    private fun sortTravelersByFirstName() {
        stateLiveData.value?.cardItems =
            travelersRepository.sortByFirstName(stateLiveData.value?.cardItems)
        stateLiveData.postValue(stateLiveData.value)
    }

    private fun sortTravelersByLastName() {
        stateLiveData.value?.cardItems =
            travelersRepository.sortByLastName(stateLiveData.value?.cardItems)
        stateLiveData.postValue(stateLiveData.value)
    }

    /**
     * Applies each selected row in order, narrowing currentCards from baseCards; a DEFAULT or
     * other row sets it back to the whole base list, dropping narrowing done by earlier rows.
     * Example: selected FAVOURITES then VIP keeps monitored VIP cards, while FAVOURITES then
     * DEFAULT keeps every base card. Returns and publishes the remaining count, 0 when there is no
     * base list.
     */
    fun applyFilters(filterList: List<TAFilterRow>?): Int {
        // Starting from baseCards means a call never builds on the result of an earlier call; call
        // updateCardLists first, through a buildFilterRows method, so the base is current.
        currentCards = baseCards
        if(filterList!=null){
            val selectedFilterList=
                filterList.filter { it.isSelected }
            for(filter in selectedFilterList){
                when (filter.type ) {
                    TAFilterBy.FAVOURITES ->{
                        currentCards = currentCards?.filter {
                            it.arrangee.isMonitored
                        }
                    }
                    TAFilterBy.ON_TRIP ->{
                        currentCards = currentCards?.filter {
                            // The on-trip and upcoming filters test getActive as true or false; a
                            // card with no trip row passes neither.
                            it.bookRowUpcoming?.getActive == true
                        }
                    }
                    TAFilterBy.UPCOMING_TRIP ->{
                        currentCards = currentCards?.filter {
                            it.bookRowUpcoming?.getActive == false
                        }
                    }
                    TAFilterBy.VIP ->{
                        currentCards = currentCards?.filter {
                            it.arrangee.isVIP
                        }
                    }
                    TAFilterBy.DEFAULT ->{
                        currentCards = baseCards
                    }
                    else ->{
                        currentCards = baseCards
                    }
                }

            }
        }

        filterCountState.value = currentCards?.size ?: 0
        return currentCards?.size ?: 0
    }

    /**
     * Copies the filter result into the displayed list without posting; the caller's sort step or
     * a later post makes it visible.
     */
    fun resetCurrentCards(){
        stateLiveData.value?.cardItems=currentCards
    }

    /**
     * The order here is the order the sort options are offered in.
     */
    fun buildSortOptions(): ArrayList<TASortBy> {
        val list = ArrayList<TASortBy>()
        list.add(TASortBy.DEFAULT)
        list.add(TASortBy.FIRST_NAME)
        list.add(TASortBy.LAST_NAME)
        return list
    }

    /**
     * Builds the five filter rows with fresh counts, each formatted with its count and the total
     * count (for example 30 favourites out of 250), enabled only when its count is above 0. Unlike
     * buildFilterRows it marks the ALL row with an extra true flag and stores the rows as
     * selectedFilters, which is how the filter is reset to default.
     */
    fun buildFilterRowsDefault(): ArrayList<TAFilterRow> {
        // Category lists are rebuilt first so the counts match the current full list.
        updateCardLists()
        val list = ArrayList<TAFilterRow>()

        val allSize = baseCards?.size ?: 0
        val totalCount = stateLive.value?.totalCount
        list.add(
            TAFilterRow(
                TAFilterBy.DEFAULT, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_ALL,
                    allSize, totalCount
                ), allSize, allSize > 0, true
            )
        )

        val favouritesSize = favouriteCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.FAVOURITES, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_favourite,
                    favouritesSize, totalCount
                ), favouritesSize, favouritesSize > 0
            )
        )

        val onTripSize = onTripCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.ON_TRIP, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_on_trip,
                    onTripSize, totalCount
                ), onTripSize, onTripSize > 0
            )
        )

        val upcomingTripSize = upcomingCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.UPCOMING_TRIP, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_upcoming_trip,
                    upcomingTripSize, totalCount
                ), upcomingTripSize, upcomingTripSize > 0
            )
        )

        val vipSize = vipCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.VIP, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_VIP,
                    vipSize, totalCount
                ), vipSize, vipSize > 0
            )
        )
        selectedFilters = list
        return list
    }

    /**
     * Stores and returns the full-list reference itself, so filters read the same list object the
     * state holds.
     */
    private fun updateBase(): List<TravelerCardItem>? {
        baseCards = stateLiveData.value?.fullCardItemsDefault
        return baseCards
    }

    /**
     * The favourites category is the monitored travelers of the full list.
     */
    private fun updateFavourites() {
        favouriteCards = stateLiveData.value?.fullCardItemsDefault?.filter { item ->
            item.arrangee.isMonitored
        } as ArrayList<TravelerCardItem>
    }

    private fun updateOnTrip() {
        // On-trip and upcoming split the full list by the trip row's getActive flag; cards whose
        // row gives null fall in neither.
        onTripCards = stateLiveData.value?.fullCardItemsDefault?.filter { it.bookRowUpcoming?.getActive == true }
    }

    private fun updateUpcoming() {
        upcomingCards = stateLiveData.value?.fullCardItemsDefault?.filter { it.bookRowUpcoming?.getActive == false }
    }

    private fun updateVip() {
        vipCards = stateLiveData.value?.fullCardItemsDefault?.filter { item -> item.arrangee.isVIP }
    }

    /**
     * Shows only the updated traveler. If a card with the same travelerId is in the full list,
     * those cards are shown right away; if not, a new card is built for this traveler and its
     * trips are downloaded before fetchStateIsDone posts the state. A null argument changes
     * nothing.
     */
    fun setCardItemOnArrangeeUpdate(arrangeeUpdated: Arrangee?) {
        if (arrangeeUpdated != null) {
            stateLiveData.value?.selectedTraveler = arrangeeUpdated
            stateLiveData.value?.cardItems = stateLiveData.value?.fullCardItemsDefault?.filter {
                it.arrangee.travelerId == arrangeeUpdated.travelerId
            }
            //Simple state update, no need for new fetch of bookings
            if (!stateLiveData.value?.cardItems.isNullOrEmpty()) {
                stateLiveData.postValue(stateLiveData.value)
            } else {
                val setOfOne = ArrayList<Arrangee>()
                setOfOne.add(arrangeeUpdated)
                stateLiveData.value?.cardItems = toCardItems(setOfOne)
                // The state is not posted here; it is posted only when the trip download callback
                // runs.
                fetchTripsForState(stateLiveData.value)
            }
        }

    }

    /**
     * Same five rows as buildFilterRowsDefault, but the ALL row gets no extra flag and
     * selectedFilters is left unchanged, so showing these rows does not change the active filter.
     */
    fun buildFilterRows(): ArrayList<TAFilterRow> {
        updateCardLists()
        val list = ArrayList<TAFilterRow>()

        val allSize = baseCards?.size ?: 0
        val totalCount = stateLive.value?.totalCount
        list.add(
            TAFilterRow(
                TAFilterBy.DEFAULT, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_ALL,
                    allSize, totalCount
                ), allSize, allSize > 0
            )
        )

        val favouritesSize = favouriteCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.FAVOURITES, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_favourite,
                    favouritesSize, totalCount
                ), favouritesSize, favouritesSize > 0
            )
        )

        val onTripSize = onTripCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.ON_TRIP, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_on_trip,
                    onTripSize, totalCount
                ), onTripSize, onTripSize > 0
            )
        )

        val upcomingTripSize = upcomingCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.UPCOMING_TRIP, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_upcoming_trip,
                    upcomingTripSize, totalCount
                ), upcomingTripSize, upcomingTripSize > 0
            )
        )

        val vipSize = vipCards?.size ?: 0
        list.add(
            TAFilterRow(
                TAFilterBy.VIP, AppContext.getFormattedString(
                    R.string.traveler_arranger_filter_VIP,
                    vipSize, totalCount
                ), vipSize, vipSize > 0
            )
        )

        return list
    }


    /**
     * Searches the loaded full list first; with no loaded list nothing runs and nothing is posted.
     * A STARTED wrapper is posted at once, then the same wrapper object is filled with the matches
     * and set to success before being posted again.
     */
    fun getTravelersByQuery(query: String) {
        searchJob?.cancel()
        val mainList = stateLive.value?.fullCardItemsDefault
        mainList?.let {
            searchJob = viewModelScope.launch {
                val searchResults = ReactiveResponseWrapper<TAResponse>()
                searchResults.value=TAResponse()
                searchResults.status = ReactiveResponseWrapper.STATUS.STARTED
                queryResults.postValue(searchResults)
                val foundArrangees = mainList
                    .filter {
                        // Case-insensitive substring match on full name or email; for example the
                        // query "ann" matches a full name containing "ANN". Cards without a name
                        // or email match only through the other field.
                        it.arrangee.fullName?.lowercase()?.contains(query.lowercase()) == true
                                || it.arrangee.email?.lowercase()?.contains(query.lowercase()) == true
                    }
                    .map { it.arrangee }.toCollection(ArrayList())
                val response = TAResponse()
                searchResults.value = response
                response.arrangees = foundArrangees
                searchResults.status = ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS
                if (foundArrangees.isEmpty()) {
                    // Nothing found locally: for large traveler lists ask the server
                    if (stateLive.value?.totalCount ?: 0 > 200) {
                        travelersRepository.getTravelers(query).collect {
                            queryResults.postValue(it)
                        }
                    }else{
                        queryResults.postValue(searchResults)
                    }
                }else{
                    queryResults.postValue(searchResults)
                }

            }

        }
    }

    /**
     * Opens search on a blank result: a running query is cancelled and its result dropped.
     */
    fun prepareSearch() {
        // Setting value, not postValue, clears the old result at once on the calling thread, so
        // this must run on the main thread.
        searchJob?.cancel()
        queryResults.value = ReactiveResponseWrapper<Any>()
    }

    /**
     * Rebuilds default rows, applies them, shows the result and posts DEFAULT sort; the displayed
     * list is not re-sorted here.
     */
    fun resetFilters() {
        applyFilters(buildFilterRowsDefault())
        resetCurrentCards()
        sortByLiveData.postValue(TASortBy.DEFAULT)
    }

    /**
     * Resets the filter but keeps the current sort, which applySortAndFilters then applies to the
     * reset list.
     */
    fun resetFiltersKeepSort() {
        applySortAndFilters(sortByLiveData.value, buildFilterRowsDefault())
    }

    /**
     * Order matters: the sort choice is published, the filter narrows currentCards from the base
     * list, the result becomes cardItems, and only then is it sorted and posted. Sorting before
     * the filter would be lost, because applyFilters starts again from baseCards. An unknown or
     * null sort uses the default sort.
     */
    fun applySortAndFilters(sortBy: TASortBy?, taFilterRowList: List<TAFilterRow>) {
        applySortBy(sortBy)
        applyFilters(taFilterRowList)
        resetCurrentCards()
        when (sortBy) {
            TASortBy.DEFAULT -> sortTravelersDefault()
            TASortBy.FIRST_NAME -> sortTravelersByFirstName()
            TASortBy.LAST_NAME -> sortTravelersByLastName()
            else -> sortTravelersDefault()
        }
        // The given rows become selectedFilters, which isFilterNonDefault and getDisplayedCards
        // read.
        selectedFilters = taFilterRowList.toList() as ArrayList<TAFilterRow>
    }

    fun getSelectedFilters(): ArrayList<TAFilterRow> = selectedFilters

    /**
     * Adds (POST) or removes (DELETE) the traveler from the monitored list and follows the
     * request's states. The card is found in the displayed list by indexOf; if it is not there, no
     * card changes but the state is still posted on each emission.
     */
    fun performMonitor(
        travelerCardItem: TravelerCardItem,
        add:Boolean
    ) = viewModelScope.launch {
        val method = if(add) HappyDownloadHelper.RequestMethod.POST else HappyDownloadHelper.RequestMethod.DELETE
        travelersRepository.getMonitoredArrangee(travelerCardItem.arrangee.travelerGuid,method)
            .collect {
                val idx = stateLiveData.value?.cardItems?.indexOf(travelerCardItem)
                if (idx != null && idx >= 0) {
                    when (it.status) {
                        ReactiveResponseWrapper.STATUS.STARTED -> {
                            // Marks the card as busy while the request runs, so the screen can
                            // show progress for it.
                            stateLiveData.value?.cardItems?.get(idx)?.performMonitored =true
                        }

                        ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS -> {
                            stateLiveData.value?.status =ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS
                            // On success the monitored flag follows the requested action and the
                            // busy mark is cleared.
                            stateLiveData.value?.cardItems?.get(idx)?.arrangee?.setMonitored(add)
                            stateLiveData.value?.cardItems?.get(idx)?.performMonitored =false
                            if(!add){
                                favourites?.remove(stateLiveData.value?.cardItems?.get(idx))
                            }
                            // Recomputes every category list from the full list, favourites
                            // included, and resets selectedFilters to the default rows, so counts
                            // match the new monitored flag.
                            buildFilterRowsDefault()
                            travelersRepository.unbindView(stateLiveData.value)
                        }

                        ReactiveResponseWrapper.STATUS.FINISHED_ERROR ->{
                            // On error only the busy mark is cleared; the monitored flag is left
                            // as it was.
                            stateLiveData.value?.cardItems?.get(idx)?.performMonitored =false
                            stateLiveData.value?.status =ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS
                        }
                        else -> {

                        }
                    }
                }
                stateLiveData.postValue(stateLiveData.value)
            }
    }

    /**
     * Replaces the state with one built from the response; a null response gives totalCount 0 and
     * no cards.
     */
    fun setResponse(result: TAResponse?) {
        stateLiveData.value = TravelersListState(
            maxMonitoredItems = result?.maxMonitoredArrangees,
            totalCount = result?.totalCount?:0,
            fullCardItemsDefault = toCardItems(result?.arrangees) as ArrayList<TravelerCardItem>?
        )
    }

    /**
     * Maps each arrangee to a card with no upcoming trip yet; the trip row starts disabled because
     * buildTripRow gets a null trip, and the fetch callbacks fill it later. Returns null for a
     * null list.
     */
    fun toCardItems(result: List<Arrangee>?):List<TravelerCardItem>? {
       return result?.map { arrangee ->
            TravelerCardItem(
                arrangee = arrangee,
                upcomingTrip = null,
                bookRowUpcoming = buildTripRow(arrangee, null),
                bookRowViewTrips = createViewAllRow(),
                bookRowNewTrip = createBookTripRow(arrangee),
                typeCardItem = TypeCardItem.CardItem
            )
        }
    }

    /**
     * Downloads trips for the travelers of the given state; the callback updates the shared trips
     * manager first, then fills the cards.
     */
    private fun fetchTripsForState(stateEntity: TravelersListState?) {
        val travelerTravellersIdList =
            stateEntity?.cardItems?.map { it.arrangee.travelerId }
        val tripCallback =
            TripsApiCallback { tripsApi ->
                UpcomingTripsManager.getInstance().onFullDataDone(tripsApi)
                fetchStateIsDone(stateEntity, tripsApi)
            }
        val tripsApiDownloader = TripsApiDownloader()
        tripsApiDownloader.downloadTripsForUsers(
            tripCallback,
            travelerTravellersIdList as ArrayList<String?>,
            true,
            false
        )
    }

    /**
     * Loads the traveler list. Without refresh it does nothing when cards are already loaded, and
     * restores the saved state when one with cards exists; otherwise it collects the repository
     * flow and handles each emission on the main thread.
     */
    fun fetchListOfTravelers(withRefresh: Boolean) = viewModelScope.launch {
        if (stateLiveData.value != null) {
            if (!stateLiveData.value?.fullCardItemsDefault.isNullOrEmpty() && !withRefresh) {
                return@launch
            }
        }
        if (!UiStateHolder.getState()?.cardItems.isNullOrEmpty() && !withRefresh) {
            viewModelScope.launch(Dispatchers.Main) {
                restoreSavedState()
            }
        } else {
            travelersRepository.getTravelers().collect {
                viewModelScope.launch(Dispatchers.Main) {
                    // The status is written to the old state first; STARTED, NOT_STARTED and error
                    // then replace the whole state with a new one holding only that status.
                    stateLiveData.value?.status = it.status
                    when (it.status) {
                        ReactiveResponseWrapper.STATUS.STARTED,
                        ReactiveResponseWrapper.STATUS.NOT_STARTED ->
                            stateLiveData.postValue(
                                TravelersListState(
                                    status = it.status,
                                )
                            )

                        ReactiveResponseWrapper.STATUS.FINISHED_ERROR -> {
                            stateLiveData.postValue(
                                TravelersListState(
                                    status = it.status,
                                )
                            )
                        }

                        ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS -> {
                            stateLiveData.value?.isLoadingNow = false
                            stateLiveData.value?.hasError = false
                            // A success with no response value is shown as an error state.
                            val response = it.value as TAResponse?
                            if (response == null) {
                                stateLiveData.postValue(
                                    TravelersListState(
                                        status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR,
                                    )
                                )
                            } else {
                                // The response becomes the new state before trips are fetched, so
                                // the trip fetch reads the newly built card list.
                                setResponse(it.value as TAResponse?)
                                if (it.value != null && (it.value as TAResponse).arrangees != null) {
                                    fetchTripsForTravelers(
                                        stateLiveData.value?.fullCardItemsDefault,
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
     * Posts the saved state only when it has cards, otherwise the current state stays.
     */
    fun restoreSavedState() {
        if (!UiStateHolder.getState()?.cardItems.isNullOrEmpty()) {
            stateLiveData.postValue(UiStateHolder.getState())
        }
    }

    /**
     * Downloads trips for the given cards; the callback fills them in fetchTravelersIsDone, which
     * then re-sorts and resets the filters.
     */
    private fun fetchTripsForTravelers(list: List<TravelerCardItem>?) {
        val travelerTravellersIdList =
            list?.map { it.arrangee.travelerId }
        val tripCallback =
            TripsApiCallback { tripsApi ->
                UpcomingTripsManager.getInstance().onFullDataDone(tripsApi)
                fetchTravelersIsDone(list, tripsApi)
            }
        val tripsApiDownloader = TripsApiDownloader()
        tripsApiDownloader.downloadTripsForUsers(
            tripCallback,
            travelerTravellersIdList as ArrayList<String?>,
            true,
            false
        )
    }

    /**
     * For each card with trips, picks the first trip that has not ended at the settings time
     * source's now and rebuilds the trip row from it; if every trip has ended the row is rebuilt
     * disabled and upcomingTrip is left as it was. Then the sorted cards become both the full and
     * the displayed list, the state is posted, and resetFilters rebuilds the filter rows.
     */
    private fun fetchTravelersIsDone(
        data: List<TravelerCardItem>?,
        tripsApi: TripsApiResponse?
    ){
        data?.forEach { item ->
            if (tripsApi?.data?.get(item.arrangee.travelerId)?.isNotEmpty() == true && tripsApi.data.get(
                    item.arrangee.travelerId
                )
                    ?.size?:0 > 0
            ) {
                val trip=
                    tripsApi.data?.get(item.arrangee.travelerId)?.firstOrNull { !TripsUiAdapter.hasEnded(SettingsManager.getInstance(AppContext.getContext()).timeSource.now(), it)}
                item.bookRowUpcoming = buildTripRow(item.arrangee, trip)
                if(trip!=null) {
                    item.upcomingTrip = trip
                }
            }
        }
        stateLiveData.value?.status = ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS
        stateLiveData.value?.fullCardItemsDefault =
            travelersRepository.sortTravelers(data) as ArrayList<TravelerCardItem>?
        stateLiveData.value?.cardItems = stateLiveData.value?.fullCardItemsDefault
        stateLiveData.postValue(stateLiveData.value)
        travelersRepository.unbindView(stateLiveData.value)
        resetFilters()
    }

    /**
     * Unlike fetchTravelersIsDone, this takes the first trip in the list without checking whether
     * it has ended, and posts the given state object with no re-sort or filter reset.
     */
    private fun fetchStateIsDone(
        stateEntity: TravelersListState?,
        tripsApi: TripsApiResponse?
    ) {
        stateEntity?.cardItems?.forEach { item ->
            if (tripsApi?.data?.get(item.arrangee.travelerId)?.isNotEmpty() == true && tripsApi.data.get(
                    item.arrangee.travelerId
                )
                    ?.size ?: 0 > 0
            ) {
                item.upcomingTrip =
                    tripsApi.data?.get(item.arrangee.travelerId)?.get(0)
                item.bookRowUpcoming =
                    buildTripRow(item.arrangee, item.upcomingTrip)
            }
        }
        stateEntity?.status = ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS
        stateLiveData.postValue(stateEntity)
    }

    /**
     * The view-all-trips row is the same for every card.
     */
    private fun createViewAllRow(): PagedQuery {
        return PagedQuery(
            R.drawable.ic_view_all_trips,
            R.drawable.ic_keyboard_arrow_right_black_24dp,
            R.string.view_all_trips_caps,
            R.color.wtc01,
            true,
            descending = true
        )
    }

    /**
     * Builds a card's trip row. A missing or past trip gives a disabled row; otherwise the row
     * holds a title and styled text rows for the trip name, the on-trip marker, a missing-hotel
     * warning and a flight status, each added only when it applies. The row is active when the
     * trip has started.
     */
    private fun buildTripRow(arrangee: Arrangee, upcomingTrip: Trip?): PagedQuery {
        if (upcomingTrip == null || TripsUiAdapter.isPastTrip(
                SettingsManager.getInstance(AppContext.getContext()).timeSource.now(),
                upcomingTrip
            )
        ) {
            return PagedQuery(
                enabled = false
            )
        } else {
            val rows = arrayListOf<SpanRowText>()
            val textSize = AppContext.getContext().resources
                .getDimensionPixelSize(R.dimen.hotel_marker_text_size_price)
            val startDateString = ArrangeeTrips.dayFormat.format(upcomingTrip.startDate.local)
            val endDateString = ArrangeeTrips.dayFormat.format(upcomingTrip.endDate.local)
            // The trip counts as on-trip once its local start time is before the device clock; the
            // past-trip check above uses the settings time source instead.
            val isOnTrip = upcomingTrip.startDate.local.time < System.currentTimeMillis()
            var onTripString = ""
            if (isOnTrip) {
                onTripString = AppContext.getString(R.string.traveler_arranger_on_trip)
            } else {
                onTripString = ""
            }
            // The format string takes the name, on-trip text, start and end dates and two empty
            // values; the missing-hotel and flight-status texts are appended to the title
            // afterwards.
            var panelTitle = AppContext.getFormattedString(
                R.string.traveler_arranger_trip_dates,
                upcomingTrip.name,
                onTripString,
                startDateString,
                endDateString,
                "",
                ""
            )
            val fontCompanion = FontWeight.Companion

            rows.add(
                SpanRowText(
                    upcomingTrip.name,
                    R.color.t93,
                    textSize,
                    StyleSpan(Typeface.BOLD),
                    fontCompanion.Normal
                )
            )
            // The on-trip text uses one color once the trip has started and another before; before
            // the start the text itself is empty.
            val color =
                if (isOnTrip)
                    R.color.t104
                else
                    R.color.trp_coming_105
            rows.add(
                SpanRowText(
                    onTripString,
                    color,
                    textSize,
                    StyleSpan(Typeface.NORMAL),
                    fontCompanion.Normal
                )
            )

            // Missing hotel
            if (hasMissingHotelBooking(upcomingTrip, arrangee.isHotelBookingEnabled)) {
                val missingHotel = AppContext.getString(R.string.traveler_arranger_missing_hotel)
                val missingHotelCaps: String = missingHotel.uppercase(Locale.getDefault())
                // The warning is added both to the plain title and as its own styled row, so the
                // two stay in step.
                panelTitle += "  $missingHotelCaps"
                rows.add(
                    SpanRowText(
                        missingHotelCaps,
                        R.color.wtc33, textSize, StyleSpan(Typeface.NORMAL),
                        fontCompanion.Normal
                    )
                )
            }

            // FlightStatus
            val flightStatusPair = findFlightStatus(upcomingTrip)
            if (flightStatusPair != null) {
                panelTitle += "\n" + AppContext.getString(R.string.modify_search_button_search_step) + ":  " +
                        flightStatusPair.first
                rows.add(
                    SpanRowText(
                        flightStatusPair.first,
                        flightStatusPair.second, textSize, StyleSpan(Typeface.NORMAL),
                        fontCompanion.Normal
                    )
                )
            }

            // Returns the enabled row with the combined title, its rows, and active set from
            // isOnTrip.
            return PagedQuery(
                startIndex = R.color.wtc01,
                enabled = true,
                query = panelTitle,
                descending = false,
                active = isOnTrip,
                items = rows
            )
        }

    }

    /**
     * True only when hotel booking is enabled and some trip message is flagged as a missing hotel
     * booking that is still upcoming at the current time; a trip with no messages gives false.
     */
    private fun hasMissingHotelBooking(trip: Trip, isHotelBookingEnabled: Boolean): Boolean {
        val now = Date()
        if (isHotelBookingEnabled && trip.messages != null) {
            for (message in trip.messages) {
                if (message.isMissingHotelBooking &&
                    ArrangeeTrips.isHotelBookingUpcoming(message, now)
                ) return true
            }
        }
        return false
    }

    /**
     * Goes through the trip's connected air segments and returns the first segment's status text
     * upper-cased with its color resource; segments with empty or null status text are skipped. A
     * red or grey status color picks its own resource, any other color the default one. Returns
     * null when no segment has status text.
     */
    private fun findFlightStatus(trip: Trip): Pair<String, Int>? {
        val airs = ArrangeeTrips.getConnectedSegments(trip, hashMapOf<Any, Any>()) as ArrayList<AirSegment>?
        if (airs != null) {
            for (airSegment in airs) {
                val statusText: String? = TripsApiFlightStatusHelper.getStatusText(
                    airSegment.air.departureStatus,
                    airSegment.air.arrivalStatus, false
                )
                val flightStatusColor: FLIGHT_STATUS_COLOR? =
                    TripsApiFlightStatusHelper.statusColor(
                        airSegment.air.departureStatus,
                        airSegment.air.arrivalStatus
                    )
                var colorId =
                    com.galletix.cwttogo.R.color.t104
                if (flightStatusColor == FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_RED) colorId =
                    com.galletix.cwttogo.R.color.wwc01 else if (flightStatusColor == FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREY) colorId =
                    com.galletix.cwttogo.R.color.wtx01
                return if (statusText != null && statusText.isNotEmpty()) {
                    Pair<String, Int>(statusText.uppercase(Locale.getDefault()), colorId)
                } else {
                    continue
                }
            }
        }
        return null
    }


    /**
     * The booking action is enabled when any of the four booking flags is true: firstOrNull gives
     * true for the first true flag and null when all are false.
     */
    private fun createBookTripRow(arrangee: Arrangee): PagedQuery {
        val possibleBookingEntities = listOf(
            arrangee.dorroVikEnabled,
            arrangee.hotelBookingEnabled,
            arrangee.trainBookingEnabled,
            arrangee.carBookingEnabled
        )
        return PagedQuery(
            R.drawable.ic_plus_black,
            R.drawable.ic_keyboard_arrow_right_black_24dp,
            R.string.travel_arranger_book_trip,
            R.color.wtc01,
            possibleBookingEntities.firstOrNull { it },
            descending = true
        )
    }

}
