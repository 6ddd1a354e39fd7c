package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import flight.dorrovik.apigateway.DorroVikFlight

class ReviewCheckoutAction(
    private val activity: ModifiedFlightsActivity,
    private val nav: NavHostController
) : (DorroVikFlight?) -> Unit {
    override operator fun invoke(it: DorroVikFlight?) {
        // A null flight does nothing; otherwise the checkout flight is stored and the back flag
        // cleared before navigating.
        it?.also { selectedFlight ->
            activity.getResultScreenViewModel().setCheckoutFlight(selectedFlight)
            activity.getResultScreenViewModel().setBackClicked(false)
            nav.navigate("ModifyCheckoutSelected")
        }
    }
}
