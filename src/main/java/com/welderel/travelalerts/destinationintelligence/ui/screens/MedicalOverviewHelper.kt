package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel

/**
 * Draws the expandable cards of the main screen's list (medical, entry and safety overviews,
 * vaccines, articles): a header row that expands to the item's sub-items. Tapping a header
 * tracks the item's name; tapping a sub-item opens its sub-list or its web page.
 */
class MedicalOverviewHelper(
    private val viewModel: DestinationIntelligenceViewModel,
    private val navController: NavController,
    private val onTrackEvents: (String) -> Unit,
    private val onContainsSublist: (String?) -> Unit,
    private val onItemRowClicked: (String?) -> Unit
) {
    @Composable
    fun MedicalOverViewCardContainer(item: DestinationItem) = OverviewCard(item)

    @Composable
    fun VaccineOverViewCardContainer(item: DestinationItem) = OverviewCard(item)

    @Composable
    fun ArticlesOverviewCardContainer(item: DestinationItem) = OverviewCard(item)

    @Composable
    private fun OverviewCard(item: DestinationItem) {
        ExpandableDestinationItem(item, viewModel, onTrackEvents, onContainsSublist, navController, onItemRowClicked)
    }
}
