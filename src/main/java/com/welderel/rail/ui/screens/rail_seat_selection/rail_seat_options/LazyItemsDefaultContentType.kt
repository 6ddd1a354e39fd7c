package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// Default content type of LazyListScope.items: no type for any item.
internal object LazyItemsDefaultContentType :
    Function1<Any?, Nothing?> {
    /**
     * Ignores its argument, so every item gets the same null type.
     */
    override fun invoke(
        it: Any?,
    ): Nothing? = null
}
