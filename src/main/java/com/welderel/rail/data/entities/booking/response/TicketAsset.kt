/*
 * Holds ticket delivery details with optional collection reference and pkpass lists.
 */
package com.welderel.rail.data.entities.booking.response

import androidx.annotation.Keep

@Keep
data class TicketAsset(
    val deliveryMethodCode: String,
    val collectionReferenceCode: String? = null,
    val pkpass: List<String>? = null
) {
    /**
     * Exact, case-sensitive match, so any other code or casing gives false.
     */
    fun isKiosk(): Boolean {
        return deliveryMethodCode == "AtocKiosk"
    }
}
