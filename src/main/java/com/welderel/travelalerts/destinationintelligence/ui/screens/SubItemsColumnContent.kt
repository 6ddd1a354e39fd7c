/*
 * Lays out one destination item's sub-items as full-width rows, each tied to a SubItemClickAction
 * that picks the next screen for that sub-item.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel

/**
 * Renders sub-items list inside an expanded item column.
 */
@Composable
internal fun SubItemsColumnContent(
    item: DestinationItem,
    viewModel: DestinationIntelligenceViewModel,
    onContainsSublist: (String?) -> Unit,
    navController: NavController,
    onItemRowClicked: (String?) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A null items list gives an empty column, and sub-items without a name are skipped, so no
        // row has a null label.
        item.items?.forEach { subItem ->
            if (subItem.name != null) {
                // Each row gets its own click action, which holds the sub-item and the shared
                // navigation callbacks.
                ItemRow(
                    subItem.name,
                    Color(4294441209L),
                    SubItemClickAction(subItem, viewModel, onContainsSublist, navController, onItemRowClicked)
                )
            }
        }
    }
}
