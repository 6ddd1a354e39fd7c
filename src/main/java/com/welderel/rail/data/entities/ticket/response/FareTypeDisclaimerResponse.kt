/*
 * Response holding the legs, each carrying its own fare-type disclaimer.
 */
package com.welderel.rail.data.entities.ticket.response

import androidx.annotation.Keep

@Keep
data class FareTypeDisclaimerResponse(
    val legs: List<FareTypeDisclaimerLeg>
)
