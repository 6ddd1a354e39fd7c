/*
 * Each variant describes one bottom-sheet screen: the data it opens with and a callback that takes
 * the result as an untyped value.
 */
package com.welderel.rail.ui.screens.rail_card

import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardField

sealed class CardScreen {
    /**
     * The list is untyped; CardSheetLayout keeps only its ActionItem entries.
     */
    data class Actions(val data : List<*>, val done : (Any?) -> (Unit)) : CardScreen()
    data class EditAndSave(val data: RailCardItem, val done : (Any?) -> Unit): CardScreen()
    data class DatePicker(val data: CardField, val onChange: (Any?) -> Unit) : CardScreen()
}
