package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// No-op action used by SeatOptionLegItemView.
internal object SeatOptionLegItemViewEmptyAction :
    Function0<Unit> {
    /**
     * An object with one shared instance. Invoking it changes no state.
     */
    override fun invoke() {}
}
