/*
 * Describes the starting place of a segment: city, country and state codes, a code, coordinates as
 * latitude and longitude, timezone text and an allAirports flag.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class Origin(
    val allAirports: Boolean,
    val city: String,
    val cityId: String,
    val code: String,
    val country: String,
    val countryCode: String,
    val latitude: Double,
    val longitude: Double,
    val metropolitan: String,
    val name: String,
    val stateCode: String,
    val timezone: String,
) : LoadedInRuntime
