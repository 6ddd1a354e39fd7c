/*
 * Opens the action sheet for one card when its options are tapped. It first hides the soft
 * keyboard, then asks the view model for the cards related to this one. It shows them in a
 * CardActions sheet whose choices go to a CardActionHandler. The LoyaltyData argument is not read.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.CardScreen
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

internal class CardOptionsHandler(
    private val screen: RailCardPickerScreen,
    private val openSheet: (CardScreen) -> Unit,
    private val item: RailCardSearchResult,
    private val context: Context
) : (LoyaltyData) -> Unit {
    override fun invoke(it: LoyaltyData) {
        val imm = screen.requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // requireActivity and requireView throw when the screen is not attached or has no view.
        // The window token is null when the view is not in a window, and then there is no keyboard
        // to hide.
        val windowToken: IBinder? = screen.requireView().windowToken
        if (windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }

        openSheet(
            CardScreen.CardActions(
                screen.railCardViewModel.relatedCards(item.item as RailCardItem),
                CardActionHandler(screen, item, openSheet, context)
            )
        )
    }
}
