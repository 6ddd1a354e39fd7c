/*
 * Carries a code, log message and reason as a Parcelable value. writeToParcel and
 * HotelReasonsCreator write and read it as three strings in one fixed order.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class HotelReasons (
    val code: String,
    val logMessage: String,
    val reason: String
): LoadedInRuntime, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(logMessage)
        writeString(reason)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelReasons> = HotelReasonsCreator()
    }
}

class HotelReasonsCreator : Parcelable.Creator<HotelReasons> {
    /**
     * Reads the strings in the same order writeToParcel wrote them. The !! throws if a null is
     * read where a string is expected.
     */
    override fun createFromParcel(parcel: Parcel): HotelReasons {
        return HotelReasons(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
    }

    override fun newArray(size: Int) = arrayOfNulls<HotelReasons?>(size)
}
