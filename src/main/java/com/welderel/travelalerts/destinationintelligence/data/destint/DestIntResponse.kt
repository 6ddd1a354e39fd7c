/*
 * Gson model of the destination response; JSON "data" maps to destinationIntelligenceData, and
 * @Keep retains the class for reflection.
 */
package com.welderel.travelalerts.destinationintelligence.data.destint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DestIntResponse(
    val statusCode: Int?,
    val message: String?,
    @SerializedName("data") val destinationIntelligenceData: DestinationIntelligenceData?,
    val responseMeta: Map<String, String>?
)
