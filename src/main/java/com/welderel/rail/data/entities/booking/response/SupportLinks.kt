/*
 * Holds optional email and phone contact strings, each defaulting to null.
 */
package com.welderel.rail.data.entities.booking.response

import androidx.annotation.Keep

@Keep
data class SupportLinks(
    val email: String? = null,
    val phone: String? = null
)
