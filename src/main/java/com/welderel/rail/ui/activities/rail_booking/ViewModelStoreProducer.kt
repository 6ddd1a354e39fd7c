/*
 * Hands out the activity's view model store, so view models created through it live as long as the
 * activity.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's view model store.
 */
internal class ViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
