/*
 * Turns a fixed list of rail cards into search results for a query, keeping only matching cards
 * once the query has at least two characters.
 */
package com.welderel.rail.ui.screens.rail_card.logic

import com.welderel.rail.data.entities.rail_card.response.RailCardItem
import okhttp3.internal.toImmutableList

class RailCardSearchFilter(allLoyaltyData: List<RailCardItem>) {
    private val loyaltyData: List<RailCardItem> = allLoyaltyData

    /**
     * Builds one RailCardSearchResult per card, so every card's match test and highlight spans are
     * computed on each call.
     */
    fun filter(query: String): List<RailCardSearchResult> {
        val result = mutableListOf<RailCardSearchResult>()
        // Queries of zero or one character skip filtering and return every card with its
        // unhighlighted name, in list order.
        if (query.isEmpty() || query.length < 2)
            return loyaltyData.map { RailCardSearchResult(it, query) }

        for (loyalty in loyaltyData) {
            val resultLoyalty = RailCardSearchResult(loyalty, query)
            if (resultLoyalty.isMatched)
                result.add(resultLoyalty)
        }

        // Matching cards keep their original order; no match yields an empty list.
        return result.toImmutableList()
    }
}
