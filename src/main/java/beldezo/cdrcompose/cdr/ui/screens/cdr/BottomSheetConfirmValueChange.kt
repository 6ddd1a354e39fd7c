/*
 * Provides one shared stateless object that can be passed wherever a (BottomSheetValue) -> Boolean
 * confirmation callback is expected.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi

// Rejects every requested bottom sheet state change.
@OptIn(ExperimentalMaterialApi::class)
internal object BottomSheetConfirmValueChange : (BottomSheetValue) -> kotlin.Boolean {
    override fun invoke(value: BottomSheetValue) = false
}
