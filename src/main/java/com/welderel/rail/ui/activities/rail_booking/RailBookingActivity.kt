/*
 * Runs the rail booking flow as one Compose screen made of a top bar, a navigation graph built by
 * RailNavigation and a modal bottom sheet whose content follows the view model's sheetContent
 * flow. Click handlers built here launch a coroutine that passes a RailBookingAction to
 * viewModel.openSheet, and SheetLayout then draws the screen that matches that action. The many
 * track methods turn the state held by RailSettingsManager into analytics events through
 * RailAnalyticsMapper, and every one of them does nothing when the manager is null. Navigation
 * destinations reach these members through the internal call wrappers, and other booking classes
 * reach the private trackers through the companion object. onCreate first registers the booking
 * currency observer and then sets the content.
 */
package com.welderel.rail.ui.activities.rail_booking

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrScreen
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel
import com.common.chatmenu.ui.ChatMenuViews
import com.utils.common.app.PhoneDialer
import com.utils.common.reporting.internal.reporting.ReportingConstants.modules
import com.utils.common.reporting.internal.reporting.ReportingConstants.views
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.HomeReturnHelper
import com.welderel.RailSettingsManager
import com.welderel.common.helpers.RailAnalyticsMapper
import com.welderel.model.CarBookingDetails
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.response.Interchanges
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_collect_stations.CollectStationsScreen
import com.welderel.rail.ui.screens.rail_collect_stations.CollectStationsViewModel
import com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref.RailSeatPrefScreen
import com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref.RailSeatPrefViewModel
import com.welderel.rail.ui.screens.rail_stops.Stops
import com.welderel.rail.ui.screens.rail_stops.RailStopsViewModel
import com.welderel.rail.ui.screens.rail_ticket_collection.RailTicketCollectionScreen
import com.welderel.rail.ui.screens.rail_ticket_conditions.RailTicketConditionsScreen
import com.welderel.rail.ui.screens.rail_ticket_conditions.RailTicketConditionsViewModel
import com.welderel.rail.ui.views.PassengerRightsScreen
import com.welderel.rail.ui.views.PermittedTicketView
import com.welderel.rail.ui.views.rail_traveler_information.TravelerInformationEditScreen
import com.welderel.ui.NavigationHelper
import com.welderel.ui.activities.HomeActivity
import com.welderel.ui.themes_compose.ThemeColors
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RailBookingActivity : Hilt_RailBookingActivity() {
    /**
     * Activity-scoped view model shared by the top bar, the sheet and every handler, so all of
     * them see the same settingsManager, sheet state and currency.
     */
    val viewModel: RailBookingViewModel by viewModels()

    /**
     * Returned as a lambda so a destination can hold it and call it later; running it closes the
     * whole booking activity.
     */
    private fun buildBackAction(): () -> Unit = { finish() }

    /**
     * Nothing in this class assigns it. While it is null, the Cdr sheet draws nothing and the
     * checkout and confirmation events carry no CDR summary.
     */
    var cdrViewModel: CdrViewModel? = null

    /**
     * Opens the chat menu with a fixed screen label and the current variant's third-party
     * reporting manager. The overflow icon in the top bar calls it.
     */
    private fun trackScreenView() {
        ChatMenuViews.openChat(
            this@RailBookingActivity,
            "Train Search Results Screen",
            MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this)
        )
    }
    /**
     * The mapper gets manager.currencyCode as the old code and the currencyCode parameter as the
     * new one, so the caller must run this before the stored code is overwritten. The selected
     * journeys are joined with commas, so ["A","B"] becomes "A,B", and a null list passes null.
     */
    private fun trackCurrencyChange(
        currencyCode: String,
        settingsManager: RailSettingsManager?
    ) {
        settingsManager?.let { manager ->
            trackEvent(
                "Change of currency",
                RailAnalyticsMapper.buildCurrencyInfo(
                    manager.searchText,
                    manager.currencyCode,
                    currencyCode,
                    manager.selectedJourneys?.joinToString(","),
                    manager
                )
            )
        }
    }

    /**
     * The internal wrappers below give RailNavigation's destinations access to private trackers
     * and handlers without making those members public.
     */
    internal fun callTrackRailError(error: ErrorDescriptor) = trackRailError(error)

    internal fun callTrackOutboundTicket(settingsManager: RailSettingsManager?, offer: Ticket) =
        trackOutboundTicketSelected(settingsManager, offer)

    internal fun callTrackReturnTicket(settingsManager: RailSettingsManager?, offer: Ticket) =
        trackReturnTicketSelected(settingsManager, offer)

    /**
     * Entry points for the navigation destinations, which reach the activity's click handlers and
     * trackers from outside the class.
     */
    internal val backAction: () -> Unit get() = buildBackAction()

    /**
     * These wrappers are composable only because the handlers they return are; each one returns a
     * lambda that opens a sheet in the given scope.
     */
    @Composable
    internal fun callTicketConditions(scope: CoroutineScope) = ticketConditionsClickHandler(scope)

    /**
     * The flag is inverted twice. isReturnTicket true gives isOutBound false, which the handler
     * turns back into isReturn true on the PermittedTicket action.
     */
    @Composable
    internal fun callPermittedTicket(scope: CoroutineScope, isReturnTicket: Boolean) =
        permittedTicketClickHandler(scope, isOutBound = !isReturnTicket)

    @Composable
    internal fun callViewStops(scope: CoroutineScope) = viewStopsClickHandler(scope)

    @Composable
    internal fun callConditionsHandler(scope: CoroutineScope) = conditionsClickHandler(scope)

    @Composable
    internal fun callTravelerInformation(scope: CoroutineScope) = travelerInformationClickHandler(scope)

    @Composable
    internal fun callCollectStationsHandler(scope: CoroutineScope) = collectStationsViewAllHandler(scope)

    /**
     * Each call returns a fresh lambda that takes the link text, so the caller picks the moment
     * the link is opened.
     */
    internal fun callWebHandler() = webLinkHandler()
    internal fun callPhoneHandler() = phoneLinkHandler()
    internal fun callEmailHandler() = emailLinkHandler()

    internal fun callTrackSeatPreferencesUnavailable(settingsManager: RailSettingsManager?) =
        trackSeatPreferencesUnavailable(settingsManager)

    /**
     * Unlike the composable wrappers above, this one opens the sheet right away instead of
     * returning a handler.
     */
    internal fun callShowPassengerRights(scope: CoroutineScope, interchanges: Interchanges, isReturn: Boolean) =
        showPassengerRights(scope, interchanges, isReturn)

    internal fun callReturnHome() = returnHome()

    /**
     * The search results are gone: the event is tracked, the booking state is cleared and the
     * user goes back to the search.
     */
    internal fun resetRailSettings(settingsManager: RailSettingsManager?) {
        // The event is tracked first because the tracker reads the manager's departure data, which
        // reset clears.
        trackResultsUnavailable(settingsManager)
        settingsManager?.reset()
        finish()
    }

    /**
     * Unlike the other trackers, this one needs no settings manager, so an error event is sent
     * even when the manager is null.
     */
    private fun trackRailError(error: ErrorDescriptor) {
        trackEvent("Rail Error Event", RailAnalyticsMapper.buildErrorInfo(error))
    }

    private fun trackNoTrainsAvailable(settingsManager: RailSettingsManager?) {
        settingsManager?.let { manager ->
            trackEvent(
                "No Trains Available click",
                RailAnalyticsMapper.buildSearchBasics(manager)
            )
        }
    }

    private fun trackOutboundTicketSelected(
        settingsManager: RailSettingsManager?,
        offer: Ticket
    ) {
        // An event is sent only when both the manager and its outward journey item exist; if
        // either is null, the selection goes untracked.
        settingsManager?.let { manager ->
            manager.outwardJourneyItem?.let { outbound ->
                trackEvent(
                    "Outbound Ticket option selected",
                    RailAnalyticsMapper.buildOutboundTicketInfo(manager, outbound, offer)
                )
            }
        }
    }

    private fun trackOutboundTrainSelected(
        settingsManager: RailSettingsManager?,
        outbound: Item
    ) {
        settingsManager?.let { manager ->
            trackEvent(
                "Outbound train selected",
                RailAnalyticsMapper.buildResultInfo(manager, outbound, false)
            )
        }
    }

    private fun trackSearchPagination(
        settingsManager: RailSettingsManager?,
        toTicket: Boolean,
        fromTicket: Boolean
    ) {
        settingsManager?.let { manager ->
            trackEvent(
                "Train Search Pagination",
                RailAnalyticsMapper.buildPagedSearchInfo(manager, toTicket, fromTicket)
            )
        }
    }

    private fun trackPassengerRightsViewed(settingsManager: RailSettingsManager?) {
        settingsManager?.let { manager ->
            val info = RailAnalyticsMapper.buildSearchBasics(manager)
            // The same map instance is sent as the payload of both events.
            trackEvent("Passenger Rights Clicked", info)
            trackEvent("Passenger Rights Screen Displayed", info)
        }
    }

    private fun trackPassengerRightsDisclaimer(settingsManager: RailSettingsManager?) {
        settingsManager?.let { manager ->
            trackEvent(
                "Passenger Rights Disclaimer Displayed",
                RailAnalyticsMapper.buildSearchBasics(manager)
            )
        }
    }

    private fun trackCheckoutFinalize(settingsManager: RailSettingsManager?) {
        // The base info map is mutable, so the CDR summary entries are merged into it, and a
        // summary key replaces a base key that has the same name.
        settingsManager?.let { manager ->
            val info = RailAnalyticsMapper.buildBaseInfo(manager)
            cdrViewModel?.buildCdrSummary()?.let {
                info.putAll(it)
            }
            trackEvent(
                "Rail Checkout Finalize Booking button clicked",
                info
            )
        }
    }

    private fun trackResultsUnavailable(settingsManager: RailSettingsManager?) {
        settingsManager?.let { manager ->
            trackEvent(
                "Results are no longer available click",
                RailAnalyticsMapper.buildDepartureInfo(manager)
            )
        }
    }

    private fun trackReturnTicketSelected(
        settingsManager: RailSettingsManager?,
        offer: Ticket
    ) {
        settingsManager?.let { manager ->
            manager.inwardJourneyItem?.let { leg ->
                trackEvent(
                    "Return Ticket option selected",
                    RailAnalyticsMapper.buildReturnTicketInfo(manager, leg, offer)
                )
            }
        }
    }

    private fun trackReturnTrainSelected(
        settingsManager: RailSettingsManager?,
        outbound: Item
    ) {
        settingsManager?.let { manager ->
            trackEvent(
                "Return train selected",
                RailAnalyticsMapper.buildResultInfo(manager, outbound, true)
            )
        }
    }

    private fun trackSeatPreferencesSelected(
        settingsManager: RailSettingsManager?,
        preferences: List<SeatSelectionItem>
    ) {
        settingsManager?.let { manager ->
            trackEvent(
                "Seat Preferences selected",
                RailAnalyticsMapper.buildSeatPreferencesInfo(manager, preferences)
            )
        }
    }

    private fun trackSeatPreferencesUnavailable(settingsManager: RailSettingsManager?) {
        settingsManager?.let { manager ->
            trackEvent(
                "Seat Preferences not available click",
                RailAnalyticsMapper.buildSearchBasics(manager)
            )
        }
    }

    /**
     * This shares its event name with trackSeatPreferencesSelected but sends the
     * buildSeatSwitchInfo payload, so only the payload tells the two events apart.
     */
    private fun trackSeatPreferencesOpened(settingsManager: RailSettingsManager?) {
        settingsManager?.let { manager ->
            trackEvent(
                "Seat Preferences selected",
                RailAnalyticsMapper.buildSeatSwitchInfo(manager)
            )
        }
    }

    private fun trackSeatingScreenDisplayed(settingsManager: RailSettingsManager?) {
        settingsManager?.let { manager ->
            trackEvent(
                "Seating and option screen displayed",
                RailAnalyticsMapper.buildExtrasInfo(manager)
            )
        }
    }

    fun trackServiceNotEligible(settingsManager: RailSettingsManager?) {
        // The flag is true when settingsModel is null or not visible, because both cases make the
        // comparison with true fail.
        settingsManager?.let { manager ->
            trackEvent(
                "Rail Checkout Service Not Eligible",
                RailAnalyticsMapper.buildSelfBookingInfo(manager.settingsModel?.isVisible != true)
            )
        }
    }

    fun trackConfirmationDisplayed(
        settingsManager: RailSettingsManager?,
        isMyTrips: Boolean,
        isFromItinerariesScreen: Boolean
    ) {
        settingsManager?.let { manager ->
            val info = RailAnalyticsMapper.buildSelfBookingInfo(manager.settingsModel?.isVisible != true)
            // The branches are checked in order, so if isMyTrips and isFromItinerariesScreen are
            // both true, the My Trips event name wins.
            val eventName = when {
                isMyTrips -> "My Trips Screen Displayed"
                isFromItinerariesScreen -> "Rail Confirmaiton - View Itinerary click"
                else -> "Train Confirmation Screen is displayed"
            }
            // As in the checkout tracker, the CDR summary is merged into the payload map only when
            // cdrViewModel is set.
            cdrViewModel?.buildCdrSummary()?.let {
                info.putAll(it)
            }
            trackEvent(eventName ,info)
        }
    }

    /**
     * Overrides of base class hooks that report this screen under the rail booking module and view
     * names from ReportingConstants.
     */
    override fun getBIModuleName(): String {
        return modules.railBooking.toString()
    }

    override fun getBIViewName(): String {
        return views.railBooking.toString()
    }

    /**
     * Entry points for the booking flow's handler classes, which call the activity's private
     * trackers through the class.
     */
    companion object {
        /**
         * Each entry takes the activity explicitly and only forwards to the matching private
         * member, so callers need a RailBookingActivity instance.
         */
        fun getBackAction(activity: RailBookingActivity) = activity.buildBackAction()
        fun callTrackNoTrains(activity: RailBookingActivity, railManager: RailSettingsManager?) =
            activity.trackNoTrainsAvailable(railManager)
        fun callTrackCheckout(activity: RailBookingActivity, railManager: RailSettingsManager?) =
            activity.trackCheckoutFinalize(railManager)
        fun callTrackRailError(activity: RailBookingActivity, error: ErrorDescriptor) =
            activity.trackRailError(error)
        fun callTrackOutboundTrain(activity: RailBookingActivity, railManager: RailSettingsManager?, item: Item) =
            activity.trackOutboundTrainSelected(railManager, item)
        fun callTrackReturnTrainSelected(activity: RailBookingActivity, railManager: RailSettingsManager?, item: Item) =
            activity.trackReturnTrainSelected(railManager, item)
        fun callTrackPagination(activity: RailBookingActivity, railManager: RailSettingsManager?, toTicket: Boolean, fromTicket: Boolean) =
            activity.trackSearchPagination(railManager, toTicket, fromTicket)
        fun callOpenHomeTravelerTab(activity: RailBookingActivity) = activity.openHomeTravelerTab()
        fun trackSeatingOptionsShown(activity: RailBookingActivity, railManager: RailSettingsManager?) =
            activity.trackSeatingScreenDisplayed(railManager)
        /**
         * The name says saved, but this forwards to trackSeatPreferencesOpened, which sends the
         * seat switch payload.
         */
        fun trackSeatPreferencesSaved(activity: RailBookingActivity, railManager: RailSettingsManager?) =
            activity.trackSeatPreferencesOpened(railManager)
        fun trackSeatSelectionSaved(activity: RailBookingActivity, railManager: RailSettingsManager?, preferences: List<SeatSelectionItem>) =
            activity.trackSeatPreferencesSelected(railManager, preferences)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only schedules the close, so the observer and the content below are still set
        // up for this instance.
        if (savedInstanceState != null) {
            // A recreated instance is closed instead of being restored.
            finish()
        }
        observeBookingCurrency()
        setupComposeContent()
    }



    @OptIn(ExperimentalMaterialApi::class)
    private fun setupComposeContent() {
        // The block is recomposed whenever the collected flows or the remembered dialog flag
        // change.
        setContent {
            val navController = rememberNavController()
            // This flag is shared by both children. RailNavigation sets it through
            // onOpenAlertDialogChange, and the top bar reads it as isLoading to hide the actions
            // and disable the back icon.
            var openAlertDialog by remember { mutableStateOf(false) }
            viewModel.refreshAll()
            val settingsManager = viewModel.settingsManager
            val bottomSheetState by viewModel.bottomSheetState.collectAsState()
            val sheetContent by viewModel.sheetContent.collectAsState()
            viewModel.loading.collectAsState()
            val navigationVisible by viewModel.navigationVisible.collectAsState()
            // Scope tied to this composition; the sheet uses it to run the suspending hide() call.
            val coroutineScope = rememberCoroutineScope()

            MaterialTheme {
                ModalBottomSheetLayout(
                    sheetState = bottomSheetState,
                    sheetContent = {
                        SheetLayout(sheetContent) {
                            // Closing the sheet only hides it; sheetContent keeps the last action
                            // until the view model replaces it.
                            coroutineScope.launch { bottomSheetState.hide() }
                        }
                    }
                ) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The activity title is passed as text, and back navigation plus the
                        // action items both depend on navigationVisible.
                        topBarRail(
                            title = title.toString(),
                            actionItemsVisible = navigationVisible,
                            currencyIconShow = settingsManager != null,
                            isLoading = openAlertDialog,
                            isBackNavEnabled = navigationVisible,
                            navController = navController
                        )

                        // weight(1f) lets the navigation graph fill all the height left below the
                        // top bar.
                        RailNavigation(
                            activity = this@RailBookingActivity,
                            navController = navController,
                            modifier = Modifier.weight(1f),
                            openAlertDialog = openAlertDialog,
                            onOpenAlertDialogChange = { openAlertDialog = it },
                            settingsManager = settingsManager
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun topBarRail(
        title: String,
        actionItemsVisible: Boolean,
        currencyIconShow: Boolean,
        isLoading: Boolean,
        isBackNavEnabled: Boolean,
        navController: NavHostController
    ) {
        Column {
            TopAppBar(
                title = { Text(text = title) },
                navigationIcon = navigationIcon(navController, isLoading, isBackNavEnabled),
                actions = {
                    if (actionItemsVisible && !isLoading) {
                        if (currencyIconShow) {
                            // The code is read straight from the settings manager, and orEmpty
                            // shows empty text while it is null.
                            Text(text = viewModel.settingsManager?.currencyCode.orEmpty())
                        }
                        IconButton(onClick = { trackScreenView() }) {
                            Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
                        }
                    }
                },
                backgroundColor = Color.White
            )

            // A 4dp strip drawn in the theme's shadow colour just under the bar.
            Spacer(
                modifier = Modifier
                    .background(ThemeColors.topBarShadowColor)
                    .height(4.dp)
                    .fillMaxWidth()
            )
        }
    }

    @Composable
    private fun navigationIcon(
        navController: NavController,
        isLoading: Boolean,
        isBackNavEnabled: Boolean
    ): (@Composable () -> Unit)? {
        // The back stack is read as state, so the icon appears or disappears as the graph changes.
        // Before the graph has any entry, no icon is drawn.
        val backStackEntry by navController.currentBackStackEntryAsState()
        return if (backStackEntry != null) {
            {
                IconButton(
                    onClick = {
                        if (isBackNavEnabled && !navController.popBackStack()) {
                            finish()
                        }
                    },
                    enabled = !isLoading
                ) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        } else {
            null
        }
    }

    @Composable
    fun SheetLayout(currentScreen: RailBookingAction?, onCloseBottomSheet: () -> Unit) {
        when (currentScreen) {
            is RailBookingAction.StopsScreen -> {
                // by viewModels() is scoped to the activity, so the same stops view model is
                // reused every time this sheet opens.
                val stopsViewModel: RailStopsViewModel by viewModels()
                Stops(onCloseBottomSheet, currentScreen.item, stopsViewModel)
            }
            is RailBookingAction.PermittedTicket -> {
                PermittedTicketView(
                    onCloseBottomSheet,
                    currentScreen.item,
                    viewModel.getDurationText(currentScreen.isReturn)
                )
            }
            is RailBookingAction.TicketConditionsScreen -> {
                val ticketConditionsViewModel: RailTicketConditionsViewModel by viewModels()
                // A bundled return ticket is shown on its own.
                val tickets = if (currentScreen.ticketsPair.second?.bundle == true) {
                    Pair(currentScreen.ticketsPair.second, null)
                } else {
                    currentScreen.ticketsPair
                }
                // The second tab is selected only when a second ticket remains and the first tab
                // is not forced. (A, B unbundled) with forceFirstTab false gives index 1, while
                // the bundled case above gives index 0.
                ticketConditionsViewModel.selectedIndex =
                    if (!currentScreen.forceFirstTab && tickets.second != null) 1 else 0
                RailTicketConditionsScreen(
                    onCloseBottomSheet,
                    ticketConditionsViewModel,
                    tickets.first ?: Ticket(),
                    tickets.second
                )
            }
            is RailBookingAction.PassengerRightsScreen -> {
                PassengerRightsScreen(onCloseBottomSheet, currentScreen.data, currentScreen.isReturn)
            }
            is RailBookingAction.TicketCollection -> {
                RailTicketCollectionScreen(
                    viewModel.ticketCollection,
                    onClosePressed = onCloseBottomSheet
                )
            }
            // Cdr and TravelerInformation are matched by value rather than with is, as they are
            // single objects and not classes.
            RailBookingAction.Cdr -> {
                cdrViewModel?.let {
                    CdrScreen(it, onClosePressed = onCloseBottomSheet)
                }
            }
            is RailBookingAction.SeatPreferences -> {
                val seatPrefViewModel: RailSeatPrefViewModel = hiltViewModel()
                // Only the second element of the seatOptions pair is loaded, and this runs again
                // on every recomposition of the sheet.
                seatPrefViewModel.loadSeatSelections(currentScreen.seatOptions.second)
                RailSeatPrefScreen(seatPrefViewModel, onCloseBottomSheet, currentScreen.onSave)
            }
            RailBookingAction.TravelerInformation -> {
                val checkoutViewModel: RailCheckOutViewModel by viewModels()
                TravelerInformationEditScreen(
                    viewModelCheckOut = checkoutViewModel,
                    onClosePressed = onCloseBottomSheet,
                    onBackToSearchPressed = {
                        viewModel.settingsManager?.reset()
                        finish()
                    }
                )
            }
            is RailBookingAction.CollectStations -> {
                val collectStationsViewModel: CollectStationsViewModel = hiltViewModel()
                collectStationsViewModel.setCollectedStations(currentScreen.stations)
                CollectStationsScreen(collectStationsViewModel, onCloseBottomSheet)
            }
            else -> {}
        }
    }

    /**
     * Each handler builds a lambda that launches openSheet in the caller's scope, so a click only
     * records which sheet to show.
     */
    @Composable
    private fun travelerInformationClickHandler(scope: CoroutineScope): () -> Unit = {
        scope.launch {
            viewModel.openSheet(RailBookingAction.TravelerInformation)
        }
    }

    @Composable
    private fun viewStopsClickHandler(scope: CoroutineScope): (Item) -> Unit = { item ->
        scope.launch {
            viewModel.openSheet(RailBookingAction.StopsScreen(item))
        }
    }


    private fun showPassengerRights(
        scope: CoroutineScope,
        interchanges: Interchanges,
        isReturn: Boolean
    ) {
        scope.launch {
            viewModel.openSheet(RailBookingAction.PassengerRightsScreen(interchanges, isReturn))
        }
    }



    @Composable
    private fun collectStationsViewAllHandler(scope: CoroutineScope): (List<RailStation>) -> Unit = { stations ->
        scope.launch {
            viewModel.openSheet(RailBookingAction.CollectStations(stations))
        }
    }

    @Composable
    private fun conditionsClickHandler(scope: CoroutineScope): () -> Unit = {
        scope.launch {
            viewModel.openSheet(RailBookingAction.Cdr)
        }
    }

    @Composable
    private fun permittedTicketClickHandler(scope: CoroutineScope, isOutBound: Boolean): (Ticket) -> Unit = { ticket ->
        scope.launch {
            // The outbound flag is inverted here into the action's isReturn field.
            viewModel.openSheet(RailBookingAction.PermittedTicket(item = ticket, isReturn = !isOutBound))
        }
    }

    @Composable
    private fun ticketConditionsClickHandler(scope: CoroutineScope): (Pair<Ticket?, Ticket?>, Boolean) -> Unit =
        { tickets, isOutbound ->
            scope.launch {
                viewModel.openSheet(
                    RailBookingAction.TicketConditionsScreen(ticketsPair = tickets, forceFirstTab = isOutbound)
                )
            }
        }

    private fun emailLinkHandler() =
        { url: String ->
            try {
                // The link text gets a mailto: prefix and is sent with ACTION_SENDTO, which hands
                // it to email apps, through a chooser titled Email.
                val emailIntent = android.content.Intent(
                    android.content.Intent.ACTION_SENDTO,
                    android.net.Uri.parse("mailto:$url")
                )
                emailIntent.putExtra(
                    android.content.Intent.EXTRA_SUBJECT, "subject"
                )
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "body")
                startActivity(
                    android.content.Intent.createChooser(
                        emailIntent, "Email"
                    )
                )
            } catch (e: android.content.ActivityNotFoundException) {
                // When no app can handle the intent, a short toast is shown instead of the
                // exception escaping.
                android.widget.Toast.makeText(
                    this, "There is no email client installed.", android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * Every whitespace character is dropped before dialling, so "12 34 56" becomes "123456".
     * PhoneDialer receives the same message text for both of its failure messages.
     */
    private fun phoneLinkHandler() =
        { url: String ->
            val sb = StringBuilder()
            for (char in url) {
                if (!char.isWhitespace()) {
                    sb.append(char)
                }
            }
            val phoneNumber = sb.toString()
            PhoneDialer.dial(
                this,
                phoneNumber,
                "Failed to dial",
                "Failed to dial"
            )
        }




    /**
     * Like the email handler, the exception startActivity throws when no app can open the link
     * is caught here.
     */
    private fun webLinkHandler(): (String) -> Unit =
        { weblink: String ->
            val intent =
                android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(weblink))
            try {
                // When nothing can open the link, the exception is swallowed and no message is
                // shown.
                startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
            }
        }


    /**
     * HomeReturnHelper prepares the return before the home screen is started with the view model's
     * initial tab.
     */
    private fun returnHome() {
        HomeReturnHelper.prepareReturn(this)
        navigateHome()
    }



    @Composable
    private fun Travel_Arranger_view(arrange: CarBookingDetails) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text =  arrange.buildAnnotatedText(baseContext))
            }

            Divider(color = ThemeColors.color23)

        }
    }

    private fun observeBookingCurrency() {
        // The observer runs for each currency value the service delivers and compares it with the
        // code stored in the settings manager.
        val currencyObserver = Observer<String> { newCurrency ->
            if (newCurrency != viewModel.settingsManager?.currencyCode) {
                // Keep this before the two writes below. trackCurrencyChange reads
                // manager.currencyCode as the old value, so the event pairs the old and new codes. If
                // the stored currency is still null, no change event is sent.
                viewModel.settingsManager?.currencyCode?.let {
                    trackCurrencyChange(
                        currencyCode = newCurrency,
                        settingsManager = viewModel.settingsManager
                    )
                }
            }
            // These two writes run for every delivered value, even when it equals the stored code,
            // so the view model and the manager always end with the same currency.
            viewModel.updateCurrency(newCurrency)
            viewModel.settingsManager?.currencyCode = newCurrency
        }
        // The activity is passed as the owner when the observer is registered with the variant's
        // booking currency service.
        MainVariantProvider.getMainVariant().bookingCurrencyService.observeBookingCurrency(this, currencyObserver)
    }




    private fun openHomeTravelerTab() {
        val homeIntent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP brings an existing home activity to the front and removes the activities above
        // it, including this one.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The traveler tab extra is added only when travelerDetails exists and is visible;
        // otherwise home opens without it.
        if (viewModel.travelerDetails?.isVisible == true)
            homeIntent.putExtra("open_with_traveler_tab_key", 888)
        startActivity(homeIntent)
    }

    private fun navigateHome() {
        val bundle = Bundle().apply {
            // initialTab is taken apart as a key and tab pair and stored as a single int entry in
            // the bundle.
            viewModel.initialTab.let { (key, tab) ->
                this.putInt(key, tab)
            }
        }

        // The home screen is started by name with NEW_TASK and CLEAR_TOP, and the bundle carries
        // the tab it opens on.
        NavigationHelper.startScreen(
            this,
            "HOME",
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            bundle
        )

    }



}
