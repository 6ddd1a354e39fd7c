/*
 * Composable body for each entry in the lazy filter list. It first merges into the change flags
 * whether the item scope and index changed, and skips the group when the flags and the composer
 * allow it. Otherwise it reads the row from the list snapshot and passes it to the fragment's
 * FilterItemRow, together with the currently clicked filter type and a FilterItemRowToggle. That
 * toggle is bound to the row, its index and the mutable filterItems list.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.welderel.telnetia.optimization.ui_update.TAFilterRow
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class FilterScreenItemContent(
    items: List<TAFilterRowMutable>,
    fragment: TASortFilterResultsFragment_Update,
    filterTypeClicked: MutableState<TAFilterRow>,
    viewModel: TAViewModel,
    filterItems: MutableList<TAFilterRowMutable>
) : (
    LazyItemScope,
    Int,
    Composer,
    Int
) -> Unit {
    private var items: List<TAFilterRowMutable> = items
    private var fragment: TASortFilterResultsFragment_Update = fragment
    private var filterTypeClicked: MutableState<TAFilterRow> = filterTypeClicked
    private var viewModel: TAViewModel = viewModel
    private var filterItems: MutableList<TAFilterRowMutable> = filterItems

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Compose change-tracking flags for the scope and index arguments
        var dirty = changed
        // When the caller left the scope bits (1 to 3) undecided, this sets 0b0100 if the scope
        // changed and 0b0010 if it did not.
        if (changed and 0b1110 == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 0b0100 else 0b0010
        }
        // This does the same for the index in bits 4 to 6: 0b0010_0000 on change, 0b0001_0000
        // otherwise.
        if (changed and 0b0111_0000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b0010_0000 else 0b0001_0000
        }

        // Skips only when, among the masked bits, exactly bits 1, 4 and 7 are set and composer.skipping
        // also returns true.
        if ((dirty and 0b10_1101_1011) == 0b1001_0010 && composer.skipping) {
            // Skipping keeps this item's previously emitted content instead of recomposing it.
            composer.skipToGroupEnd()
            return
        }
        // The trace start and end are each guarded by isTraceInProgress, bracketing the
        // FilterItemRow call.
        if (isTraceInProgress()) {
            traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)")
        }
        // This throws IndexOutOfBoundsException for an index outside items, and the list is sized
        // from this same snapshot.
        val item = items[index]
        // The last argument keeps only the index bits of dirty, since the final 0b0111_0000 mask
        // drops the scope bits, and adds fixed bits. For example, dirty 0b0010_0100 gives
        // 0b1000_0010_0010_1000.
        fragment.FilterItemRow(
            item,
            index,
            filterTypeClicked.value,
            FilterItemRowToggle(
                item,
                fragment,
                index,
                viewModel,
                filterItems
            ),
            composer,
            (((dirty and 0b0111_0000) or (dirty and 0b1110)) and 0b0111_0000) or 0b1000_0010_0000_1000
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
