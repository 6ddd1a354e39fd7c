package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// Initial offset of the entering content when moving backward: one full height above.
internal object SlideVerticallyOffsetNegativeExit :
    Function1<Int, Int> {
    /**
     * For a height of 120 px this returns -120, so the content enters from above.
     */
    override fun invoke(
        it: Int,
    ): Int = -it
}
