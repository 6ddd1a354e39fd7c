package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// No-op action used by SeatOptionItemContentView.
internal object SeatOptionItemContentViewEmptyAction :
    Function0<Unit> {
    /**
     * An object, so every use shares one instance. Invoking it has no effect.
     */
    override fun invoke() {}
}
