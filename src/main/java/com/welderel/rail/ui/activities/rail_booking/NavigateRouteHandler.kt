/*
 * Turns a navigation controller into a route-string callback that navigates to whatever route it
 * receives.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController

/**
 * Navigates to the given route.
 */
internal class NavigateRouteHandler(
    private val nav: NavHostController,
) : (String) -> Unit {
    override fun invoke(route: String) {
        nav.navigate(route)
    }
}
