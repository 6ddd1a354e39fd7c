/*
 * Carries a carrier code, a flight number and start and end time strings through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must touch the fields in the same order,
 * because the Parcel holds only values with no field names. Any field may be null, and strings are
 * written as they are.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable

import com.utils.common.utils.download.LoadedInRuntime

data class Carrier(
    val code: String?,
    val endDateTime: String?,
    val flightNumber: Int?,
    val startDateTime: String?
) : LoadedInRuntime, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(endDateTime)
        // A leading 0 marks a missing flight number, 1 a present one
        if (flightNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(flightNumber)
        }
        // The start time comes after the flight-number block, so a reader must consume the flag,
        // and the number when present, before reading it.
        parcel.writeString(startDateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Carrier> {
        override fun createFromParcel(parcel: Parcel): Carrier {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order.
            // With flightNumber 123 the ints read are 1 then 123; with null only the 0 is read.
            return Carrier(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Carrier?> {
            return arrayOfNulls(size)
        }

    }
}
