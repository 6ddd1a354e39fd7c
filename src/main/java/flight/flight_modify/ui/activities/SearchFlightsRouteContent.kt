/*
 * Composable route body for the search page of the modify flow. It scopes a
 * FlightDirectionViewModel to the hosting activity through the store, factory and extras provider
 * classes, and installs a back handler. It then sets the toolbar title to the journey position out
 * of the page count, selects the current journey, and renders the search screen with the airport,
 * date and search callbacks.
 */
package flight.flight_modify.ui.activities

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavHostController

import com.galletix.cwttogo.R
import com.welderel.flightmodify.SortBy
import com.welderel.flightmodify.ui.ModifiedJourneyDataView

import flight.flight_modify.ui.ModifyViewModel
import flight.flight_modify.ui.screens.search_screen.FlightDirectionViewModel
import flight.flight_modify.ui.screens.search_screen.ModifySearchFlightsScreen

/**
 * Route body of the search page: airports, date, time and cabin class of the journey being changed.
 */
@Composable
fun ModifySearchScreen(
    viewModel: ModifyViewModel,
    nav: NavHostController,
    setToolbarInfo: (ToolbarInfo) -> Unit,
    sortOptions: ArrayList<SortBy>,
    connectedFlightsHash: MutableState<HashMap<Int, ModifiedJourneyDataView>?>?,
    onSelectOriginAirport: () -> Unit,
    onSelectDestinationAirport: () -> Unit,
    launchDatePicker: () -> Unit,
    callTravelCounselor: () -> Boolean,
    openChat: () -> Boolean,
    showMissingInfoDialog: () -> Unit,
) {
    val activity = LocalContext.current as ModifiedFlightsActivity
    val coroutineScope = rememberCoroutineScope()
    // The store belongs to the activity, so every recomposition and any other lookup of this class
    // through the activity's store gets the same instance.
    val flightDirectionViewModel: Lazy<FlightDirectionViewModel> =
        ViewModelLazy<FlightDirectionViewModel>(
            FlightDirectionViewModel::class,
            SearchFlightsStoreProvider(componentActivity = activity),
            SearchFlightsFactoryProvider(componentActivity = activity),
            SearchFlightsExtrasProvider(null, componentActivity = activity),
        )
    // Enabled unconditionally, so system back on this route always reaches the modify view model
    // before anything is popped.
    BackHandler(true, SearchFlightsBackHandler(activity, coroutineScope, nav))
    setToolbarInfo(
        ToolbarInfo(
            title = activity.getString(
                R.string.modify_search_flight_x_of_total,
                viewModel.getJourneyIndex(),
                viewModel.getPageCount(),
            ),
            iconResId = R.drawable.action_bar_icon_back_primary_color,
            action = null,
            iconRightResId = null,
        )
    )
    // Runs on every recomposition, before the current journey flow is read below.
    viewModel.selectCurrentJourney()
    // With no current journey value, the direction defaults to true.
    flightDirectionViewModel.value.setSelected(viewModel.getCurrentJourneyFlow().value?.isDepartureState ?: true)
    ModifySearchFlightsScreen(
        viewModel,
        flightDirectionViewModel.value,
        viewModel.getCurrentJourneyFlow(),
        viewModel.getPageCount(),
        viewModel.getJourneyIndex(),
        SearchFlightsSearchClick(activity, nav),
        onSelectOriginAirport,
        onSelectDestinationAirport,
        launchDatePicker,
    )
}
