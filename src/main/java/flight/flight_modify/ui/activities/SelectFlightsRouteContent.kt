package flight.flight_modify.ui.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavHostController

import com.galletix.cwttogo.R
import com.welderel.flightmodify.SortBy

import flight.flight_modify.ui.ModifyViewModel
import flight.flight_modify.ui.screens.resultsScreen.ResultScreenViewModel
import flight.flight_modify.ui.screens.select_flights.ModifySelectedScreen
import flight.flight_modify.ui.screens.select_flights.SelectFlightsAlertViewModel

import com.welderel.flightmodify.ui.ModifiedJourneyDataView

/**
 * Route body of the selection page: the journeys of the booking, each to be checked for a change.
 */
@Composable
fun ModifySelectionScreen(
    viewModel: ModifyViewModel,
    resultScreenViewModel: ResultScreenViewModel,
    journeyViewHash: MutableState<HashMap<Int, ModifiedJourneyDataView>?>?,
    nav: NavHostController,
    isAllGreyedOut: Boolean,
    confirmClicked: () -> Unit,
    getFareRules: (Int) -> Unit,
    setToolbarInfo: (ToolbarInfo) -> Unit,
    sortOptions: ArrayList<SortBy>,
) {
    val activity = LocalContext.current as ModifiedFlightsActivity
    // A new lazy is built on each composition, but it resolves from the activity's store, so
    // the same view model instance is returned each time.
    val selectFlightsViewModel: Lazy<SelectFlightsAlertViewModel> =
        ViewModelLazy<SelectFlightsAlertViewModel>(
            SelectFlightsAlertViewModel::class,
            SelectFlightsStoreProvider(componentActivity = activity),
            SelectFlightsFactoryProvider(componentActivity = activity),
            SelectFlightsExtrasProvider(null, componentActivity = activity),
        )
    activity.trackEvent("Modify Flight Page Displayed", HashMap<String, Any>())
    // Computed once and reused for the alert check, the toolbar and the screen, so all three see
    // the same answer.
    val canProceedWithoutPrompt = selectFlightsViewModel.value.canProceedWithoutPrompt(journeyViewHash?.value)
    // Clears the right icon left by the previous route; the confirm button reads the greyed-out flag.
    setToolbarInfo(
        ToolbarInfo(
            title = stringResource(R.string.modify_flights),
            iconResId = R.drawable.action_bar_icon_back_primary_color,
            action = null,
            iconRightResId = null,
            isAllGreyedOut = canProceedWithoutPrompt,
        )
    )
    if (canProceedWithoutPrompt) {
        // The status alert is shown only when the selection can proceed without a prompt and
        // an alert is pending. Search is disabled after the alert is requested.
        if (viewModel.getSearchEnabledFlow().value) {
            selectFlightsViewModel.value.showStatusAlert(journeyViewHash?.value)
            viewModel.disableSearch()
        }
    }
    @Suppress("UNCHECKED_CAST")
    ModifySelectedScreen(
        selectFlightsViewModel.value,
        journeyViewHash?.value as HashMap<Int?, ModifiedJourneyDataView?>?,
        isAllGreyedOut,
        confirmClicked,
        getFareRules,
    )
}
