package com.welderel.rail.ui.views

import com.welderel.rail.data.entities.search_results.response.Item

/**
 * Click action that shows the stops of a journey item, if there is one.
 */
class ShowStopsClickAction(
    private val item: Item?,
    private val showStops: (Item) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null item makes the click a no-op; showStops is never called.
        item?.let { showStops(it) }
    }
}
