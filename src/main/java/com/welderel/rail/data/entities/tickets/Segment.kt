/*
 * Holds origin, destination, their date-times and direction as nullable strings; isOpenReturn
 * defaults to false and validUntil to null.
 */
package com.welderel.rail.data.entities.tickets

import androidx.annotation.Keep

@Keep
data class Segment(
    val destination: String? = null,
    val destinationDateTime: String? = null,
    val origin: String? = null,
    val originDateTime: String? = null,
    val direction: String? = null,
    val isOpenReturn: Boolean = false,
    val validUntil: String? = null
)
