/*
 * Pairs a segment list with a ticket asset list; either may be null.
 */
package com.welderel.rail.data.entities.tickets

import androidx.annotation.Keep

@Keep
data class TicketContent(
    val segmentList: List<Segment>? = null,
    val ticketAssetList: List<TicketAsset>? = null
)
