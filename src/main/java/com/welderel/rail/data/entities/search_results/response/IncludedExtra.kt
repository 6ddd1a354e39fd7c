/*
 * Describes an extra included with a fare by its name and group, and turns the group into a
 * drawable resource id. Only groupToImage reads group; name is not used in that mapping.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep
import com.galletix.cwttogo.R

@Keep
data class IncludedExtra(
    val name: String? = null,
    val group: String? = null
) {

    /**
     * Returns an R.drawable id chosen from group alone, so two extras with the same group always
     * get the same icon.
     */
    fun groupToImage(): Int {
        // Matching is exact and case-sensitive: "wifi" gives rail_facilities_wifi_ic, but "WiFi",
        // an unlisted key or a null group falls to rail_facilities_tick_ic. Supporting a new
        // facility icon therefore needs its own branch here.
        return when (group) {
            "leatherSeats" -> R.drawable.rail_facilities_leather_ic
            "restaurant" -> R.drawable.rail_facilities_resturant_ic
            "atSeatService" -> R.drawable.rail_facilities_service_mui_ic
            "drinks" -> R.drawable.rail_facilities_drinks_ic
            "seatSelectionNoSeatmap" -> R.drawable.rail_facilities_seat_selection_no_seat_map_ic
            "electricSocket" -> R.drawable.rail_facilities_electric_socket_ic
            "meetingArea" -> R.drawable.rail_facilities_metting_area_ic
            "toilet" -> R.drawable.rail_facilities_toilet_ic
            "animals" -> R.drawable.rail_facilities_animal_ic
            "handLuggage" -> R.drawable.rail_facilities_hand_luggage_ic
            "localTransport" -> R.drawable.rail_facilities_local_transport_ic
            "departureLounge" -> R.drawable.rail_facilities_lounge_ic
            "compartment" -> R.drawable.rail_facilities_compartment_ic
            "accessibility" -> R.drawable.rail_facilities_accessibility_ic
            "bicycle" -> R.drawable.rail_facilities_bike_ic
            "sms" -> R.drawable.rail_facilities_sms_ic
            "gift" -> R.drawable.rail_facilities_gift_ic
            "meal" -> R.drawable.rail_facilities_meal_ic
            "pram" -> R.drawable.rail_facilities_pram_ic
            "wifi" -> R.drawable.rail_facilities_wifi_ic
            "luggage" -> R.drawable.rail_facilities_luggage_ic
            "cafeBar" -> R.drawable.rail_facilities_cafe_ic
            "largeSeat" -> R.drawable.rail_facilities_premium_class_ic
            "reading" -> R.drawable.rail_facilities_reading_ic
            "extraLegroom" -> R.drawable.rail_facilities_extra_legroom_id
            "drinksAndSnacks" -> R.drawable.rail_facilities_drink_and_snacks_ic
            "boarding" -> R.drawable.rail_facilities_boarding_ic
            "firstClassComfort" -> R.drawable.rail_facilities_first_class_comfort_ic
            else -> R.drawable.rail_facilities_tick_ic
        }
    }
}
