/*
 * Returns null for every index of the lazy list. It reads items[index] first, so an index outside
 * the list throws.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

class ListItemKey(private val items: List<RailCardSearchResult>) :
    (Int) -> Any? {
    // Items share no content type
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
