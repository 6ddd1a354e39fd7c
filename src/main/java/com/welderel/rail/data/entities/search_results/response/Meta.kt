/*
 * Wraps a single href string, which defaults to empty when none is given.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Meta(
    val href: String = ""
)
