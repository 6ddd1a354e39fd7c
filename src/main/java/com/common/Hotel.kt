/*
 * Writes a hotel into a Parcel: the nested Address record first, then code, end time, name and
 * start time. The creator reads them back in the same order. Code and name are forced non-null
 * when read, while the two times stay nullable. The times are var, so they can change after
 * construction.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable

import com.utils.common.utils.download.LoadedInRuntime

data class Hotel(
    val address: Address,
    val code: String,
    var endDateTime: String?,
    val name: String,
    var startDateTime: String?
) : LoadedInRuntime, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Address goes first, so its record must be fully consumed before the code string is read.
        address.writeToParcel(parcel, flags)
        parcel.writeString(code)
        parcel.writeString(endDateTime)
        parcel.writeString(name)
        parcel.writeString(startDateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Hotel> {
        override fun createFromParcel(parcel: Parcel): Hotel {
            // The string reads alternate between !! for code and name and nullable for the times.
            // This matches the position of each field in writeToParcel.
            return Hotel(
                Address.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Hotel?> {
            return arrayOfNulls(size)
        }

    }
}
