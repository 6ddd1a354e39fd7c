/*
 * Saves one card at once through the screen's view model, using the activity found from the
 * context, and ignores the LoyaltyData it receives. ListItemContent gives one to each list row as
 * its save callback.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.findActivity

internal class CardSaveHandler(
    private val screen: RailCardPickerScreen,
    private val item: RailCardSearchResult,
    private val context: Context
) : (LoyaltyData) -> Unit {
    override fun invoke(it: LoyaltyData) {
        screen.railCardViewModel.saveCard(item.item as RailCardItem, context.findActivity())
    }
}
