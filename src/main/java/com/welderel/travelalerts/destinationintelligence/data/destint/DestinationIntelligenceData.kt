/*
 * Gson-mapped top-level destination intelligence response; its extraInfo JSON field is read into
 * riskLevel, and every field may be null.
 */
package com.welderel.travelalerts.destinationintelligence.data.destint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DestinationIntelligenceData(

    val items: List<DestinationIntelligenceItem>?,
    val key: String?,
    val type: String?,
    val name: String?,
    @SerializedName("extraInfo")
    val riskLevel: RiskLevel?
)
