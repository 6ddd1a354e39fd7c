/*
 * Click callback that launches closeSheetEffect in the given scope and returns without waiting for
 * it to finish. SheetContent passes it to SheetLayout as onPicked.
 */
package flight.flight_modify.ui.screens.search_screen

import flight.flight_modify.ui.ModifyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchCloseSheet(private val coroutineScope: CoroutineScope, private val viewModel: ModifyViewModel) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { closeSheetEffect(viewModel = viewModel) }
    }
}
