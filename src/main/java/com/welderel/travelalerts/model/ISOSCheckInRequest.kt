/*
 * Carries a latitude and longitude pair as the check-in request body.
 */
package com.welderel.travelalerts.model

import androidx.annotation.Keep

@Keep
data class ISOSCheckInRequest(
    val latitude: Double,
    val longitude: Double,
)
