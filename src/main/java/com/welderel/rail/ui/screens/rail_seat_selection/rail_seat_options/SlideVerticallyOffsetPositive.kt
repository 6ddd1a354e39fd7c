package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// Initial offset of the entering content when moving forward: one full height below.
internal object SlideVerticallyOffsetPositive :
    Function1<Int, Int> {
    /**
     * Given the full height, for example 120 px, the content starts 120 px below.
     */
    override fun invoke(
        it: Int,
    ): Int = it
}
