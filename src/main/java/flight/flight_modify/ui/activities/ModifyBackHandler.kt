/*
 * Back-press action for the modify flow. It logs a debug line and lets the modify view model
 * handle back first; the back stack is popped only when that call returns false.
 */
package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

import com.utils.common.utils.log.AppLog

import kotlinx.coroutines.CoroutineScope

internal class ModifyBackHandler(
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        AppLog.debug("modifyBack", "back handler")
        if (!activity.getModifyViewModel().handleOnBack(coroutineScope, nav)) {
            nav.popBackStack()
        }
    }
}
