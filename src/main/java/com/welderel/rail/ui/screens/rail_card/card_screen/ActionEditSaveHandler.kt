/*
 * Applies the fields edited on a card's edit sheet to that card, then saves it through the
 * screen's view model. CardActionHandler builds this handler for the Edit action and passes it to
 * a CardEditAndSave sheet, which calls it with the user's fields. The card is changed in place, so
 * the edits stay on it even when the save is skipped.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardField
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.TextStateType
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.findActivity
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

internal class ActionEditSaveHandler(
    private val item: RailCardSearchResult,
    private val screen: RailCardPickerScreen,
    private val context: Context
) : (List<CardField>) -> Unit {
    /**
     * Fields are applied in list order, so when two fields share a type the later input wins.
     * Fields of any other type are ignored.
     */
    override fun invoke(edits: List<CardField>) {
        edits.forEach {
            when (it.type) {
                TextStateType.Number -> {
                    (item.item as RailCardItem).apply {
                        number = it.input
                    }
                }

                TextStateType.Date -> {
                    (item.item as RailCardItem).apply {
                        updateValidUntil(it.input)
                    }
                }

                else -> {}
            }
        }
        // Saving only happens when isAge() returns null. Otherwise the card keeps the edited
        // values, but saveCard is not called.
        if ((item.item as RailCardItem).isAge() == null)
            screen.railCardViewModel.saveCard(
                item.item as RailCardItem,
                context.findActivity()
            )
    }
}
