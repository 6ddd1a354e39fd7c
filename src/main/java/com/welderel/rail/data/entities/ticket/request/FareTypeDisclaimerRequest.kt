/*
 * Holds the list of legs sent in a fare-type disclaimer request.
 */
package com.welderel.rail.data.entities.ticket.request

import androidx.annotation.Keep

@Keep
data class FareTypeDisclaimerRequest(
    val legs: List<FareTypeDisclaimerRequestLeg>
)
