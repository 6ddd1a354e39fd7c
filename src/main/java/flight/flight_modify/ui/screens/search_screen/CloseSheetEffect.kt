/*
 * Suspending wrapper around closeSheet, so LaunchCloseSheet can run it inside a coroutine.
 */
package flight.flight_modify.ui.screens.search_screen

import flight.flight_modify.ui.ModifyViewModel

internal suspend fun closeSheetEffect(viewModel: ModifyViewModel) { viewModel.closeSheet() }
