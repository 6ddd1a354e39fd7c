/*
 * Navigation callback that pushes the given route string onto the NavHostController.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController

class RailBookingOtherRouteNavigator(
    private val nav: NavHostController
) : (String) -> Unit {
    override fun invoke(route: String) {
        nav.navigate(route)
    }
}
