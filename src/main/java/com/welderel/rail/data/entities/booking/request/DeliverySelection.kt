/*
 * Pairs a section id with its chosen delivery method and an optional recipient, which defaults to
 * null.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep
import com.welderel.rail.data.entities.seat_preferences.response.Booker

@Keep
data class DeliverySelection(
    val sectionId: String,
    val selectedDeliveryMethod: String,
    val recipient: Booker? = null
)
