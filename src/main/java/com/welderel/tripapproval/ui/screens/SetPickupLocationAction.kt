/*
 * Binds a car entry's index so that the Intent returned for a pick-up location, possibly null,
 * goes to the view model.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Intent
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel

internal class SetPickupLocationAction(
    private val viewModel: TripApprovalAddCarViewModel,
    private val index: Int
) : (Intent?) -> Unit {
    override fun invoke(intent: Intent?) {
        viewModel.updatePickUpLocation(index, intent)
    }
}
