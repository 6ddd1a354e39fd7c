/*
 * Pairs an item id with a fare id; both stay null when absent.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class OutwardData(
    val itemId: String? = null,
    val fareId: String? = null
)
