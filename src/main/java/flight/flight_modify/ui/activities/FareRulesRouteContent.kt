package flight.flight_modify.ui.activities

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.galletix.cwttogo.R
import com.welderel.flightmodify.ui.ModifiedJourneyDataView

import flight.flight_modify.ui.screens.modifyFareRulesScreen

/**
 * Route body for the fare rules page. Sets the toolbar and renders the rules for the selected
 * journey.
 */
internal class FareRulesRouteContent(
    private val activity: ModifiedFlightsActivity,
    private val iconRightId: MutableState<Any?>,
    private val title: MutableState<String?>,
    private val subtitle: MutableState<Any?>,
    private val hash: MutableState<HashMap<Int, ModifiedJourneyDataView>?>?,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                1030051252,
                changed,
                -1,
                "flight.flight_modify.ui.activities.ModifiedFlightsActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ModifiedFlightsActivity.kt:359)",
            )
        }
        val fareRulesRoute = "Modify Fare Rules Link Clicked"
        val eventParams: MutableMap<String, String> = hashMapOf()
        val hashMapOf = eventParams
        activity.trackEvent(fareRulesRoute, eventParams = hashMapOf)
        // Resets the icon and subtitle so nothing from the previous route stays in the toolbar.
        iconRightId.value = null
        title.value = stringResource(R.string.flight_booking_fare_rules_title, composer, 0)
        subtitle.value = null
        modifyFareRulesScreen(
            hash?.value?.get(activity.getModifyViewModel().getSelectedIndex()),
            activity.getModifyViewModel(),
            composer,
            72,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
