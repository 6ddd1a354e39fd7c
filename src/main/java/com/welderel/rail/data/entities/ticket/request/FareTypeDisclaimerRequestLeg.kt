/*
 * One requested leg, identified by its id and href strings.
 */
package com.welderel.rail.data.entities.ticket.request

import androidx.annotation.Keep

@Keep
data class FareTypeDisclaimerRequestLeg(
    val id: String,
    val href : String
)
