/*
 * Decides at construction whether a rail card's name matches a query and, if so, splits the name
 * into highlighted and plain spans for display. Matching and splitting both happen in the init
 * block, so isMatched and highlights are final once the object exists. An item that is not a
 * RailCardItem, or has a null name, is treated as an empty name.
 */
package com.welderel.rail.ui.screens.rail_card.logic

import com.welderel.rail.data.entities.rail_card.response.RailCardItem

class RailCardSearchResult(val item: Any?, private val filterQuery: String) {
    /**
     * Splitting on single spaces gives the words whose prefixes are tested and rebuilt into spans.
     */
    private val nameWords = (item as? RailCardItem)?.name?.split(" ") ?: emptyList()
    private val itemName = (item as? RailCardItem)?.name ?: ""
    val name
        get() = itemName
    /**
     * Spans in display order; concatenating their text gives back the name.
     */
    val highlights = mutableListOf<Highlight>()

    private var matched = true
    val isMatched
        get() = matched

    init {
        // Queries shorter than two characters do not filter and highlight nothing
        if (filterQuery.isEmpty() || filterQuery.length < 2) highlights.add(
            Highlight(itemName, false)) else {
            // A case-insensitive prefix of the whole name or of any word counts as a match, e.g.
            // "rail" matches "Gold Rail Card".
            matched = itemName.startsWith(filterQuery, true)
                    || nameWords.any { it.startsWith(filterQuery, true) }
            if (matched) {
                highlightMatches()
            }
        }
    }

    private fun highlightMatches() {
        // A query containing a space that starts the name with the same case is highlighted as one
        // leading span plus the rest.
        if (filterQuery.contains(" ") && itemName.startsWith(filterQuery))
            itemName.let {
                highlights.add(Highlight(it.substring(0, filterQuery.length), true))
                highlights.add(Highlight(it.substring(filterQuery.length), false))
            }
        else
            nameWords.forEachIndexed { index, s ->
                if (s.startsWith(filterQuery, true)) {
                    // The highlighted text is cut from the name itself, so its case is kept. For
                    // "Gold Rail Card" and query "ra" the spans are "Gold", " ", "Ra"
                    // (highlighted), "il", " ", "Card".
                    highlights.add(Highlight(s.substring(0, filterQuery.length), true))
                    highlights.add(Highlight(s.substring(filterQuery.length), false))
                } else
                    highlights.add(Highlight(s, false))
                // A space span goes between words but not after the last, so the name reads as it
                // did before the split.
                if (index < nameWords.size - 1)
                    highlights.add(Highlight(" ", false))
            }
    }
}
