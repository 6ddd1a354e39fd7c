/*
 * Builds the lazy list content for the filter screen. It snapshots filterItems and registers one
 * item per snapshot entry, with no keys, a content type from FilterScreenItemContentType and a
 * composable body from FilterScreenItemContent.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.welderel.telnetia.optimization.ui_update.TAFilterRow
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import androidx.compose.runtime.internal.composableLambdaInstance

internal class FilterScreenLazyColumn(
    filterItems: MutableList<TAFilterRowMutable>,
    fragment: TASortFilterResultsFragment_Update,
    filterTypeClicked: MutableState<TAFilterRow>,
    viewModel: TAViewModel
) : (LazyListScope) -> Unit {

    private val filterItems = filterItems
    private var fragment = fragment
    private var filterTypeClicked = filterTypeClicked
    private var viewModel = viewModel

    override fun invoke(scope: LazyListScope) {
        // The item count and the rows each item reads come from this one copy, so they agree even
        // if filterItems changes later; the mutable list itself is still passed on for the
        // toggles.
        val list = filterItems.toList()
        // A null key argument means items are identified by their position in the list.
        scope.items(
            list.size,
            null,
            FilterScreenItemContentType(list),
            composableLambdaInstance(
                -1091073711,
                true,
                FilterScreenItemContent(
                    list,
                    fragment,
                    filterTypeClicked,
                    viewModel,
                    filterItems
                )
            )
        )
    }
}
