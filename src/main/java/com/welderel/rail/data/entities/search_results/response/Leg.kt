/*
 * Models one leg of a search result as a data class whose fields all have defaults, so an instance
 * can be built with any of them absent. Two helpers derive values from it: durationFormatted
 * rewrites the duration text, and getSeatingMode picks a LegSeatingMode from seatPreferenceItems.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep
import com.welderel.rail.data.entities.seat_preferences.response.Extra
import com.welderel.rail.data.entities.seat_preferences.response.SeatPreferenceItem
import com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.LegSeatingMode
import kotlin.time.Duration

@Keep
data class Leg(
    val arriveAt: String = "",
    val carrier: Carrier? = null,
    val co2EmissionInGramsPerPassenger: Int = 0,
    val departAt: String = "",
    val destination: Destination? = null,
    val distanceInKm: Int = 0,
    val duration: String = "",
    val id: String = "",
    val origin: Origin? = null,
    val platforms: Platforms? = null,
    val replacementServiceInfo: ReplacementServiceInfo? = null,
    val serviceInformation: ServiceInformation? = null,
    val timetableId: String = "",
    val transportDesignation: String? = null,
    val transportMode: TransportMode? = null,
    val availableExtras: List<Extra>? = null,
    val seatPreferenceItems: List<SeatPreferenceItem>? = null,
    val includedExtras: List<Extra>? = null
) {

    /**
     * Parses the duration string and formats it as a duration
     *
     * @return Formatted duration, or the raw duration string if it cannot be parsed
     */
    fun durationFormatted(): String {
        return try {
            // Duration.parse accepts ISO-8601 text and toString renders Kotlin's own format, so
            // "PT2H15M" becomes "2h 15m".
            Duration.parse(duration).toString()
        } catch (e: IllegalArgumentException) {
            // Text that fails to parse is returned unchanged instead of the parse error reaching
            // the caller.
            duration
        }
    }

    /**
     * Determines the seating mode for this leg based on available preferences
     */
    fun getSeatingMode(): LegSeatingMode {
        // NoPreferences when the list is null, empty, or has no item with isSeatPreferenceItems
        // set; any other list yields OnePreferences.
        return if (seatPreferenceItems.isNullOrEmpty() || seatPreferenceItems.find { it.isSeatPreferenceItems } == null) {
            LegSeatingMode.NoPreferences
        } else if (seatPreferenceItems.isNullOrEmpty()) {
            LegSeatingMode.OnePreferences
        } else {
            LegSeatingMode.OnePreferences
        }
    }
}
