/*
 * Navigation callback for the return step; navigates to the given route string.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController

class RailBookingReturnRouteNavigator(
    private val nav: NavHostController
) : (String) -> Unit {
    override fun invoke(route: String) {
        nav.navigate(route)
    }
}
