/*
 * Renders the selected rail cards as a group of chips inside a lazy list item, one chip per card
 * in list order. The group animates with a 600 ms tween when the item's placement changes.
 * Clicking a chip asks the view model to remove that card by its name.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.views.chip.ChipGroup
import com.welderel.rail.ui.views.chip.Chip

private class SelectedCardsItem(
    private val selectedCards: List<RailCardItem>,
    private val screen: RailCardPickerScreen,
) {

    /**
     * The opt-in is needed because animateItemPlacement is an experimental foundation API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // apply makes the LazyItemScope the receiver, which animateItemPlacement requires.
        itemScope.apply {
            ChipGroup(
                modifier = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp)
                    .animateItemPlacement(tween(600)),
                spacing = 8.dp,
                content = {
                    selectedCards.apply {
                        // Removing a chip deselects the card by name, not by item. A null name is
                        // shown as empty text and is sent to removeByName as an empty string.
                        forEach { card ->
                            Chip(
                                title = card.name ?: "",
                                onItemClick = { screen.railCardViewModel.removeByName(card.name ?: "") }
                            )
                        }
                    }
                }
            )
        }
    }
}
