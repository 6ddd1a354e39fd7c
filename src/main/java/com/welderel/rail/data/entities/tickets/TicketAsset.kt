/*
 * Every field is nullable; containsMultiTickets is Boolean? so it can be true, false or unset.
 */
package com.welderel.rail.data.entities.tickets

import androidx.annotation.Keep

@Keep
data class TicketAsset(
    val id: String? = null,
    val type: String? = null,
    val containsMultiTickets: Boolean? = null,
    val data: String? = null,
    val ticketNumber: String? = null
)
