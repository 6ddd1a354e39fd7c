/*
 * Holds a code, a log message and a reason text, and writes them to and reads them from an Android
 * Parcel as three strings in that order.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class AirReasons(
    val code: String,
    val logMessage: String,
    val reason: String
) : LoadedInRuntime, Parcelable {
    /**
     * Each read uses !!, so a null string in the parcel throws rather than producing an AirReasons
     * with a missing field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(logMessage)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AirReasons> {
        override fun createFromParcel(parcel: Parcel): AirReasons {
            return AirReasons(parcel)
        }

        override fun newArray(size: Int): Array<AirReasons?> {
            return arrayOfNulls(size)
        }
    }
}
