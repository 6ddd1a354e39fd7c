package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// Identity transform used when joining seating preferences into one string.
internal object SeatingPreferencesTransform :
    Function1<String, CharSequence> {
    /**
     * Returns the string itself, so the joined text keeps each preference unaltered.
     */
    override fun invoke(
        it: String,
    ): CharSequence = it
}
