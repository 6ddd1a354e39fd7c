/*
 * Wraps a parsed itinerary response and derives lookups from it: a travel document type for a
 * given title, and maps keyed by leg id of available extras, included extras and seat items over
 * all journeys. The leg maps are null only when journeys is null.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

import com.welderel.rail.data.entities.booking.request.ReservationOptions

import java.util.Locale

@Keep
data class ItineraryResponseNew(
    val formOfPayment: String? = null,
    val itineraryId: String? = null,
    val itineraryMetaUrl: String? = null,
    val journeys: List<Journey>? = null,
    val recipient: Booker? = null,
    val reservationOptions: ReservationOptions,
    val sectionId: String? = null,
    val deliveryOptions: List<DeliveryOption>? = null,
    val dataRequirements: DataRequirements? = null,
    val passengers: List<Passenger> = emptyList(),
    val interchanges: Interchanges? = null
){

    /**
     * Uses only the first relationship rule of the identificationDocument requirement. An object
     * matches if its identifier equals the title's text after the first space, ignoring case ("Id
     * Passport" gives "passport"), or if its first localization equals the whole title.
     */
    fun getDocType(localizedTitle: String?): String? {
        val reservationRequirement = dataRequirements?.reservationRequirements
            ?.find { it.type == "identificationDocument" }
        val relationshipRule = reservationRequirement?.relationshipRules?.firstOrNull()
        return relationshipRule?.allowedObjects?.find {
            it.identifier?.lowercase(
                Locale.ROOT
            ) == localizedTitle?.substringAfter(" ")?.lowercase(
                Locale.ROOT
            ) ||
                    it.localizations?.firstOrNull()?.description == localizedTitle
        }?.travelDocType
    }

    fun getLegExtras(): Map<String, List<Extra>>? {
        // Duplicate leg ids keep the value from the last such leg.
        return journeys?.flatMap { it.legs }?.associate {
            it.id to it.availableExtras.orEmpty()
        }
    }

    fun getLegFreeExtras(): Map<String, List<Extra>>? {
        return journeys?.flatMap { it.legs }?.associate {
            it.id to it.includedExtras.orEmpty()
        }
    }

    fun getLegSeats(): Map<String, List<SeatSelectionItem>?>? {
        return journeys?.flatMap { it.legs }?.associate {
            it.id to it.seatPreferenceItems?.flatMap { it.seatPreferenceItems }
        }
    }
}
