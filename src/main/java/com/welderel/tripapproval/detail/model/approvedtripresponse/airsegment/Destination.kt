/*
 * Holds a destination's place, coordinate and code fields and writes them into a Parcel for
 * DestinationCreator to read back in the same order. The coordinates and allAirports get presence
 * flags so that null survives the round trip.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Destination(
    var cityId: String? = null,
    var metropolitan: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var timezone: String? = null,
    var country: String? = null,
    val state: String? = null,
    var code: String? = null,
    var countryCode: String? = null,
    var allAirports: Boolean? = false,
    var stateCode: String? = null,
    var city: String? = null,
    var name: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of writes here must match DestinationCreator's argument order. A new field has
        // to be added at the same position in both.
        dest.writeString(cityId)
        dest.writeString(metropolitan)
        // Nullable primitives are preceded by a presence flag (0 = null, 1 = present)
        val lat = latitude
        if (lat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lat)
        }
        val lon = longitude
        if (lon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lon)
        }
        dest.writeString(timezone)
        dest.writeString(country)
        dest.writeString(state)
        dest.writeString(code)
        dest.writeString(countryCode)
        // allAirports becomes two ints: true writes 1 then 1, false writes 1 then 0, and null
        // writes a single 0. This way a null is not read back as the default false.
        val all = allAirports
        if (all == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (all) 1 else 0)
        }
        dest.writeString(stateCode)
        dest.writeString(city)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = DestinationCreator()
    }
}
