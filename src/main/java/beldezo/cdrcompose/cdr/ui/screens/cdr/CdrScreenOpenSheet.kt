/*
 * Sets the route that the sheet should show, waits, then expands the bottom sheet.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun openSheet(
    route: CdrScreenRoute?,
    scaffoldState: BottomSheetScaffoldState,
    currentBottomSheet: MutableState<CdrScreenRoute?>
) {
    currentBottomSheet.value = route
    // The 200 ms pause lets the new route's content compose before the expand animation starts.
    delay(200)
    scaffoldState.bottomSheetState.expand()
}
