/*
 * Hosts the Compose flow for changing booked flights. It reads a connected-journey map and a
 * fare-rules response from the launching intent, posts that response to ModifyViewModel as a
 * finished trip-details step, and builds a NavHost of selection, search, fare rules, results,
 * checkout, review and sort destinations under one shared top bar. Destinations write the bar's
 * title, icons and right-click action into state holders created once in setContent, so the
 * destination on screen controls the bar. Airport, date and phone screens are started through
 * activity result launchers, and the airport and date callbacks feed the user's choices back into
 * ModifyViewModel. Back presses go first to ModifyViewModel.handleOnBack, then to the nav back
 * stack, and finish the activity only when nothing is left to pop.
 */
package flight.flight_modify.ui.activities

import dorrovik.pojo.AirportPlaces

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.galletix.cwttogo.R
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.ExtrasHelper
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.AppPreferences
import com.welderel.CWTPhoneNumberActivity
import com.welderel.flightmodify.isLocalOnly
import com.welderel.flightmodify.isManualTravelAgentPhoneEnabled
import com.welderel.flightmodify.showBookingCallDialog
import com.welderel.flightmodify.SortBy
import com.welderel.flightmodify.data.entities.ModifyResponse
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import com.welderel.flightmodify.ui.ModifyFlightFareRulesView
import com.welderel.flightmodify.ui.ModifyStep
import com.welderel.ui.NavigationHelper
import com.welderel.ui.customviews.materialdaterangepicker.date.simple.SimpleDatePickerActivity
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.TopBar
import com.welderel.utils.variant.variants.ClientConfigVariant

import dagger.hilt.android.AndroidEntryPoint

import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.ui.SelectAirportActivity
import flight.flight_modify.ui.ModifyViewModel
import flight.flight_modify.ui.screens.resultsScreen.ResultScreenViewModel
import flight.flight_modify.ui.screens.resultsScreen.SortScreen
import flight.flight_modify.ui.screens.review_screen.ModifyReviewScreen
import flight.flight_modify.ui.screens.review_screen.ReviewViewModel

import java.util.Date


/**
 * With Hilt injection, the viewModels() delegates below are tied to this activity, so every
 * destination in the NavHost reads the same two instances.
 */
@AndroidEntryPoint
class ModifiedFlightsActivity : Hilt_ModifiedFlightsActivity() {

    /**
     * The getter gets a different JVM name because Kotlin would otherwise generate a
     * getModifyViewModel() getter whose signature clashes with the explicit getModifyViewModel()
     * function below. The view model is created on first access.
     */
    @get:JvmName("modifyViewModelValue") private val modifyViewModel: ModifyViewModel by viewModels()
    /**
     * Renamed for the same reason as modifyViewModel, so it does not clash with
     * getResultScreenViewModel().
     */
    @get:JvmName("resultScreenViewModelValue") private val resultScreenViewModel: ResultScreenViewModel by viewModels()
    private var connectedFlightsState = mutableStateOf(String.Companion)

    companion object

    /**
     * Returns the same activity-scoped instance that the destinations use, so callers outside this
     * class share its state.
     */
    fun getModifyViewModel() = modifyViewModel

    fun getResultScreenViewModel() = resultScreenViewModel

    /**
     * Module name reported for analytics on this screen, taken from the flight booking reporting
     * constants.
     */
    override fun getBIModuleName(): String =
        ReportingConstants.modules.flightBooking.toString()

    override fun getBIViewName(): String = ReportingConstants.views.modifiedFlights.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Processing connected flights dataview
        val extrasConnectedFlights = intent.extras
        // Generic types are erased at runtime, so the map is cast only after every key and value
        // has been checked. Anything that is not a HashMap, including a missing extra, becomes
        // null.
        @Suppress("UNCHECKED_CAST")
        val connectedFlightsViewHash =
            when (val connectedFlights = extrasConnectedFlights?.get("hashConnectedFlights")) {
                is HashMap<*, *> -> {
                    // An empty map passes both all() checks and is kept. A map with any non-Int
                    // key or any value that is not a ModifiedJourneyDataView, such as {0 to "x"},
                    // becomes null instead of being cast.
                    if (connectedFlights.keys.all { it is Int } && connectedFlights.values.all {
                            it is ModifiedJourneyDataView
                        }) {
                        connectedFlights as HashMap<Int, ModifiedJourneyDataView>
                    } else {
                        null
                    }
                }

                else -> null
            }

        // Wrapped in a MutableState so that the selection and search destinations receive one
        // shared holder for the journey map.
        val hashConnectedFlights =
            mutableStateOf<HashMap<Int, ModifiedJourneyDataView>?>(connectedFlightsViewHash)

        //Processing ModifyResponse object
        val extras = intent.extras
        // The ModifyResponse? pattern also matches null, so a missing extra yields a null
        // response. A value of any other type gives null too.
        val response = when (val fareRulesResponse = extras?.get("fareRulesResponse")) {
            is ModifyResponse? -> {
                fareRulesResponse
            }

            else -> null
        }
        // The response is wrapped and marked FINISHED_SUCCESS at the TRIP_DETAILS step even when
        // it is null, so ModifyViewModel receives it as completed data.
        val wrapperRes = ReactiveResponseWrapper<ModifyResponse>()
        wrapperRes.value = response
        wrapperRes.status = ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS
        modifyViewModel.postModifyData(
            ModifyFlightFareRulesView(
                reactiveResponseWrapper = wrapperRes,
                step = ModifyStep.TRIP_DETAILS
            )
        )

        // The journey views reach the view model before the UI is composed. When the map extra is
        // absent or rejected, neither step happens and no Compose content is set.
        if (connectedFlightsViewHash != null) {
            modifyViewModel.setJourneyViews(connectedFlightsViewHash)
            setContent(hashConnectedFlights)
        }
    }

    /**
     * Receives the date chosen in SimpleDatePickerActivity. Only result code 200 is handled, and
     * other codes or a null result intent are ignored.
     */
    private var datePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 200) {
                val intent = result.data
                intent?.let { data ->

                    val milliSeconds: Long =
                        data.getLongExtra(
                            "DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS",
                            -1
                        )
                    // If the first-date extra is missing, -1 is still wrapped in a Date and
                    // stored. After that, checkTimeMissing and showSheetIfReady run in that order.
                    modifyViewModel.setDate(Date(milliSeconds))
                    modifyViewModel.checkTimeMissing()
                    modifyViewModel.showSheetIfReady()
                }
            }
        }

    /**
     * Receives the airport chosen in SelectAirportActivity, again only for result code 200.
     */
    private var airportLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 200) {
                val data: Intent? = result.data

                val airport: AirportPlaces = ExtrasHelper.getObject(
                    data,
                    "KEY_SELECTED_AIRPORT",
                    AirportPlaces::class.java
                ) as AirportPlaces

                // If the result intent has no direction flag, the default true treats the airport
                // as the origin. If the intent itself is null, the expression yields false and the
                // airport is set as the destination.
                val isDepartureAirport = data?.getBooleanExtra(
                    "KEY_DEPARTURE_OR_ARRIVAL",
                    true
                ) ?: false
                if (isDepartureAirport) {
                    modifyViewModel.setOrigin(airport)
                } else {
                    modifyViewModel.setDestination(airport)
                }
            }
        }

    /**
     * Builds a new list on each call with four keys in this order: PRICE, DEPARTURE, ARRIVAL,
     * DURATION. Each destination and the sort screen therefore gets its own list.
     */
    private fun buildSortOptions(): ArrayList<SortBy> {
        val sortKeys = ArrayList<SortBy>()
        sortKeys.add(SortBy.PRICE)
        sortKeys.add(SortBy.DEPARTURE)
        sortKeys.add(SortBy.ARRIVAL)
        sortKeys.add(SortBy.DURATION)
        return sortKeys
    }

    private var phoneNumberLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            AppPreferences.from(this)
        }
    }

    /**
     * Sends the direction flag that airportLauncher reads back, and disables recent searches. The
     * search destination calls this with true for the origin and false for the destination.
     */
    fun launchAirportSearch(isDeparture: Boolean) {
        Intent(this, SelectAirportActivity::class.java).let {
            it.putExtra(
                "KEY_DEPARTURE_OR_ARRIVAL", isDeparture
            )
            it.putExtra("KEY_DISABLE_RECENT_SEARCH", true)
            airportLauncher.launch(it)
        }
    }

    private fun launchPhoneNumberActivity() {
        phoneNumberLauncher.launch(
            Intent(this, CWTPhoneNumberActivity::class.java)
        )
    }

    /**
     * With a stored corporate agent phone, this shows the call dialog for that number. Without
     * one, it opens manual phone entry only if the client config allows it, and otherwise shows
     * nothing. Either way an event records whether a number was present, and the method always
     * returns true.
     */
    fun callTravelCounselor(): Boolean {
        val extras = HashMap<String, Any?>()
        val appPreferences = AppPreferences.from(this)
        val corporateAgentPhone = appPreferences?.corporateAgentPhone
        if (corporateAgentPhone.isNullOrEmpty()) {
            val clientConfigVariant: ClientConfigVariant =
                MainVariantProvider.getMainVariant().clientConfigVariant
            if (clientConfigVariant.isAddManualCorporateTravelAgentPhoneNumberEnabled(this)) {
                launchPhoneNumberActivity()
            }
        } else {
            showBookingCallDialog(
                this,
                corporateAgentPhone,
                null
            )
        }

        extras["number present"] = !corporateAgentPhone.isNullOrEmpty()

        trackEvent("Modify Flight Call Travel Councelor Clicked", extras)

        return true
    }

    /**
     * Opens the date picker in flight-booking and modify-exchange mode. The selectable range is
     * bounded by dates taken from the journey views held in ModifyViewModel.
     */
    fun launchDatePicker() {
        Intent(this, SimpleDatePickerActivity::class.java).let {

            it.putExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", true)
            val onlyOneSelected = modifyViewModel.isOnlySelectedZero()

            // When isOnlySelectedZero() is true, the original date of the journey view at key 1
            // becomes the second date and earlier dates are disabled. A missing key 1 sends null.
            if (onlyOneSelected) {
                val milliSeconds: Long? =
                    modifyViewModel.getJourneyViews().getOrDefault(1, null)?.originalDate?.time
                it.putExtra(
                    "DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS",
                    milliSeconds
                )
                it.putExtra("DISABLE_BEFORE_INITIAL", true)
            }
            // When isOnlySelectedFirst() is true, the destination date of journey 0 becomes the
            // first date, with earlier dates disabled.
            if (modifyViewModel.isOnlySelectedFirst()) {
                val milliSeconds: Long? =
                    modifyViewModel.getJourneyViews().getOrDefault(0, null)?.destinationDate?.time
                it.putExtra(
                    "DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS",
                    milliSeconds
                )
                it.putExtra("DISABLE_BEFORE_INITIAL", true)
            }

            // These checks are independent. If isOnlySelectedFirst() is true and the journey index
            // is 2, this block runs later and replaces the first date with journey 0's datePicked
            // value.
            if (modifyViewModel.getJourneyIndex() == 2) {
                val milliSeconds: Long? =
                    modifyViewModel.getJourneyViews().getOrDefault(0, null)?.datePicked?.time
                it.putExtra(
                    "DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS",
                    milliSeconds
                )
                it.putExtra("DISABLE_BEFORE_INITIAL", true)
            }
            it.putExtra("IS_MODIFY_EXCHANGE", true)
            datePickerLauncher.launch(it)
        }
    }

    /**
     * Opens the chat service of the main variant and always returns true.
     */
    fun openChat(): Boolean {
        MainVariantProvider.getMainVariant().chatService.openChat(this)
        return true
    }

    /**
     * A private overload that takes the journey-map holder and calls the Compose setContent
     * extension. The state created inside is remembered across recompositions of this content.
     */
    private fun setContent(hash: MutableState<HashMap<Int, ModifiedJourneyDataView>?>) {
        setContent {
            val coroutineScope = rememberCoroutineScope()
            val nav = rememberNavController()
            // Toolbar state holders. Each destination writes them, either through its
            // setToolbarInfo callback or directly, and TopBar reads them, so the bar shows
            // whatever the current destination set last.
            val title = remember { mutableStateOf<String?>("") }
            val subtitle = remember { mutableStateOf<String?>(null) }
            val iconIdLeft = remember { mutableStateOf<Int?>(null) }
            val iconClickRight = remember { mutableStateOf<(() -> Unit)?>({}) }
            val iconRightId = remember { mutableStateOf<Int?>(null) }
            val allGreyedOutVal = remember { mutableStateOf(false) }
            // Set by Message Now on the review page; leaving review then skips the confirmation.
            val isMessageClicked = remember { mutableStateOf(false) }

            val showSheet by modifyViewModel.getShowTimeSheetFlow().collectAsState()
            // Runs on every recomposition while the collected flag is true, not just once when the
            // flag turns true.
            if (showSheet) modifyViewModel.clearFirstJourney()

            MaterialTheme {
                Scaffold(topBar = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                    ) {
                        TopBar(
                            title = title.value ?: "",
                            subtitle = subtitle.value,
                            iconId = iconIdLeft.value,
                            iconRightId = iconRightId.value,
                            onIconRightClick = iconClickRight.value,
                            onIconClicked = {
                                if (!modifyViewModel.handleOnBack(coroutineScope, nav)) {
                                    // Reached only when handleOnBack returns false. Selection is
                                    // re-enabled on the results view model, the stack is popped,
                                    // and the activity finishes when there was nothing to pop, for
                                    // example on the start destination.
                                    resultScreenViewModel.setSelectionEnabled(true)
                                    if (!nav.popBackStack()) {
                                        finish()
                                    }
                                }
                            }
                        )

                        Divider(
                            color = ThemeColors.getColor22(),
                            thickness = 4.dp
                        )
                    }
                }) { paddingValues ->
                    NavHost(
                        navController = nav,
                        startDestination = "ModifyFlightsSelectionPage",
                        modifier = Modifier.padding(paddingValues)
                    ) {
                        // Start destination. isAllGreyedOut is read from the state that the
                        // destinations' toolbar info writes.
                        composable(route = "ModifyFlightsSelectionPage") {
                            val isAllGreyedOut = allGreyedOutVal.value
                            ModifySelectionScreen(
                                viewModel = modifyViewModel,
                                resultScreenViewModel = resultScreenViewModel,
                                journeyViewHash = hash,
                                nav = nav,
                                isAllGreyedOut = isAllGreyedOut,
                                confirmClicked = {
                                    if (isAllGreyedOut) {
                                        // When everything is greyed out, the confirm action acts
                                        // as Done: it tracks the event and starts HOME in a new
                                        // task with clear-top flags and empty extras.
                                        trackEvent("Modify Flight Done Clicked", HashMap())
                                        NavigationHelper.startScreenInNewTaskWithExtras(
                                            "HOME",
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                            Bundle()
                                        )
                                    } else {
                                        trackEvent("Modify Flight Continue Clicked", HashMap())
                                        // Otherwise, applySearch runs on the shared view model
                                        // before the app navigates to the search destination.
                                        modifyViewModel.applySearch()
                                        nav.navigate("ModifySearchFlights")
                                    }
                                },
                                getFareRules = { index ->
                                    modifyViewModel.selectIndex(index)
                                    nav.navigate("ModifyFareRulesPage")
                                },
                                setToolbarInfo = {
                                    title.value = it.title
                                    iconIdLeft.value = it.iconResId
                                    iconClickRight.value = it.action
                                    iconRightId.value = it.iconRightResId
                                    allGreyedOutVal.value = it.isAllGreyedOut
                                },
                                sortOptions = buildSortOptions(),
                            )
                        }

                        // Search destination. Its airport, date, counselor, chat and missing-info
                        // actions call back into this activity's launchers and dialogs.
                        composable(route = "ModifySearchFlights") {
                            ModifySearchScreen(
                                viewModel = modifyViewModel,
                                nav = nav,
                                setToolbarInfo = {
                                    title.value = it.title
                                    iconIdLeft.value = it.iconResId
                                    iconClickRight.value = it.action
                                    iconRightId.value = it.iconRightResId
                                    allGreyedOutVal.value = it.isAllGreyedOut
                                },
                                sortOptions = buildSortOptions(),
                                connectedFlightsHash = hash,
                                onSelectOriginAirport = { launchAirportSearch(true) },
                                onSelectDestinationAirport = { launchAirportSearch(false) },
                                launchDatePicker = { launchDatePicker() },
                                callTravelCounselor = { callTravelCounselor() },
                                openChat = { openChat() },
                                showMissingInfoDialog = { showMissingInfoDialog() },
                            )
                        }

                        composable(route = "ModifyFareRulesPage") {
                            ModifyFareRulesScreen(
                                nav = nav,
                                viewModel = modifyViewModel,
                                setToolbarInfo = {
                                    title.value = it.title
                                    iconIdLeft.value = it.iconResId
                                    iconClickRight.value = it.action
                                    iconRightId.value = it.iconRightResId
                                    allGreyedOutVal.value = it.isAllGreyedOut
                                },
                                sortOptions = buildSortOptions()
                            )
                        }

                        // ModifySearchResultsScreen returns a lambda, which is invoked here with
                        // this destination's scope and back stack entry. It receives the toolbar
                        // holders and isMessageClicked so that it can set them itself.
                        composable(route = "ModifyResultsSearched") {
                            ModifySearchResultsScreen(
                                title, this@ModifiedFlightsActivity, subtitle, iconRightId,
                                iconClickRight, coroutineScope, nav, isMessageClicked
                            )(this, it)
                        }

                        // Built the same way as the results destination, and it is also given the
                        // toolbar title, subtitle and right icon holders.
                        composable(route = "ModifyCheckoutSelected") {
                            ModifyDetailsContent(
                                iconRightId, this@ModifiedFlightsActivity, coroutineScope, nav,
                                title, subtitle
                            )(this, it)
                        }

                        composable(route = "ModifyReviewNewFlights") {
                            val activity = this@ModifiedFlightsActivity
                            val reviewScreenParams = HashMap<String, Any>()
                            // These lines sit in the destination's composable body, so the review
                            // event is tracked and the toolbar is set each time this destination
                            // recomposes. The params record whether Message Now and the phone
                            // number are offered.
                            reviewScreenParams["Message Now Displayed"] = isLocalOnly()
                            reviewScreenParams["Phone Number Displayed"] =
                                isManualTravelAgentPhoneEnabled(activity)
                            trackEvent("Modify Review Flight", reviewScreenParams)
                            // System back on this destination goes to BackFromReviewAction instead
                            // of the default pop.
                            BackHandler(true, BackFromReviewAction(activity, coroutineScope, nav))
                            title.value = getString(R.string.modify_review_new_flights)
                            subtitle.value = null
                            iconRightId.value = R.drawable.ic_toolbar_icon_close
                            // The close icon's click is ReviewMessageDialogAction, which shares
                            // isMessageClicked with the Message Now callback.
                            iconClickRight.value = ReviewMessageDialogAction(isMessageClicked, activity)
                            // Scoped to this destination's back stack entry.
                            val reviewViewModel: ReviewViewModel = hiltViewModel()
                            // The selected flights come from the activity-scoped results view
                            // model, so choices made on the results screen carry into the review
                            // items and the price details.
                            val chosenFlights = resultScreenViewModel.getSelectedFlights()
                            val reviewItems = reviewViewModel.buildFlightReviewItems(chosenFlights)
                            // Each callback builds its action object when it is invoked. The
                            // checkout callback casts its argument to DorroVikFlight? before
                            // passing it on.
                            ModifyReviewScreen(
                                reviewItems,
                                reviewViewModel.buildPriceDetails(chosenFlights),
                                { ReviewSelectionCheck(activity)(reviewItems) },
                                { ReviewMessageNowAction(activity, isMessageClicked, reviewViewModel)(reviewItems) },
                                { ReviewCheckoutAction(activity, nav)(it as DorroVikFlight?) },
                            )
                        }

                        composable(route = "ModifySortResults") {
                            // Back here tries handleOnBack first and pops the stack otherwise.
                            // Unlike the top-bar back, it neither re-enables selection nor
                            // finishes the activity.
                            BackHandler(true) {
                                if (!modifyViewModel.handleOnBack(coroutineScope, nav)) {
                                    nav.popBackStack()
                                }
                            }
                            title.value = getString(R.string.sort_flights)
                            subtitle.value = null
                            // The chosen sort is applied in the view model as rows are tapped; the
                            // button only goes back to the results.
                            SortScreen(
                                resultScreenViewModel,
                                getString(R.string.sort_flights),
                                getString(R.string.sort),
                                buildSortOptions()
                            ) { nav.popBackStack() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed to the search destination as showMissingInfoDialog. It shows the missing-info title
     * and content with an OK button.
     */
    fun showMissingInfoDialog() {
        getDialogsHelper().showMessageDialog(
            getString(R.string.missing_info_content),
            getString(R.string.missing_info_title),
            getString(R.string.dialog_button_ok),
            true
        )
    }
}
