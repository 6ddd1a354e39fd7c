/*
 * Holds the state of a flow for changing booked flights: which journeys are checked, which one is
 * being searched, which results page is shown, and a bottom sheet used for pickers. applySearch
 * counts the checked journeys into pageCount, rebuilds selectedKeys from them, and resets
 * journeyIndex to 1, which loads that journey into _role and mirrors its date and airports into
 * the flows the UI observes. goNextJourney then steps journeyIndex through the search screen until
 * it reaches pageCount, then hands off to goNextPage, which steps resultsPage up to the review
 * screen; handleOnBack walks both indexes back. The date, time and airport setters write into the
 * journey held in _role, so if none is selected that write is skipped and only the flow changes.
 */
package flight.flight_modify.ui

import dorrovik.pojo.AirportPlaces
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.flightmodify.formatDateTime
import com.welderel.flightmodify.PickerAction
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import com.welderel.flightmodify.ui.ModifyFlightFareRulesView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class ModifyViewModel : ViewModel() {

    private val modifyDataLiveData = MutableLiveData<ModifyFlightFareRulesView>()

    /**
     * 1-based position in selectedKeys for the search screen; selectCurrentJourney reads
     * selectedKeys[journeyIndex - 1].
     */
    private val journeyIndex = mutableStateOf(1)
    /**
     * 1-based position in selectedKeys for the results screen, read the same way by
     * getCurrentJourneyView.
     */
    private val resultsPage = mutableStateOf(1)
    /**
     * Number of checked journeys, set only by applySearch; both indexes stop at this value.
     */
    private val pageCount = mutableStateOf(0)
    private val selectedIndex = mutableStateOf(0)
    private val journeyViews =
        mutableStateOf<HashMap<Int, ModifiedJourneyDataView>>(HashMap())
    private val searchEnabled = MutableStateFlow(true)
    private val modifiedCount = mutableStateOf(0)
    /**
     * Journey numbers of the checked journeys, in the map's iteration order; list position i
     * serves page i + 1.
     */
    private var selectedKeys = ArrayList<Int>()

    /**
     * Journey being edited on the search screen; stays null while journeyIndex points past
     * selectedKeys.
     */
    private val _role = MutableStateFlow<ModifiedJourneyDataView?>(null)
    private val _timeLabel = MutableStateFlow(AppContext.getString(R.string.preferred_time))
    private val _datePicked = MutableStateFlow("")
    private val _origin = MutableStateFlow<AirportPlaces?>(AirportPlaces())
    private val _destination = MutableStateFlow<AirportPlaces?>(AirportPlaces())
    private val _showTimeSheet = MutableStateFlow(false)
    /**
     * Starts hidden, and the half-expanded step is skipped, so show() opens it fully.
     */
    private val _sheetState = MutableStateFlow(
        ModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            Density(AppContext.getContext()),
            isSkipHalfExpanded = true
        )
    )
    /**
     * Non-null while a picker is open in the sheet; handleOnBack uses this to decide whether to
     * close the sheet.
     */
    private val _request = MutableStateFlow<PickerAction?>(null)
    private val timeMissing = mutableStateOf(false)
    /** A request to hide the sheet, consumed (set back to false) by the search screen. */
    val hideSheet = mutableStateOf(false)
    private val inProgress = mutableStateOf(false)

    // functions
    private fun updateTimeLabel() {
        // update UI
        _timeLabel.value = if (!_role.value?.timePicked.isNullOrEmpty()) {
            // The label names departure or arrival only once a time has been picked; otherwise it
            // falls back to the generic text.
            if (_role.value?.isDepartureState == true) AppContext.getString(R.string.preferred_departure) else AppContext.getString(
                R.string.preferred_arrival
            )
        } else {
            AppContext.getString(R.string.preferred_time)
        }
    }

    /**
     * Also wipes every journey's date, time and cabin class, checked or not, so each search starts
     * from an empty state (the found and chosen flights are the results view model's, reset when
     * a search starts).
     */
    private fun rebuildSelectedKeys(journeyViews: HashMap<Int, ModifiedJourneyDataView>?) {
        // A new list, so keys from an earlier search never carry over.
        selectedKeys = ArrayList()
        journeyViews?.forEach { (journeyNumber, journeyView) ->
            journeyView.datePicked = null
            journeyView.timePicked = null
            journeyView.cabinClass = null
            if (journeyView.isCheckedState)
                selectedKeys.add(journeyNumber)
        }
    }

    fun postModifyData(modifyData: ModifyFlightFareRulesView) {
        modifyDataLiveData.postValue(modifyData)
    }

    fun getPendingRequestFlow(): StateFlow<PickerAction?> {
        return _request
    }

    fun setModifiedCount(count: Int) {
        modifiedCount.value = count
    }

    fun getDateText(): StateFlow<String> {
        return _datePicked
    }

    fun getResultsPage(): Int {
        return resultsPage.value
    }

    fun getSelectedIndex(): Int {
        return selectedIndex.value
    }

    fun getCurrentJourneyView(): ModifiedJourneyDataView? {
        // For example, resultsPage 2 reads selectedKeys[1]; a page beyond the list yields null
        // rather than throwing.
        return selectedKeys.getOrNull(resultsPage.value - 1)?.let { journeyViews.value[it] }
    }

    fun getCurrentJourneyFlow() = _role

    fun getCabinClassOptions(currentJourneyInSearchScreen: ModifiedJourneyDataView) =
        com.welderel.flightmodify.getCabinClassOptions(currentJourneyInSearchScreen.connectedFlights)

    fun getJourneyIndex(): Int {
        return journeyIndex.value
    }

    fun getTimeMissingState(): MutableState<Boolean> {
        return timeMissing
    }

    fun getLoadingState(): MutableState<Boolean> {
        return inProgress
    }

    fun getShowTimeSheetFlow(): StateFlow<Boolean> {
        return _showTimeSheet
    }

    fun getJourneyViews(): HashMap<Int, ModifiedJourneyDataView> {
        return journeyViews.value
    }

    fun getModifiedCount(): Int {
        return modifiedCount.value
    }

    fun isSpecialScenario(): Boolean {
        // True on the second results page when exactly two journeys were checked.
        return pageCount.value == 2 && resultsPage.value == 2
    }

    fun getTimeLabel(): StateFlow<String> {
        return _timeLabel
    }

    fun findPnr(hash: HashMap<Int, ModifiedJourneyDataView>): String? =
        hash.entries.first().value.connectedFlights.first()
            .modifiedFlight?.pnr

    fun getModifyData(): ModifyFlightFareRulesView? {
        return modifyDataLiveData.value
    }

    fun getSearchEnabledFlow(): StateFlow<Boolean> {
        return searchEnabled
    }

    fun formatCurrentJourney(): String {
        return "${formatDateTime(getCurrentJourneyView()?.datePicked)}, " + "${getCurrentJourneyView()?.timePicked}"
    }

    fun getPageCount(): Int {
        return pageCount.value
    }

    fun clearFirstJourney() {
        journeyViews.value[1]?.datePicked = null
        journeyViews.value[1]?.timePicked = null
        _showTimeSheet.value = false
    }

    fun handleOnBack(scope: CoroutineScope, nav: NavHostController): Boolean {
        // Check if modal is visible
        if (hasPendingRequestValue()) {
            // A back press while a picker is open only closes the sheet; returning true tells the
            // caller the press was handled.
            scope.launch { closeSheet() }
            return true
        }
        // On "ModifySearchFlights" decrement journey index
        if (nav.currentBackStackEntry?.destination?.route == "ModifySearchFlights" && getJourneyIndex() > 1) {
            // Steps back to the previous journey and reloads its fields; the method still returns
            // false, so navigation pops the screen as well.
            shiftJourneyIndex(-1)
        }
        // On "ModifyResultsSearched" decrement page index
        if (nav.currentBackStackEntry?.destination?.route == "ModifyResultsSearched" && resultsPage.value > 1) {
            // Only the page number moves back; _role is not reloaded here.
            resultsPage.value = resultsPage.value - 1
        }
        return false
    }

    fun isLastPage(): Boolean {
        return resultsPage.value == pageCount.value
    }

    suspend fun closeSheet() {
        // hide() suspends until the sheet is hidden, so the request is cleared only after that and
        // the picker content stays in place while the sheet closes.
        _sheetState.value.hide()
        _request.value = null
    }

    fun isOnlySelectedFirst(): Boolean {
        // One page with two journeys, where the journey under key 1 is the one checked.
        return pageCount.value == 1 && journeyViews.value.size == 2 && journeyViews.value[1]?.isCheckedState == true
    }

    fun isOnlySelectedZero(): Boolean {
        return pageCount.value == 1 && journeyViews.value.size == 2 && journeyViews.value[0]?.isCheckedState == true
    }

    private fun hasPendingRequestValue(): Boolean {
        return _request.value != null
    }

    suspend fun openSheet(request: PickerAction?) {
        // The request is set before showing, so the sheet has content to display; the 200 ms delay
        // comes before show() is called.
        _request.value = request
        delay(200)
        _sheetState.value.show()
    }

    fun setDestination(value: AirportPlaces?) {
        _role.value?.airportPlacesArrival = value
        _destination.value = value
    }

    fun goNextPage(nav: NavHostController) {
        // With pageCount 2: page 1 goes to page 2 on the results screen, and page 2 goes to
        // review.
        if (resultsPage.value < getPageCount()) {
            // increment results page
            resultsPage.value += 1
            nav.navigate("ModifyResultsSearched")
        } else {
            // route to review screen
            nav.navigate("ModifyReviewNewFlights")
        }
    }

    fun setOrigin(value: AirportPlaces?) {
        _role.value?.airportPlacesDepart = value
        _origin.value = value
    }

    fun goNextJourney(nav: NavHostController) {
        // With pageCount 2: journey 1 goes to the search screen for journey 2; journey 2 resets
        // resultsPage to 1 and opens results.
        if (getJourneyIndex() < getPageCount()) {
            // increment journey index
            shiftJourneyIndex(1)
            // route
            nav.navigate(route = "ModifySearchFlights")
        } else {
            // route to results
            resultsPage.value = 1
            nav.navigate(route = "ModifyResultsSearched")
        }
    }

    fun showSheetIfReady() {
        // The time sheet is raised only on the first journey when two journeys are being searched.
        if (journeyIndex.value == 1 && pageCount.value == 2)
            _showTimeSheet.value = true
    }

    fun selectIndex(index: Int) {
        setSelectedIndex(index)
    }

    fun selectCurrentJourney() {
        _role.value = selectedKeys.getOrNull(journeyIndex.value - 1)?.let { journeyViews.value[it] }
    }

    fun applySearch() {
        // clear dirty state values
        val count = journeyViews.value.toList().filter { it.second.isCheckedState }
            .toMap().size
        _datePicked.value = ""
        // Order matters: the page count is set first, then the keys are rebuilt (which wipes
        // dates), then index 1 loads the journey and mirrors its now-cleared date into
        // _datePicked.
        setPageCount(count)
        rebuildSelectedKeys(journeyViews.value)
        setJourneyIndex(1)

    }

    fun updateJourneyTime(departureState: Boolean, timeString: String) {
        // Stored on the current journey; the label is then recomputed from these two values.
        _role.value?.isDepartureState = departureState
        _role.value?.timePicked = timeString
        updateTimeLabel()
    }

    fun setDate(value: Date?) {
        _role.value?.datePicked = value
        // update UI
        _datePicked.value = formatDateTime(value) ?: ""
    }

    fun setHideSheet(value: Boolean) {
        hideSheet.value = value
    }

    fun disableSearch() {
        searchEnabled.value = false
    }

    fun setLoading(b: Boolean) {
        inProgress.value = b
    }

    fun getSheetState(): StateFlow<ModalBottomSheetState> {
        return _sheetState
    }

    fun checkTimeMissing() {
        // Only ever sets the flag; clearing it is left to whoever holds the MutableState.
        if (getCurrentJourneyFlow().value?.timePicked.isNullOrEmpty()) {
            timeMissing.value = true
        }
    }

    fun getDestinationFlow(): StateFlow<AirportPlaces?> {
        return _destination
    }

    private fun setPageCount(value: Int) {
        pageCount.value = value
    }

    fun setJourneyViews(hash: HashMap<Int, ModifiedJourneyDataView>) {
        journeyViews.value = hash
    }

    private fun setSelectedIndex(value: Int) {
        selectedIndex.value = value
    }

    private fun shiftJourneyIndex(int: Int) {
        // Moves relative to the current journey (+1 or -1), then reselects the journey and
        // refreshes the date and airport flows.
        journeyIndex.value += int
        selectCurrentJourney()

        // update UI
        setDate(_role.value?.datePicked)
        // Writing the journey's own values back through the setters copies them into the observed
        // flows.
        setOrigin(_role.value?.airportPlacesDepart)
        setDestination(_role.value?.airportPlacesArrival)
    }

    private fun setJourneyIndex(value: Int) {
        // Absolute counterpart of shiftJourneyIndex, with the same reload of _role and the flows.
        journeyIndex.value = value
        selectCurrentJourney()

        // update UI
        setDate(_role.value?.datePicked)
        setOrigin(_role.value?.airportPlacesDepart)
        setDestination(_role.value?.airportPlacesArrival)
    }

    fun getOriginFlow(): StateFlow<AirportPlaces?> {
        return _origin
    }
}
