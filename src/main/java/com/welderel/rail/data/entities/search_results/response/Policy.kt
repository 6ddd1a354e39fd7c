/*
 * Carries a FirstClassAllowedDuration, which must always be supplied because it is non-null with
 * no default.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Policy(
    val firstClassAllowedDuration: FirstClassAllowedDuration
)
