/*
 * Defaults are an empty recordLocator, null bookingID and ticketContentList, and ready false; the
 * content list itself may be null.
 */
package com.welderel.rail.data.entities.tickets

import androidx.annotation.Keep

@Keep
data class RailTicketsResponse(
    val recordLocator: String = "",
    val bookingID: String? = null,
    val ready: Boolean = false,
    val ticketContentList: List<TicketContent>? = null
)
