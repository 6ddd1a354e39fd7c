/*
 * Handles a tap on a flight result. It clears the message-clicked flag and records the chosen
 * flight and position through the result-screen view model. It then opens the missing-info dialog
 * if that view model reports missing international stop data.
 */
package flight.flight_modify.ui.activities

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import flight.flight_modify.ui.screens.resultsScreen.FlightResultItemView

class FlightResultSelectionAction(
    private val isMessageClicked: MutableState<Boolean>,
    private val activity: ModifiedFlightsActivity,
    private val nav: NavHostController
) : (FlightResultItemView, Int) -> Unit {

    override operator fun invoke(item: FlightResultItemView, position: Int) {
        isMessageClicked.value = false
        activity.getResultScreenViewModel().selectFlight(nav,position,item.dorroVikFlight)
        if(activity.getResultScreenViewModel().isStopsInfoMissingInternational())
            activity.showMissingInfoDialog()
    }
}
