package flight.flight_modify.ui.activities

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.galletix.cwttogo.R
import com.welderel.flightmodify.ui.ModifiedJourneyDataView

import flight.flight_modify.ui.screens.search_screen.FlightDirectionViewModel
import flight.flight_modify.ui.screens.search_screen.ModifySearchFlightsScreen

import kotlinx.coroutines.CoroutineScope

internal class SearchFlightsRouteContent(
    private val activity: ModifiedFlightsActivity,
    private val iconRightId: MutableState<Any?>,
    private val title: MutableState<String?>,
    private val subtitle: MutableState<Any?>,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                2124877685,
                changed,
                -1,
                "flight.flight_modify.ui.activities.ModifiedFlightsActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ModifiedFlightsActivity.kt:373)",
            )
        }
        val activity = activity
        val flightDirectionViewModel: Lazy<FlightDirectionViewModel> =
            ViewModelLazy<FlightDirectionViewModel>(
                FlightDirectionViewModel::class,
                SearchFlightsStoreProvider(componentActivity = activity),
                SearchFlightsFactoryProvider(componentActivity = activity),
                SearchFlightsExtrasProvider(null, componentActivity = activity),
            )
        iconRightId.value = null
        // Always enabled. A back press goes to the modify view model first, and the navigator is
        // used only when the view model does not handle it.
        BackHandler(
            true,
            SearchFlightsBackHandler(activity, coroutineScope, nav),
            composer,
            6,
            0,
        )
        val activity3 = activity
        // Both format arguments are filled in order, journeyIndex then pageCount. For example, 1
        // and 2 fill the first and second placeholders.
        title.value =
            activity3.getString(
                R.string.modify_search_flight_x_of_total,
                activity3.getModifyViewModel().getJourneyIndex(),
                activity.getModifyViewModel().getPageCount(),
            )
        subtitle.value = null
        // Called before the current journey is read for the direction toggle and passed to the
        // screen.
        activity.getModifyViewModel().selectCurrentJourney()
        // If there is no current journey, the departure side is selected by default.
        flightDirectionViewModel(flightDirectionViewModel).setSelected((activity.getModifyViewModel().getCurrentJourneyFlow().value as ModifiedJourneyDataView?)?.isDepartureState ?: true)
        ModifySearchFlightsScreen(
            activity.getModifyViewModel(),
            flightDirectionViewModel(flightDirectionViewModel),
            activity.getModifyViewModel().getCurrentJourneyFlow(),
            activity.getModifyViewModel().getPageCount(),
            activity.getModifyViewModel().getJourneyIndex(),
            SearchFlightsSearchClick(activity, nav),
            SearchFlightsAirportSearchPrimary(activity),
            SearchFlightsAirportSearchSecondary(activity),
            SearchFlightsDatePicker(activity),
            composer,
            584,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Reading value fetches the view model from the activity's store, creating it on first access.
     */
    private fun flightDirectionViewModel(state: Lazy<FlightDirectionViewModel>): FlightDirectionViewModel = state.value
}
