/*
 * Hides the picker's modal bottom sheet, then clears which sheet is current.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import androidx.compose.material.ExperimentalMaterialApi

@OptIn(ExperimentalMaterialApi::class)
suspend fun RailCardPickerScreen.hideBottomSheet() {
    modalBottomSheetState.hide()
    currentBottomSheet.value = null
}
