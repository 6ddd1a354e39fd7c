/*
 * Shows the selected country's name in a picker row whose tap opens the bottom sheet.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Lazy list item showing the selected country: delegates to [CountryPickerRow].
 */
@Composable
internal fun CountryItemContent(
    countryList: Array<String>,
    selectedCountryIndex: Int,
    onOpenBottomSheet: () -> Unit
) {
    // selectedCountryIndex must be a valid index into countryList, or this line throws.
    val countryName = countryList[selectedCountryIndex]
    val onOpen = remember(onOpenBottomSheet) { OpenBottomSheetAction(onOpenBottomSheet) }
    CountryPickerRow(countryName, onOpen)
}
