/*
 * Disclaimer with its id, code, link metadata and a list of localized texts.
 */
package com.welderel.rail.data.entities.ticket.response

import androidx.annotation.Keep

@Keep
data class FareTypeDisclaimer(
    val id: String,
    val meta: Meta,
    val code: String,
    val localizations: List<Localization>
)
