/*
 * Describes one air segment, with its route, times, optional end and start locations and its
 * Flights, and serializes it to an Android Parcel. Fields are written and read in one fixed order.
 * Nested objects are written by their own writeToParcel and read back by their CREATOR at the same
 * point in the stream.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Air(
    val cardName: String,
    val destination: String,
    var endDateTime: String?,
    val endLocation: EndLocation?,
    val flights: Flights,
    val origin: String,
    var startDateTime: String?,
    val startLocation: StartLocationX?,
    val type: String
) : LoadedInRuntime, Parcelable {
    /**
     * The non-null string fields use !!, so a parcel holding null for any of them throws while it
     * is being read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else EndLocation.CREATOR.createFromParcel(parcel),
        Flights.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() != 0) StartLocationX.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardName)
        parcel.writeString(destination)
        parcel.writeString(endDateTime)
        if (endLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            endLocation.writeToParcel(parcel, flags)
        }
        flights.writeToParcel(parcel, flags)
        parcel.writeString(origin)
        parcel.writeString(startDateTime)
        // Each optional location gets a 0/1 presence marker; flights has none because its type is
        // not nullable.
        if (startLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            startLocation.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Air> {
        override fun createFromParcel(parcel: Parcel): Air {
            return Air(parcel)
        }

        override fun newArray(size: Int): Array<Air?> {
            return arrayOfNulls(size)
        }
    }
}
