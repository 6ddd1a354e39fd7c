/*
 * Risk values read from an item's extraInfo; each may be absent, giving null.
 */
package com.welderel.travelalerts.destinationintelligence.data.destint

import androidx.annotation.Keep

@Keep
data class RiskLevel(
    val medicalRiskLevel: String?,
    val travelAdvisoryLevel: String?,
    val travelRisk: String?
)
