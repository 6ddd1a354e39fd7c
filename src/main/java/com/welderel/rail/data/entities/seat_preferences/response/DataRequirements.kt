/*
 * Reports which passenger details a reservation requires by finding the first requirement of a
 * given type and then its rule for an attribute. The other two methods build on that lookup.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class DataRequirements(val reservationRequirements: List<ReservationRequirement> = emptyList()) {
    /**
     * Only the first requirement with the matching type is searched, so an attribute that appears
     * only in a later requirement of that type is not found.
     */
    fun getAttribute(type: String = "passenger", attribute: String): AttributeRule? =
        reservationRequirements.firstOrNull { it.type == type }?.attributeRules?.firstOrNull { it.attribute == attribute }

    fun requestByAttribute(type: String = "passenger", attribute: String): Boolean =
        getAttribute(type, attribute) != null

    /**
     * The identification document check uses type identificationDocument with attribute number;
     * the other two checks use the default passenger type.
     */
    fun getRequestDataHash() = mapOf(
        "dateOfBirth" to requestByAttribute(attribute = "dateOfBirth"),
        "phoneNumber" to requestByAttribute(attribute = "phoneNumber"),
        "identificationDocument" to requestByAttribute(
            type = "identificationDocument",
            attribute = "number"
        )
    )

}
