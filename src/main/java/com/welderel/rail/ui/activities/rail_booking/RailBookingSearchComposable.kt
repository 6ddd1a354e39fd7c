package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel
import com.welderel.rail.ui.screens.rail_search_results.railSearchResultsScreen
import kotlinx.coroutines.CoroutineScope

/**
 * Nav destination for outbound results. It wires the outbound selection, stop viewing, back,
 * pagination and error callbacks.
 */
class RailBookingSearchComposable(
    private val activity: RailBookingActivity,
    private val scope: CoroutineScope,
    private val resultsViewModel: Lazy<RailSearchResultsViewModel>,
    private val railManager: RailSettingsManager,
    private val nav: NavHostController
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(composable: AnimatedContentScope, it: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                20370724,
                changed,
                -1,
                "com.welderel.rail.ui.activities.rail_booking.RailBookingActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailBookingActivity.kt:244)"
            )
        }
        // This runs on every composition of the destination, so the screen may be tracked more
        // than once per visit.
        activity.getViewModel().trackScreen("RailSearchResultScreen")
        val viewModel = RailBookingBody.resolveSearchResultsViewModel(resultsViewModel)
        // Outbound stops paging while the return destination starts it, so the view model's paging
        // mode changes with each destination shown.
        viewModel.stopPaging()
        // Back here also tracks no trains, while the return list uses the plain back action.
        railSearchResultsScreen(viewModel, RailBookingItemSelected(activity, railManager, nav), RailBookingActivity.callViewStops(activity, scope, composer, 72), RailBookingBackAction(activity, railManager), RailBookingPaginationChanged(activity, railManager), RailBookingErrorHandler(activity), composer, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
