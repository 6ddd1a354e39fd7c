package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// Target offset of the exiting content when moving backward: one full height below.
internal object SlideVerticallyOffsetPositiveExit :
    Function1<Int, Int> {
    /**
     * For a height of 120 px this returns 120, so the content leaves downward.
     */
    override fun invoke(
        it: Int,
    ): Int = it
}
