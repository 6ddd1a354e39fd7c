package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.flightmodify.PickerAction
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel
import flight.dorrovik.Consts.CabinClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Content of the add-flight screen's bottom sheet: while a picker is set, the cabin-class picker.
 * Select stores the picked class on the flight the sheet was opened for.
 */
@Composable
internal fun CabinClassSheetContent(
    currentSheet: State<PickerAction?>,
    cabinClassList: List<CabinClass>,
    coroutineScope: CoroutineScope,
    viewModel: TripApprovalAddFlightViewModel,
) {
    Spacer(Modifier.height(1.dp))
    if (currentSheet.value != null) {
        // Holds the class picked on the wheel until Select is pressed; empty until the wheel moves.
        val tempValue = remember(currentSheet.value) { Ref.ObjectRef<String>().apply { element = "" } }
        TripApprovalPickerWithSelectCancelView(
            selected = 0,
            expPickerData = cabinClassList.map { it.toString() }.toTypedArray(),
            onItemChange = CabinClassSelected(tempValue, cabinClassList),
            onCancelPressed = {
                coroutineScope.launch { closeFlightSheet(viewModel) }
            },
            onSelectPressed = {
                coroutineScope.launch { closeFlightSheet(viewModel) }
                viewModel.updateCabinClass(viewModel.selectedIndex, tempValue.element)
            },
            subTitle = null,
            title = stringResource(R.string.cabin_class_title),
            isWheel = false
        )
    }
}
