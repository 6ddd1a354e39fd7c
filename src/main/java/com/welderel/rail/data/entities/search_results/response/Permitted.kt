/*
 * Holds a permitted entry's code and description, both nullable and null by default.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Permitted(
    val uniqueCode: String? = null,
    val description: String? = null
)
