/*
 * Wraps the activity's default view model factory as a function, so a lazy view model lookup can
 * get it when needed.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default view model factory.
 */
internal class DefaultViewModelProviderFactoryProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    /**
     * Reads the property again on each call rather than caching it.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
