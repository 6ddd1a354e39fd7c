/*
 * Composes the search results page for the current journey. Each composition registers the back
 * handler and sets the toolbar title from the arrival airport code and the subtitle from the
 * formatted journey. It then collects the shopping exchange state flow. A finished error or
 * success status logs a tracking event, and an error also turns the right toolbar icon into a
 * close button that starts the home screen. Last, it marks whether the second route is selected
 * and hands the journey data, result view model, sort navigation and selection action to
 * ModifyFlightResultsScreen.
 */
package flight.flight_modify.ui.activities

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper

import flight.flight_modify.ui.screens.resultsScreen.ModifyFlightResultsScreen

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope

class ModifySearchResultsScreen(
    private val title: MutableState<String?>,
    private val activity: ModifiedFlightsActivity,
    private val subtitle: MutableState<String?>,
    private val iconRightId: MutableState<Int?>,
    private val iconClickRight: MutableState<(() -> Unit)?>,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController,
    private val isMessageClicked: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        BackHandler(true, BackToModifyAction(activity, coroutineScope, nav))
        title.value = activity.getString(R.string.modify_new_flights_to, activity.getModifyViewModel().getCurrentJourneyView()?.airportPlacesArrival?.code)
        subtitle.value = activity.getModifyViewModel().formatCurrentJourney()
        val flightsFlow = activity.getResultScreenViewModel().getShoppingExchangeState()
        // collectAsState subscribes while this composable stays in composition and recomposes it
        // on each new emission, so the status checks below run again for every emitted value.
        val flightsResponse =
            flightsFlow.collectAsState()

        // The value is tested with is before each cast, so a state that is not a
        // ReactiveResponseWrapper, null included, matches neither branch.
        if (flightsResponse.value is ReactiveResponseWrapper<*> && (flightsResponse.value as ReactiveResponseWrapper<*>).status == ReactiveResponseWrapper.STATUS.FINISHED_ERROR) {
            //handle error for modify search
            activity.trackEvent(
                "Modify Flight Search Error Displayed",
                HashMap()
            )
            // Only the error branch writes the close icon and its home action; a success leaves
            // whatever the shared icon states already hold.
            iconRightId.value = R.drawable.ic_toolbar_icon_close
            iconClickRight.value = HomeNavigationAction()
        } else if (flightsResponse.value is ReactiveResponseWrapper<*> && (flightsResponse.value as ReactiveResponseWrapper<*>).status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS) {
            //handle success for modify search
            activity.trackEvent(
                "Modify Flight Search Results Displayed",
                HashMap()
            )

        }

        // The route is set before the results screen composes: the second page of a two-journey
        // change lists the second route's flights.
        activity.getResultScreenViewModel()
            .setSecondRouteSelected(activity.getModifyViewModel().isSpecialScenario())
        // Sort goes through the "ModifySortResults" route, and a tapped result goes through
        // FlightResultSelectionAction.
        ModifyFlightResultsScreen(
            activity.getModifyViewModel().getCurrentJourneyView(),
            activity.getModifyViewModel().getJourneyViews(),
            activity.getModifyViewModel().getModifyData(),
            activity.getResultScreenViewModel(),
            ModifySortResultsNavigationAction(nav),
            FlightResultSelectionAction(isMessageClicked, activity, nav)
        )

    }


}
