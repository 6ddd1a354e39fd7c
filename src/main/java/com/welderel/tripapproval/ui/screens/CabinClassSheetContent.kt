package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel
import flight.dorrovik.Consts.CabinClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CabinClassSheetContent(
    private val currentSheet: State<*>,
    private val cabinClassList: List<CabinClass>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: TripApprovalAddFlightViewModel,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(sheetScope: ColumnScope, composer: Composer, changed: Int) {
        // Skips the whole group when the caller reports unchanged inputs and the composer allows
        // skipping. Nothing below runs then, including the trace calls.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The trace start and end are both guarded by isTraceInProgress(), so they stay paired.
        if (isTraceInProgress()) {
            traceEventStart(172200596, changed, -1, "com.welderel.tripapproval.ui.screens.TripApprovalAddFlightScreen.<anonymous>.<anonymous> (TripApprovalAddFlightScreen.kt:108)")
        }
        Spacer(SizeKt.i(Modifier, 1.dp), composer, 6)
        // The picker is only composed while readFlightModifyState(currentSheet) is non-null.
        // Otherwise only the 1dp spacer is emitted.
        if (readFlightModifyState(currentSheet) != null) {
            // This holds the latest picked label. If the CTA is tapped before any selection,
            // updateCabinClass receives an empty string.
            var tempValue = ""
            // The picker opens at index 0, and it indexes cabinClassList in the same order as
            // data. The CTA launches closeSheet but does not wait for it, so updateCabinClass runs
            // right away against the row from viewModel.getSelectedIndex().
            cabinClassPicker(
                index = 0,
                data = cabinClassList.map { it.toString() }.toTypedArray(),
                onSelectedValue = { selectedIndex ->
                    tempValue = cabinClassList[selectedIndex].toString()
                },
                onDismiss = {
                    coroutineScope.launch { viewModel.closeSheet() }
                },
                onCtaClicked = {
                    coroutineScope.launch { viewModel.closeSheet() }
                    viewModel.updateCabinClass(viewModel.getSelectedIndex(), tempValue)
                },
                ctaText = null,
                pickerTitle = stringResource(R.string.cabin_class_title, composer, 0),
                dismissOnBackPress = false,
                composer = composer,
                changed = 12779590,
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
