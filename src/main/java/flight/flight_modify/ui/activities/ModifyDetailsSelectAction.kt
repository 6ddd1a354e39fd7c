/*
 * Select button on the details page. It logs a tracking event with the current results page stored
 * under "journey #", then asks the modify view model to advance using nav.
 */
package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import java.util.HashMap

class ModifyDetailsSelectAction(
    private val activity: ModifiedFlightsActivity,
    private val nav: NavHostController
) : () -> Unit {

    override operator fun invoke() {
        val parameters: MutableMap<String, Any> = HashMap()
        parameters["journey #"] = activity.getModifyViewModel().getResultsPage()
        activity.trackEvent("Modify Flight Select Button clicked", parameters)
        // Tracking fires before goNextPage, which gets nav to move on.
        activity.getModifyViewModel().goNextPage(nav)
    }
}
