/*
 * Writes the fields from the edit-and-save sheet onto the tapped card and then always saves it
 * through the view model. Unlike ActionEditSaveHandler, it has no isAge check before the save.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardField
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.TextStateType
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.findActivity
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

internal class VendorEditSaveHandler(
    private val screen: RailCardPickerScreen,
    private val item: RailCardSearchResult,
    private val context: Context
) : (List<CardField>) -> Unit {
    override fun invoke(it: List<CardField>) {
        // Number input replaces the card number, and date input goes through updateValidUntil.
        // Other field types are skipped, and a later field of the same type overrides an earlier
        // one.
        it.forEach {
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
        screen.railCardViewModel.saveCard(item.item as RailCardItem, context.findActivity())
    }
}
