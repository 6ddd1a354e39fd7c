package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import kotlinx.coroutines.CoroutineScope

class BackToModifyAction(
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        // If handleOnBack returns false, flight selection is enabled again first, then nav.popBackStack() runs.
        if (!activity.getModifyViewModel().handleOnBack(coroutineScope, nav)) {
            activity.getResultScreenViewModel().setSelectionEnabled(true)
            nav.popBackStack()
        }
    }
}
