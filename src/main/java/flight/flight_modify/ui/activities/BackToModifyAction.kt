package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import kotlinx.coroutines.CoroutineScope

class BackToModifyAction(
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        // If handleOnBack returns false, the back flag is set first, then nav.popBackStack() runs.
        if (!activity.getModifyViewModel().handleOnBack(coroutineScope, nav)) {
            activity.getResultScreenViewModel().setBackClicked(true)
            nav.popBackStack()
        }
    }
}
