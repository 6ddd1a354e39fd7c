/*
 * Starts the rail booking screen with the train search flow selected. FLAG_ACTIVITY_CLEAR_TOP is
 * used when starting it.
 */
package com.welderel.utils.variant.navigationtargets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welderel.ui.NavigationHelper
import com.welderel.ui.NavigationOperator

/**
 * Navigation target for initiating a rail booking flow.
 */
class RailBookingTarget(
    private val extras: Bundle
) : NavigationOperator {
    override fun navigate(context: Context) {
        // Writes into the caller's bundle, so the passed extras object is changed too, and any
        // earlier value for this key is replaced.
        extras.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN")
        NavigationHelper.startScreen(
            context,
            "RAIL_BOOKING_CWT",
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            extras
        )
    }
}
