package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel

/**
 * Row content for the destination list. It holds a country picker item followed by one row per
 * destination.
 */
internal fun LazyListScope.DestinationListScope(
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
    // The picker item is always added first, so it still shows when dataList is null.
    item { CountryItemContent(countryList, selectedCountryIndex, onOpenBottomSheet) }
    // A null list adds no destination rows, and an empty list adds none either. No key and no
    // content type is given for any item.
    dataList?.let { items ->
        itemsIndexed(items) { _, item ->
            ExpandableDestinationItem(item, viewModel, onTrackEvents, onContainsSublist, navController, onItemRowClicked)
        }
    }
}

/**
 * One destination: its header row with the expand arrow, and its sub-items while expanded.
 */
@Composable
internal fun ExpandableDestinationItem(
    item: DestinationItem,
    viewModel: DestinationIntelligenceViewModel,
    onTrackEvents: (String) -> Unit,
    onContainsSublist: (String?) -> Unit,
    navController: NavController,
    onItemRowClicked: (String?) -> Unit
) {
    // item.isExpanded seeds the flag. A change to the item seeds it again.
    val expanded = remember(item) { mutableStateOf(item.isExpanded) }
    MedicalOverviewRow(
        item,
        ExpandToggleAction(viewModel, item, onTrackEvents, expanded),
        expanded.value
    ) {
        ExpandableItemContent(expanded, item, viewModel, onContainsSublist, navController, onItemRowClicked)
    }
}
