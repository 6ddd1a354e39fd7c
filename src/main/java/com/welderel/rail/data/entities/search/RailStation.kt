/*
 * Models a rail station that can be written to and read from a binary stream, and formats its
 * distance from an origin in the user's chosen unit. externalize and internalize must stay in
 * step, because each field is written and read in the same fixed order. state and distanceToOrigin
 * are set only at runtime and are never part of the stream. Equality and hashing both rest on code
 * and name alone.
 */
package com.welderel.rail.data.entities.search

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.app.SettingsManager
import com.utils.common.utils.DataStreams
import com.utils.common.utils.download.KeepPersistable
import com.utils.common.utils.download.LoadedInRuntime
import com.welderel.utils.UnitConversions
import java.io.DataInput
import java.io.DataOutput
import java.util.Locale

class RailStation : LoadedInRuntime, KeepPersistable {
    var code: String? = null
    @JvmField
    var countryCode: String? = null
    @JvmField
    var name: String? = null
    var timezone: String? = null
    var trainlineId: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var cityStation = false
    var cityName: String? = null
    var uniqueCode: String? = null
    var ticketCollection: Boolean = false

    // Not persisted by externalize/internalize
    var state: RailSearchData.RailWayState? = null
    /**
     * Treated as kilometres: distance() converts it with kmToMiles when the unit setting is miles.
     */
    var distanceToOrigin: Double? = null


    /**
     * Compares the same two fields that hashCode mixes, so equal stations land in the same hash
     * bucket.
     */
    override fun equals(other: Any?): Boolean {
        return name == (other as? RailStation)?.name && code == (other as? RailStation)?.code
    }

    /**
     * Reads fields in exactly the order externalize writes them. Adding or reordering a field on
     * one side only misaligns every later read.
     */
    override fun internalize(input: DataInput) {
        code = DataStreams.readNullableString(input)
        countryCode = DataStreams.readNullableString(input)
        name = DataStreams.readNullableString(input)
        timezone = DataStreams.readNullableString(input)
        trainlineId = DataStreams.readNullableString(input)
        latitude = DataStreams.readNullableDouble(input)
        longitude = DataStreams.readNullableDouble(input)
        cityStation = DataStreams.readBoolean(input)
        cityName = DataStreams.readNullableString(input)
        uniqueCode = DataStreams.readNullableString(input)
        ticketCollection = DataStreams.readBoolean(input)
    }

    override fun externalize(out: DataOutput) {
        DataStreams.writeNullableString(out, code)
        DataStreams.writeNullableString(out, countryCode)
        DataStreams.writeNullableString(out, name)
        DataStreams.writeNullableString(out, timezone)
        DataStreams.writeNullableString(out, trainlineId)
        DataStreams.writeNullableDouble(out, latitude)
        DataStreams.writeNullableDouble(out, longitude)
        DataStreams.writeBoolean(out, cityStation)
        DataStreams.writeNullableString(out, cityName)
        DataStreams.writeNullableString(out, uniqueCode)
        DataStreams.writeBoolean(out, ticketCollection)
    }

    /**
     * A city-level entry gets the city icon, and every other station gets the generic search icon.
     */
    val imageRes: Int
        get() = if (cityStation) R.drawable.ic_rail_city else R.drawable.ic_rail_item_search

    /**
     * Returns an empty string when distanceToOrigin is null or not above zero. Otherwise it
     * returns the rounded value followed by the unit string exactly as stored in settings.
     */
    fun distance(): String {
        val distanceUnits: String = SettingsManager.getInstance(AppContext.getContext()).distanceUnit
        var result = ""
        val distanceToOrigin = distanceToOrigin
        if (distanceToOrigin != null) {
            var distance: Double = distanceToOrigin
            // The unit comparison ignores case, so "MI" also triggers the conversion, while the
            // suffix keeps the original casing.
            if ("mi" == distanceUnits.lowercase(Locale.ROOT)) {
                distance = UnitConversions.kmToMiles(distance)
            }

            // rounded to one decimal place
            val value = String.format(Locale.US, "%.1f", distance).toDoubleOrNull()
            if (distance > 0.0 && value != null) {
                result = value.toString() + " " + distanceUnits
            }
        }
        return result
    }

    /**
     * Starts from code's hash and folds in name's hash with the multiplier 31; a null field counts
     * as 0.
     */
    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }
}
