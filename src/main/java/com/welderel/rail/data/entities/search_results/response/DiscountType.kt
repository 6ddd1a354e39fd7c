/*
 * Describes a discount type by code, description and id, with an optional Meta.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class DiscountType(
    val code : String = "",
    val description : String = "",
    val id : String = "",
    val meta : Meta? = null
)
