/*
 * Back handler for the review page. The modify view model's handleOnBack gets the first chance to
 * consume the press. Only when it returns false does this pop the stack and turn flight selection
 * back on.
 */
package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import kotlinx.coroutines.CoroutineScope

class BackFromReviewAction(
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController
) : () -> Unit {

    override operator fun invoke() {
        // Unlike BackToModifyAction, nav.popBackStack() runs here before selection is enabled again.
        if (!activity.getModifyViewModel().handleOnBack(coroutineScope, nav)) {
            nav.popBackStack()
            activity.getResultScreenViewModel().setSelectionEnabled(true)
        }
    }
}
