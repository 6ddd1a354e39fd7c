/*
 * Gson-mapped node of the destination intelligence tree that nests through items; isExpanded is
 * not in the JSON mapping and starts false.
 */
package com.welderel.travelalerts.destinationintelligence.data.destint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DestinationIntelligenceItem(
    val key: String?,
    val type: String?,
    val name: String?,
     var items: List<DestinationIntelligenceItem>?,
    val value: String?,
    @SerializedName("extraInfo")
    val riskLevel: RiskLevel?,

    var isExpanded:Boolean =false
)
