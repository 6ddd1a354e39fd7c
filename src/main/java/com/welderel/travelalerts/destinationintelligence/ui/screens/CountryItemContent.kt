package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Lazy list item showing the selected country: delegates to [showCountryPickerRow].
 */
internal class CountryItemContent(
    private val countryList: Array<String>,
    private val selectedCountryIndex: Int,
    private val onOpenBottomSheet: () -> Unit,
    private val dirty: Int
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Uses the same skip rule as ModalSheetContent: it reuses the previous output when nothing
        // changed and skipping is allowed.
        if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress())
                traceEventStart(1646131342, changed, -1, "com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DestinationIntelligenceMainScreen.kt:81)")
            // selectedCountryIndex must lie within countryList, or this throws
            // IndexOutOfBoundsException. An empty list always throws.
            val countryName = countryList[selectedCountryIndex]
            composer.startReplaceableGroup(1157296644)
            // The open action is rebuilt only when onOpenBottomSheet changes, so the row keeps
            // receiving the same callback instance.
            val invalid = composer.changed(onOpenBottomSheet)
            var rememberedValue = composer.rememberedValue()
            if (invalid || rememberedValue == Composer.Empty) {
                rememberedValue = OpenBottomSheetAction(onOpenBottomSheet)
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val onOpen = rememberedValue as () -> Unit
            showCountryPickerRow(countryName, onOpen, composer, 0)
            if (isTraceInProgress())
                traceEventEnd()
        }
    }
}
