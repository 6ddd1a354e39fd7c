/*
 * Builds the sheet's country list so that picking a country reports its index and then closes the
 * sheet; the close control only closes it.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Renders the country picker content inside the bottom sheet. */
@Composable
internal fun ModalSheetContent(
    countryList: Array<String>,
    selectedCountryIndex: Int,
    onCountryPicked: (Int) -> Unit,
    onCloseBottomSheet: () -> Unit
) {
    // Keyed on both callbacks, so the wrapper is rebuilt only when either one changes.
    val onCountryPickedAndClose = remember(onCountryPicked, onCloseBottomSheet) {
        CountryPickedAndCloseAction(onCountryPicked, onCloseBottomSheet)
    }
    val onClose = remember(onCloseBottomSheet) { CloseBottomSheetAction(onCloseBottomSheet) }
    BottomSheetContent(countryList, selectedCountryIndex, onCountryPickedAndClose, onClose)
}
