package com.welderel.rail.ui.activities.rail_booking

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [ViewModelStore] of the given activity.
 *
 * @param activity The [ComponentActivity] whose store is returned.
 */
internal class RailBookingActivityStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    /**
     * Read on each call, so the activity must already be attached when a ViewModel is requested.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
