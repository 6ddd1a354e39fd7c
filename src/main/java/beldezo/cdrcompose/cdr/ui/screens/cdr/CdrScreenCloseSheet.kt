/*
 * Collapses the bottom sheet and then clears the current route.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun closeSheet(
    scaffoldState: BottomSheetScaffoldState,
    currentBottomSheet: MutableState<CdrScreenRoute?>
) {
    scaffoldState.bottomSheetState.collapse()
    // Cleared only after collapse returns, because collapse suspends until the sheet settles and
    // the content stays in place while it closes.
    currentBottomSheet.value = null
}
