/*
 * Builds the rail card picker's lazy list as a function applied to a LazyListScope. It first adds
 * a selected-cards header, then a sticky saved-cards section when saveCards is non-empty, then one
 * sticky-headed section for each vendor and loyalty-flag pair in filteredData. Clicks on any row
 * go through screen.railCardItemAction with openSheet and context.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

class RailCardListContent(
    private val saveCards: List<RailCardSearchResult>,
    private val filteredData: List<RailCardSearchResult>,
    private val selectedCards: List<RailCardItem>,
    private val screen: RailCardPickerScreen,
    private val openSheet: ((LoyaltyData) -> Unit)?,
    private val context: android.content.Context
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
        // This header row is added even when selectedCards is empty.
        lazyColumn.item {
            screen.SelectedCardsHeader(selectedCards, screen)
        }

        // With no saved cards, neither the sticky header nor any saved rows are added.
        if (saveCards.isNotEmpty()) {
            lazyColumn.stickyHeader {
                screen.SaveCardsHeader(screen)
            }

            lazyColumn.itemsIndexed(saveCards) { i, item ->
                if (selectedCards.contains(item.item).not()) {
                    // Saved cards that are already selected are skipped, but i still counts them,
                    // so the divider is left off only for the last entry of saveCards.
                    screen.RailcardListItem(
                        item,
                        isBottomDividerRequired = i != saveCards.lastIndex,
                        railCardItemAction = screen.railCardItemAction(item, openSheet, context)
                    )
                }
            }
        }

        // Cards grouped by vendor, then by loyalty flag, each group under its own sticky header
        filteredData.groupBy { it.item.vendor }.forEach { vendor ->
            vendor.value.groupBy { it.item.isLoyaltyCard }.forEach { isLoyaltyCard ->
                lazyColumn.stickyHeader {
                    screen.VendorHeader(vendor, screen, isLoyaltyCard)
                }

                // The divider check compares i with the unsorted group's last index; sorting keeps
                // the size, so for a group of three, rows 0 and 1 get dividers and row 2 does not.
                lazyColumn.itemsIndexed(isLoyaltyCard.value.sortedWith(ItemComparator())) { i, item ->
                    // Saved cards are already listed in their own section
                    if (saveCards.map { it.item }.contains(item.item).not()) {
                        screen.RailcardListItem(
                            item,
                            isBottomDividerRequired = i != isLoyaltyCard.value.lastIndex,
                            modifier = Modifier,
                            railCardItemAction = screen.railCardItemAction(item, openSheet, context)
                        )
                    }
                }
            }
        }
    }
}
