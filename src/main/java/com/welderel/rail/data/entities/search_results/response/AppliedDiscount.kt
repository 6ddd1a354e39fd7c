/*
 * Applied discount whose id, description and code are all null by default.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class AppliedDiscount(
    val id: String? = null,

    val description: String? = null,

    val code: String? = null
)
