/*
 * Holds inward and outward interchange data and reports for each direction whether it has a
 * non-null, non-empty combined or through value.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class Interchanges(
    val inward: CombinedThrough? = null,
    val outward: CombinedThrough? = null
) {

    fun isInward(): Boolean =
        (inward?.combined != null && inward.combined.isNotEmpty()) || (inward?.through != null && inward.through.isNotEmpty())

    fun isOutward(): Boolean =
        (outward?.combined != null && outward.combined.isNotEmpty()) || (outward?.through != null && outward.through.isNotEmpty())
}
