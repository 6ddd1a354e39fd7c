/*
 * Search button action. It logs an analytics event with empty parameters, moves the modify view
 * model to the next journey through the navigation controller, and then resets the results screen
 * view model.
 */
package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

internal class SearchFlightsSearchClick(
    private val activity: ModifiedFlightsActivity,
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        val route = "Search Flights Clicked"
        val eventParams: MutableMap<String, Any> = hashMapOf()
        val hashMapOf = eventParams
        activity.trackEvent(route, hashMapOf)
        activity.getModifyViewModel().goNextJourney(nav)
        activity.getResultScreenViewModel().reset()
    }
}
