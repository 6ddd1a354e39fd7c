/*
 * Composes the outbound results destination. It marks the step as the outbound results step,
 * resolves the lazy results view model, stops its paging, and renders the results screen with
 * outbound callbacks. These calls repeat on each recomposition.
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

class RailBookingSearchComposable(
    private val activity: RailBookingActivity,
    private val scope: CoroutineScope,
    private val resultsViewModel: Lazy<RailSearchResultsViewModel>,
    private val railManager: RailSettingsManager,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(composable: AnimatedContentScope, it: NavBackStackEntry) {
        activity.viewModel.updateForStep("RailSearchResultScreen")
        val viewModel = resultsViewModel.value
        // Paging is stopped here, unlike the return destination, which starts it.
        viewModel.stopPaging()
        // Back goes through RailBookingBackAction, so leaving this screen also records the
        // no-trains tracking call.
        railSearchResultsScreen(viewModel, RailBookingItemSelected(activity, railManager, nav), activity.callViewStops(scope), RailBookingBackAction(activity, railManager), RailBookingPaginationChanged(activity, railManager), RailBookingErrorHandler(activity))
    }
}
