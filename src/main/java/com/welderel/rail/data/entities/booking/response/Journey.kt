/*
 * Pairs one direction string with the space allocations made for it.
 */
package com.welderel.rail.data.entities.booking.response

import androidx.annotation.Keep

@Keep
data class Journey(
    val direction: String,
    val spaceAllocations: List<SpaceAllocation>
)
