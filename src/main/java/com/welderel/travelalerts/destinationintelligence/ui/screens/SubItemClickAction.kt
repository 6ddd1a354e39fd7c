/*
 * Handles a tap on one sub-item by storing it as the selection in the view model, then reporting
 * its name and going to either the sub-list route or the web view route.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationSubItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel

/** Row-click handler: navigates to the next screen based on whether [it] has sub-items. */
internal class SubItemClickAction(
    private val it: DestinationSubItem,
    private val viewModel: DestinationIntelligenceViewModel,
    private val onContainsSublist: (String?) -> Unit,
    private val navController: NavController,
    private val onItemRowClicked: (String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null items list and an empty one both count as having no sub-items, so both go to the
        // web view route.
        val hasSubItems = it.items?.isNotEmpty() == true
        viewModel.selectSubItem(it)
        if (hasSubItems) {
            onContainsSublist(it.name)
            navController.navigate("sub_list_screen")
        } else {
            onItemRowClicked(it.name)
            navController.navigate("webview_screen")
        }
    }
}
