/*
 * Click callback that launches openCabinClassEffect in the given scope, so a plain handler can
 * start the suspending openSheet call without waiting for it to finish.
 */
package flight.flight_modify.ui.screens.search_screen

import flight.flight_modify.ui.ModifyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchOpenCabinClass(private val coroutineScope: CoroutineScope, private val viewModel: ModifyViewModel) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { openCabinClassEffect(viewModel = viewModel) }
    }
}
