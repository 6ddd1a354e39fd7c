/*
 * Handles a chosen return train: the train is always tracked as the return selection first.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.response.Item

class RailBookingReturnItemSelected(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager,
    private val nav: NavHostController
) : (Item) -> Unit {
    override fun invoke(it: Item) {
        RailBookingActivity.callTrackReturnTrainSelected(activity, railManager, it)
        // The return next-step handler receives the item and navigates only when the view model
        // says the sheet cannot be dismissed.
        if (!activity.viewModel.canDismissSheet()) {
            activity.viewModel.createNextStepHandler("RailSearchResultScreenReturn", RailBookingReturnRouteNavigator(nav)).invoke(it)
        }
    }
}
