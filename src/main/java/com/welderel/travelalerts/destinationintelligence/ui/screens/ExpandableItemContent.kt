package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import com.welderel.tripapproval.ui.widget.expandableColumn

/**
 * Expandable sub-item list of one destination item, shown while it is expanded.
 */
@Composable
internal fun ExpandableItemContent(
    isExpanded: MutableState<Boolean>,
    item: DestinationItem,
    viewModel: DestinationIntelligenceViewModel,
    onContainsSublist: (String?) -> Unit,
    navController: NavController,
    onItemRowClicked: (String?) -> Unit
) {
    // Reading isExpanded.value here makes this recompose whenever the flag flips, such as after
    // ExpandToggleAction runs.
    expandableColumn(isExpanded.value) {
        SubItemsColumnContent(
            item = item,
            viewModel = viewModel,
            onContainsSublist = onContainsSublist,
            navController = navController,
            onItemRowClicked = onItemRowClicked
        )
    }
}
