/*
 * Shows the nested items of the view model's selected sub-item as a selectable, scrollable list
 * and reports that sub-item's name as the title. Tapping a row hands the item to selectSubItem,
 * and the list and title follow the view model's selection state. Leaf items also send their name
 * to the host and open the web view.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

@Composable
fun DestinationIntelligenceListScreen(
    navController: NavController,
    viewModel: DestinationIntelligenceViewModel = hiltViewModel(),
    onTitleChanged: (String) -> Unit,
    onItemRowClicked: (String?) -> Unit
) {
    // Back is always intercepted here; the selection is cleared before the screen is popped.
    BackHandler(enabled = true) {
        viewModel.resetSelection()
        navController.popBackStack()
    }
    val currentItemSelected by viewModel.selectedSubItem.collectAsState()
    val currentTitle = currentItemSelected?.name ?: ""
    // Runs on every recomposition, passing an empty title while nothing is selected.
    onTitleChanged(currentTitle)
    LazyColumn(
        modifier = Modifier.selectableGroup().fillMaxSize(1.0f).verticalFadingEdge()
    ) {
        // With no selection the list is empty rather than failing.
        val list = currentItemSelected?.items ?: emptyList()
        itemsIndexed(list) { _, currentItem ->
            val name = currentItem.name
            ItemRow(name) {
                // Selection happens first because the hasSubItems check below reads view model
                // state after this call.
                viewModel.selectSubItem(currentItem)
                // An item without nested entries opens its content in the web view.
                if (!viewModel.hasSubItems()) {
                    onItemRowClicked(name)
                    navController.navigate("webview_screen")
                }
            }
        }
    }
}
