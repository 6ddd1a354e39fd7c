/*
 * Describes a leg's starting point by codes, description and id, with an optional Meta link.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Origin(
    val code: String = "",
    val description: String = "",
    val id: String = "",
    val meta: Meta? = null,
    val uniqueCode: String = ""
)
