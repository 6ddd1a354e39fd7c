/*
 * A route callback that tracks checkout, then navigates to the given route.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager

class CheckoutRouteHandler(
    private val nav: NavHostController,
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager,
) : (String) -> Unit {
    override fun invoke(route: String) {
        // Does nothing unless the current destination is the checkout screen; a null destination
        // also skips both steps.
        if (nav.currentDestination?.route == "RailCheckOutScreen") {
            RailBookingActivity.callTrackCheckout(activity, railManager)
            nav.navigate(route)
        }
    }
}
