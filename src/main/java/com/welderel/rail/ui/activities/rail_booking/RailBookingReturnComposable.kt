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
 * Nav destination for return results. It resolves the view model from the Lazy on each
 * composition.
 */
class RailBookingReturnComposable(
    private val activity: RailBookingActivity,
    private val scope: CoroutineScope,
    private val resultsViewModel: Lazy<RailSearchResultsViewModel>,
    private val railManager: RailSettingsManager,
    private val nav: NavHostController
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(composable: AnimatedContentScope, it: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                295034445,
                changed,
                -1,
                "com.welderel.rail.ui.activities.rail_booking.RailBookingActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailBookingActivity.kt:266)"
            )
        }
        // This runs on every composition, so the return screen may be tracked more than once per
        // visit.
        activity.getViewModel().trackScreen("RailSearchResultScreenReturn")
        val viewModel = RailBookingBody.resolveSearchResultsViewModel(resultsViewModel)
        // Paging starts here, the opposite of outbound, which stops it before showing results.
        viewModel.startPaging()
        // Back uses the plain activity action and, unlike outbound, records no no-trains event.
        railSearchResultsScreen(viewModel, RailBookingReturnItemSelected(activity, railManager, nav), RailBookingActivity.callViewStops(activity, scope, composer, 72), RailBookingActivity.getBackAction(activity), RailBookingReturnPaginationChanged(activity, railManager), RailBookingReturnErrorHandler(activity), composer, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
