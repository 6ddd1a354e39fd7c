/*
 * Pairs a discount card id with an optional DiscountType, null by default.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class DiscountCard(
    val id : String = "",
    val type : DiscountType? = null
)
