package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// No-op action used inside the content of SeatOptionItemContentView.
internal object SeatOptionItemContentViewNestedEmptyAction :
    Function0<Unit> {
    /**
     * An object with one shared instance. Calling it does nothing at all.
     */
    override fun invoke() {}
}
