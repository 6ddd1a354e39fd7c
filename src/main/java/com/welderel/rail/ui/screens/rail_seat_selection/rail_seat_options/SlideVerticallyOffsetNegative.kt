package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// Target offset of the exiting content when moving forward: one full height above.
internal object SlideVerticallyOffsetNegative :
    Function1<Int, Int> {
    /**
     * For a height of 120 px this returns -120, so the content ends 120 px above.
     */
    override fun invoke(
        it: Int,
    ): Int = -it
}
