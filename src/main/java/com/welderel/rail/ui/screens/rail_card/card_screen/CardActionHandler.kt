/*
 * Carries out the action chosen on a card's action sheet. Edit opens an edit-and-save sheet wired
 * to an ActionEditSaveHandler, Delete removes the card through the view model, and any other
 * action does nothing. CardOptionsHandler creates it and passes on its own screen, item, sheet
 * opener and context.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.CardScreen
import com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionType
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

internal class CardActionHandler(
    private val screen: RailCardPickerScreen,
    private val item: RailCardSearchResult,
    private val openSheet: (CardScreen) -> Unit,
    private val context: Context
) : (ActionType) -> Unit {
    override fun invoke(it: ActionType) {
        when (it) {
            ActionType.Edit -> {
                // The item field of the search result is cast to RailCardItem here and in the
                // handler given to the sheet. Both paths therefore require that field to hold a
                // RailCardItem.
                openSheet(
                    CardScreen.CardEditAndSave(
                        item.item as RailCardItem,
                        ActionEditSaveHandler(item, screen, context)
                    )
                )
            }

            ActionType.Delete -> {
                screen.railCardViewModel.deleteCard(item.item as RailCardItem)
            }

            else -> {}
        }
    }
}
