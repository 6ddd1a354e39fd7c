/*
 * Handles a chosen outbound train: the train is always tracked first.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.response.Item

class RailBookingItemSelected(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager,
    private val nav: NavHostController
) : (Item) -> Unit {
    override fun invoke(it: Item) {
        RailBookingActivity.callTrackOutboundTrain(activity, railManager, it)
        // Only when the view model reports that the sheet cannot be dismissed does the next-step
        // handler receive the item and navigate.
        if (!activity.viewModel.canDismissSheet()) {
            activity.viewModel.createNextStepHandler("RailSearchResultScreen", RailBookingRouteNavigator(nav)).invoke(it)
        }
    }
}
