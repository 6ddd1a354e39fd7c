package flight.flight_modify.ui.activities

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.galletix.cwttogo.R

import flight.flight_modify.ui.screens.select_flights.ModifySelectedScreen
import flight.flight_modify.ui.screens.select_flights.SelectFlightsAlertViewModel

import com.welderel.flightmodify.ui.ModifiedJourneyDataView

internal class SelectFlightsRouteContent(
    private val activity: ModifiedFlightsActivity,
    private val iconRightId: MutableState<Any?>,
    private val title: MutableState<String?>,
    private val subtitle: MutableState<Any?>,
    private val hash: MutableState<HashMap<Int, ModifiedJourneyDataView>?>?,
    private val nav: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Trace markers are emitted only while a trace is being recorded.
        if (isTraceInProgress()) {
            traceEventStart(
                1688784829,
                changed,
                -1,
                "flight.flight_modify.ui.activities.ModifiedFlightsActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ModifiedFlightsActivity.kt:312)",
            )
        }
        val activity = activity
        // A new lazy is built on each composition, but it resolves from the activity's store, so
        // the same view model instance is returned each time.
        val selectFlightsViewModel: Lazy<SelectFlightsAlertViewModel> =
            ViewModelLazy<SelectFlightsAlertViewModel>(
                SelectFlightsAlertViewModel::class,
                SelectFlightsStoreProvider(componentActivity = activity),
                SelectFlightsFactoryProvider(componentActivity = activity),
                SelectFlightsExtrasProvider(null, componentActivity = activity),
            )
        val selectFlightRoute = "Modify Flight Page Displayed"
        val eventParams: MutableMap<String, String> = hashMapOf()
        val hashMapOf = eventParams
        activity.trackEvent(selectFlightRoute, eventParams = hashMapOf)
        // Clears the icon and subtitle left by the previous route. Only the title is set here.
        iconRightId.value = null
        title.value = stringResource(R.string.modify_flights, composer, 0)
        subtitle.value = null
        val selectFlightsViewModel2 = selectFlightsViewModel(selectFlightsViewModel)
        // Computed once and reused for the alert check, the screen and the confirm action, so all
        // three see the same answer.
        val canProceedWithoutPrompt = selectFlightsViewModel2.canProceedWithoutPrompt(hash?.value)
        if (canProceedWithoutPrompt) {
            // The status alert is shown only when the selection can proceed without a prompt and
            // an alert is pending. Search is disabled after the alert is requested.
            if (activity.getModifyViewModel().statusAlertPending.value) {
                val selectFlightsViewModel3 = selectFlightsViewModel(selectFlightsViewModel)
                selectFlightsViewModel3.showStatusAlert(hash?.value)
                activity.getModifyViewModel().disableSearch()
            }
        }
        ModifySelectedScreen(
            selectFlightsViewModel(selectFlightsViewModel),
            hash?.value,
            canProceedWithoutPrompt,
            SelectFlightsConfirmAction(
                canProceedWithoutPrompt,
                activity,
                nav,
            ),
            SelectFlightsNavigateAction(activity = activity, nav = nav),
            composer,
            72,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Reading value fetches the view model from the activity's store, creating it on first access.
     */
    private fun selectFlightsViewModel(state: Lazy<SelectFlightsAlertViewModel>): SelectFlightsAlertViewModel = state.value
}
