/*
 * Pairs a response leg id with the disclaimer returned for it.
 */
package com.welderel.rail.data.entities.ticket.response

import androidx.annotation.Keep

@Keep
data class FareTypeDisclaimerLeg(
    val id: String,
    val disclaimer: FareTypeDisclaimer
)
