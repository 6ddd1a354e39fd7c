package com.welderel.travelalerts.destinationintelligence.ui.screens

/** Handles country tap: notifies caller then collapses the sheet. */
internal class CountryPickedAndCloseAction(
    private val onCountryPicked: (Int) -> Unit,
    private val onCloseBottomSheet: () -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The caller is notified before the sheet closes, so the pick is recorded first.
        onCountryPicked(index)
        onCloseBottomSheet()
    }
}
