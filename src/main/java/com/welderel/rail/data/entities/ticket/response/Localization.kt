/*
 * One localized disclaimer text with description, conditions, summary, secondary-fare flag and
 * outward validity period; language is nullable.
 */
package com.welderel.rail.data.entities.ticket.response

import androidx.annotation.Keep

@Keep
data class Localization(
    val description: String,
    val conditions: List<Condition>,
    val conditionsSummary: String,
    val language: String?,
    val secondaryFare: Boolean,
    val validityPeriodOutward: String
)
