package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.runtime.MutableState
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel

/** Toggles the item's expanded state, reports it to the view model and tracks the tap. */
internal class ExpandToggleAction(
    private val viewModel: DestinationIntelligenceViewModel,
    private val item: DestinationItem,
    private val onTrackEvents: (String) -> Unit,
    private val isExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val flag = isExpanded
        // Flipped before setExpanded so the view model receives the new state, not the old one.
        flag.value = !flag.value
        viewModel.setExpanded(item, isExpanded.value)
        // Every tap is tracked by item name, whether it expands or collapses.
        onTrackEvents(item.name.toString())
    }
}
