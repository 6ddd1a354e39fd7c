package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import com.welderel.rail.data.entities.search_results.response.Leg

// Maps an item index to the content type of the leg at that index.
internal class LazyItemsContentType(
    private val contentType: (Leg) -> Any?,
    private val items: List<Leg>
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException outside items, so the list must match the lazy item count.
     */
    override fun invoke(
        index: Int,
    ): Any? = contentType(items[index])
}
