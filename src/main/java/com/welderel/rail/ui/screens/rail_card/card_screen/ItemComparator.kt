/*
 * Orders search results by name in natural order. compareValues puts a null name before any
 * non-null name.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

class ItemComparator : Comparator<RailCardSearchResult> {
    override fun compare(o1: RailCardSearchResult, o2: RailCardSearchResult): Int =
        compareValues(o1.name, o2.name)
}
