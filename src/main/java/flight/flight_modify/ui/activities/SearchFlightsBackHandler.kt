/*
 * Back action for the search route. The modify view model gets the first chance to handle back,
 * and the back stack is popped only if it returns false.
 */
package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import kotlinx.coroutines.CoroutineScope

internal class SearchFlightsBackHandler(
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        if (!activity.getModifyViewModel().handleOnBack(coroutineScope, nav)) {
            nav.popBackStack()
        }
    }
}
