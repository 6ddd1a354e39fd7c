package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import flight.dorrovik.apigateway.DorroVikFlight

class ReviewCheckoutAction(
    private val activity: ModifiedFlightsActivity,
    private val nav: NavHostController
) : (DorroVikFlight?) -> Unit {
    override operator fun invoke(it: DorroVikFlight?) {
        // A null flight does nothing; otherwise the checkout flight is stored and flight selection
        // turned off before navigating, so the details page shows that flight.
        it?.also { selectedFlight ->
            activity.getResultScreenViewModel().setSelectedFlight(selectedFlight)
            activity.getResultScreenViewModel().setSelectionEnabled(false)
            nav.navigate("ModifyCheckoutSelected")
        }
    }
}
