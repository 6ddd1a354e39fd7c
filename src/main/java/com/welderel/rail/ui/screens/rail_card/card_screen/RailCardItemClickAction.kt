/*
 * Click handler that turns a search result into selected loyalty data for a callback.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import com.welderel.newsearch.model.LoyaltyData
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

class RailCardItemClickAction(private val itemData: RailCardSearchResult,private val onIconClick: ((LoyaltyData) -> Unit)?) : () -> Unit {
    override fun invoke() {
         // A missing name or href becomes an empty string; nothing happens when onIconClick is
         // null.
         LoyaltyData(
            vendor = itemData.item.name ?: "",
            isSelected = true,
            href = itemData.item.href ?: ""
        ).let {
             onIconClick?.invoke(it)
        }
    }
}
