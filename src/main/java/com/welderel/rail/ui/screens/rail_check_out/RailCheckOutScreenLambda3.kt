/*
 * Zero-argument callback whose invoke does nothing when called.
 */
package com.welderel.rail.ui.screens.rail_check_out

object RailCheckOutScreenLambda3 : Function0<Unit> {
    override fun invoke() {
    }
}
