/*
 * Handles a tap on a vendor card in the picker. It first applies the tapped LoyaltyData to the
 * search state. If the card needs a number or an expiry date, it opens an edit-and-save sheet
 * backed by VendorEditSaveHandler; otherwise it saves the card at once.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.CardScreen
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.findActivity
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

internal class VendorCardClickHandler(
    private val screen: RailCardPickerScreen,
    private val item: RailCardSearchResult,
    private val openSheet: (CardScreen) -> Unit,
    private val context: Context
) : (LoyaltyData) -> Unit {
    override fun invoke(it: LoyaltyData) {
        screen.getViewModel.applySearchState(it)

        // Cards that need a number or an expiry date are edited before saving
        if ((item.item as RailCardItem).isNumberRequired == true || (item.item as RailCardItem).hasExpirationDate == true) {
            openSheet(
                CardScreen.CardEditAndSave(
                    item.item as RailCardItem,
                    VendorEditSaveHandler(screen, item, context)
                )
            )
        } else {
            screen.railCardViewModel.saveCard(
                item.item as RailCardItem, context.findActivity()
            )
        }
    }
}
