/*
 * Passes each hotel-name edit straight to the update callback, unfiltered.
 */
package com.welderel.tripapproval.ui.screens

internal class HotelNameChangeHandler(
    private val onUpdateHotelName: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(it: String) = onUpdateHotelName(it)
}
