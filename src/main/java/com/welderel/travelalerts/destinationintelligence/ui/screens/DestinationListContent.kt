/*
 * Lays out the destination screen as one scrolling list inside a column. The lazy list fills the
 * column's remaining height, shows a fading vertical edge, and follows the caller's scroll state.
 * All data and callbacks pass straight through to DestinationListScope, which adds the country row
 * first and then one expandable row per destination.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

@Composable
internal fun DestinationListContent(
    listScrollState: LazyListState,
    dataList: List<DestinationItem>?,
    countryList: Array<String>,
    selectedCountryIndex: Int,
    onOpenBottomSheet: () -> Unit,
    viewModel: DestinationIntelligenceViewModel,
    onTrackEvents: (String) -> Unit,
    onContainsSublist: (String?) -> Unit,
    navController: NavController,
    onItemRowClicked: (String?) -> Unit
) {
    Column {
        // weight(1.0f) only works because the list sits in a Column. selectableGroup marks the
        // rows as one selection group for accessibility.
        LazyColumn(
            modifier = Modifier.selectableGroup().weight(1.0f).verticalFadingEdge(),
            state = listScrollState
        ) {
            DestinationListScope(
                dataList,
                countryList,
                selectedCountryIndex,
                onOpenBottomSheet,
                viewModel,
                onTrackEvents,
                onContainsSublist,
                navController,
                onItemRowClicked
            )
        }
    }
}
