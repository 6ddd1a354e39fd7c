package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

// Second identity transform used when joining seating preferences into one string.
internal object SeatingPreferencesTransformAlt :
    Function1<String, CharSequence> {
    /**
     * Behaves exactly like SeatingPreferencesTransform. Both return their input string as is.
     */
    override fun invoke(
        it: String,
    ): CharSequence = it
}
