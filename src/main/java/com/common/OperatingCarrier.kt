/*
 * Writes an operating carrier's code, optional end and start times and flight number into a
 * Parcel. OperatingCarrierCreator reads them back in the same field order.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class OperatingCarrier (
    val code: String,
    val endDateTime: String?,
    val flightNumber: Int,
    val startDateTime: String?
) : LoadedInRuntime, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(endDateTime)
        writeInt(flightNumber)
        writeString(startDateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperatingCarrier> = OperatingCarrierCreator()
    }
}

class OperatingCarrierCreator : Parcelable.Creator<OperatingCarrier> {
    override fun createFromParcel(parcel: Parcel): OperatingCarrier {
        return OperatingCarrier(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<OperatingCarrier?> = arrayOfNulls(size)
}
