package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** Renders the country picker content inside the bottom sheet. */
internal class ModalSheetContent(
    private val countryList: Array<String>,
    private val selectedCountryIndex: Int,
    private val onCountryPicked: (Int) -> Unit,
    private val onCloseBottomSheet: () -> Unit,
    private val dirty: Int
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(modalBottomSheetLayout: ColumnScope, composer: Composer, changed: Int) {
        // Skips only when the changed bits report nothing new for this lambda and the composer
        // allows skipping.
        if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress())
                traceEventStart(265900363, changed, -1, "com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceMainScreen.<anonymous>.<anonymous> (DestinationIntelligenceMainScreen.kt:61)")
            val countries = countryList
            val selectedIndex = selectedCountryIndex
            composer.startReplaceableGroup(511388516)
            // Rebuilt when either callback changes. Otherwise the remembered action is reused
            // across recompositions, so the sheet content keeps receiving the same instance.
            val invalid = composer.changed(onCountryPicked) or composer.changed(onCloseBottomSheet)
            var rememberedValue = composer.rememberedValue()
            if (invalid || rememberedValue == Composer.Empty) {
                rememberedValue = CountryPickedAndCloseAction(onCountryPicked, onCloseBottomSheet)
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val onCountryPicked2 = rememberedValue as (Int) -> Unit
            composer.startReplaceableGroup(1157296644)
            // Depends only on the close callback, so it stays cached when just the pick callback
            // changes.
            val closeInvalid = composer.changed(onCloseBottomSheet)
            var rememberedClose = composer.rememberedValue()
            if (closeInvalid || rememberedClose == Composer.Empty) {
                rememberedClose = CloseBottomSheetAction(onCloseBottomSheet)
                composer.updateRememberedValue(rememberedClose)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val onClose = rememberedClose as () -> Unit
            // The child's changed flags come from dirty shifted right by 9 and masked with 0x70,
            // with bit 8 added.
            showBottomSheetContent(countries, selectedIndex, onCountryPicked2, onClose, composer, ((dirty shr 9) and 0x70) or 8, 0)
            if (isTraceInProgress())
                traceEventEnd()
        }
    }
}
