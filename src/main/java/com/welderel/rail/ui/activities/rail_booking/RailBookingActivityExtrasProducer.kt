package com.welderel.rail.ui.activities.rail_booking

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the extras from [extrasProducer], or the activity's default creation extras.
 */
internal class RailBookingActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Only a null producer falls back to the activity defaults; a supplied producer's result
        // is used as is.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
