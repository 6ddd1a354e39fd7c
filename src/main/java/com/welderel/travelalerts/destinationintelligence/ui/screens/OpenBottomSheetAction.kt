package com.welderel.travelalerts.destinationintelligence.ui.screens

/** Opens the country picker bottom sheet. */
internal class OpenBottomSheetAction(
    private val onOpenBottomSheet: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Wrapped so CountryItemContent can remember one instance per open callback.
        onOpenBottomSheet()
    }
}
