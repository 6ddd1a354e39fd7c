/*
 * Semantics block for a filter row that speaks the row name followed by its localized selected or
 * not-selected text. The selection is read through the Ref when the block runs, so it reflects
 * whichever State the Ref holds at that moment.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.State
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.galletix.cwttogo.R
import kotlin.jvm.internal.Ref

internal class FilterItemRowSemantics(
    item: TAFilterRowMutable,
    isSelected: Ref.ObjectRef<State<Boolean>>,
    fragment: TASortFilterResultsFragment_Update
) : (SemanticsPropertyReceiver) -> Unit {

    private val isSelected = isSelected
    private val fragment = fragment
    private val item = item

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // A null name gives an empty prefix, so the result is " " plus the status; with no
        // fragment context the status is null and plus appends "null".
        semantics.contentDescription = ((item.name ?: "").plus(" ").plus(
            if (isSelected.element.value) {
                fragment.context?.getString(R.string.selected)
            } else {
                fragment.context?.getString(R.string.not_selected)
            }
        ))
    }
}
