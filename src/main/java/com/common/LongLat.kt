/*
 * Holds a latitude and longitude pair as a Parcelable, written and read as two doubles.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class LongLat (
    val latitude: Double,
    val longitude: Double
) : LoadedInRuntime, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Latitude goes first and is read first. Since both values are doubles, a mismatched order
        // would silently swap the coordinates rather than fail.
        writeDouble(latitude)
        writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LongLat> = LongLatCreator()
    }
}

class LongLatCreator : Parcelable.Creator<LongLat> {
    override fun createFromParcel(parcel: Parcel): LongLat {
        return LongLat(
            parcel.readDouble(),
            parcel.readDouble()
        )
    }

    override fun newArray(size: Int) = arrayOfNulls<LongLat?>(size)
}
