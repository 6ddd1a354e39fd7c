/*
 * Holds one page of search result items with its pagination.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Journey (
        val items: List<Item>? = null,
        val pagination: Pagination? = null,
){
}
