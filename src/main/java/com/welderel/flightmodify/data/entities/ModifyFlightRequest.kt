/*
 * Holds a single required pnr string and does not implement Parcelable.
 */
package com.welderel.flightmodify.data.entities

import androidx.annotation.Keep

@Keep
data class ModifyFlightRequest(
    val pnr: String
)
