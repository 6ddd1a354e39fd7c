/*
 * Holds ticket options and a CO2 emission figure for a journey.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class TravelDetails(
    val allTicketOptions: List<Ticket>? = null,
    val cheapest: Ticket? = null,
    val kgOfCO2Emission: Double? = null
){
    fun hasTicketOptions(): Boolean{
        // True whenever cheapest is set, even if the option list is empty.
        return !(cheapest == null && (allTicketOptions == null || allTicketOptions.isEmpty()))
    }
}
