/*
 * Describes one journey as a list of legs. hasSeatPreferences is true when any leg has an item
 * flagged isSeatPreferenceItems, and false for empty legs or null items.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

import com.welderel.rail.data.entities.search_results.response.Leg

@Keep
data class Journey(
    val arriveAt: String = "",
    val composition: List<String> = emptyList(),
    val departAt: String = "",
    val direction: String = "",
    val duration: String = "",
    val id: String = "",
    val legs: List<Leg>
){
    fun hasSeatPreferences(): Boolean {
        return legs.any { leg ->
            leg.seatPreferenceItems?.any { it.isSeatPreferenceItems } == true
        }
    }
}
