/*
 * Carries next and previous page references, each empty when absent.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Pagination(
    val next: String = "",
    val previous: String = ""
)
