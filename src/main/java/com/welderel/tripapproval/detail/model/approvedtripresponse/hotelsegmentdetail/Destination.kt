/*
 * Holds a destination's location data (city, region, coordinates, timezone and airports) and
 * flattens it into an Android Parcel. writeToParcel and the Parcel constructor process the fields
 * in the same order, and CREATOR routes unparcelling through that constructor. Each CityAirports
 * entry in the list is written and read by that class's own writeToParcel and CREATOR.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class Destination(
    var cityId: String? = "",
    var metropolitan: String? = "",
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0,
    var timezone: String? = "",
    var cityAirportsList: List<CityAirports?>? = null,
    var country: String? = "",
    var state: String? = "",
    var code: String? = "",
    var countryCode: String? = "",
    var allAirports: Boolean? = false,
    var stateCode: String? = "",
    var city: String? = "",
    var name: String? = ""
) : Parcelable {

    // Nullable values are preceded by an int flag: 0 for null, 1 for present.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // The size is written before the items, so the reader can pre-size the list and loop
            // exactly that many times, reading a null flag before each item. For example, [a,
            // null] is written as 1, 2, 1, a's fields, 0.
            val size = parcel.readInt()
            val list = ArrayList<CityAirports?>(size)
            for (i in 0 until size) {
                list.add(if (parcel.readInt() == 0) null else CityAirports.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order here must match the constructor's read order exactly. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cityId)
        parcel.writeString(metropolitan)
        // Copying the mutable property into a local val lets Kotlin smart-cast it to a non-null
        // Double in the else branch.
        val latitude = latitude
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        val longitude = longitude
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        parcel.writeString(timezone)
        val cityAirportsList = cityAirportsList
        if (cityAirportsList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cityAirportsList.size)
            for (airports in cityAirportsList) {
                if (airports == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Only the item's fields are written, with no class name, so the reader has to
                    // call CityAirports.CREATOR directly.
                    airports.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(country)
        parcel.writeString(state)
        parcel.writeString(code)
        parcel.writeString(countryCode)
        val allAirports = allAirports
        if (allAirports == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allAirports) 1 else 0)
        }
        parcel.writeString(stateCode)
        parcel.writeString(city)
        parcel.writeString(name)
    }

    /**
     * Returning 0 means the parcelled contents declare no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Destination> {

            override fun createFromParcel(parcel: Parcel): Destination = Destination(parcel)
            // The array slots start as null and are filled in by the caller.
            override fun newArray(size: Int): Array<Destination?> = arrayOfNulls(size)
        }
    }
}
