package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import kotlinx.coroutines.CoroutineScope

class BackFromReviewAction(
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController
) : () -> Unit {

    override operator fun invoke() {
        // Unlike BackToModifyAction, nav.popBackStack() runs here before the back flag is set.
        if (!activity.getModifyViewModel().handleOnBack(coroutineScope, nav)) {
            nav.popBackStack()
            activity.getResultScreenViewModel().setBackClicked(true)
        }
    }
}
