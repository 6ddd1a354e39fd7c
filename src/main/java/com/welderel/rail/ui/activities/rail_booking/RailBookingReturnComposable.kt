/*
 * Composes the return-trip results destination. It marks the view model's step as the return
 * results step, resolves the lazily created results view model, starts its paging, and renders the
 * results screen with return-specific callbacks. These steps repeat on every recomposition.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel
import com.welderel.rail.ui.screens.rail_search_results.railSearchResultsScreen
import kotlinx.coroutines.CoroutineScope

class RailBookingReturnComposable(
    private val activity: RailBookingActivity,
    private val scope: CoroutineScope,
    private val resultsViewModel: Lazy<RailSearchResultsViewModel>,
    private val railManager: RailSettingsManager,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(composable: AnimatedContentScope, it: NavBackStackEntry) {
        activity.viewModel.updateForStep("RailSearchResultScreenReturn")
        val viewModel = resultsViewModel.value
        // Paging is started here, whereas the outbound destination stops it.
        viewModel.startPaging()
        // Back uses the activity's plain back action, without the no-trains tracking that the
        // outbound screen adds; pagination is tracked with false.
        railSearchResultsScreen(viewModel, RailBookingReturnItemSelected(activity, railManager, nav), activity.callViewStops(scope), RailBookingActivity.getBackAction(activity), RailBookingReturnPaginationChanged(activity, railManager), RailBookingReturnErrorHandler(activity))
    }
}
