/*
 * Holds a shorter set of nullable destination fields and copies them to and from an Android Parcel
 * in a fixed order. Only allAirports needs a presence flag; the strings carry their own null
 * marker.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class RailBookingDestination(
    val allAirports: Boolean?,
    val city: String?,
    val country: String?,
    val countryCode: String?,
    val metropolitan: String?,
    val name: String?,
    val timezone: String?
) : LoadedInRuntime, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The argument is evaluated before the outer writeInt runs, so a non-null value first
        // writes flag 1 inside the block and then the Boolean as 1 or 0. For example, true
        // produces 1, 1 and null produces 0, which matches the reader.
        dest.writeInt(if (allAirports == null) 0 else {
            dest.writeInt(1)
            if (allAirports) 1 else 0
        })
        dest.writeString(city)
        dest.writeString(country)
        dest.writeString(countryCode)
        dest.writeString(metropolitan)
        dest.writeString(name)
        dest.writeString(timezone)
    }

    companion object CREATOR : Parcelable.Creator<RailBookingDestination> {
        override fun createFromParcel(parcel: Parcel): RailBookingDestination {
            // Reads the flag first and reads a second int only when the flag is nonzero, then
            // reads the strings in the same order they were written.
            return RailBookingDestination(
                allAirports = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                city = parcel.readString(),
                country = parcel.readString(),
                countryCode = parcel.readString(),
                metropolitan = parcel.readString(),
                name = parcel.readString(),
                timezone = parcel.readString()
            )
        }

        /**
         * Returns an array of the given size filled with nulls, as Parcel expects.
         */
        override fun newArray(size: Int): Array<RailBookingDestination?> {
            return arrayOfNulls(size)
        }
    }
}
