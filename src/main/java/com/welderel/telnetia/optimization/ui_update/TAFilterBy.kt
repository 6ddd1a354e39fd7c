/*
 * Lists the filter categories and makes them Parcelable. Each constant is written as only its
 * name, which TAFilterByCreator reads back with valueOf, so renaming a constant breaks parcels
 * already written.
 */
package com.welderel.telnetia.optimization.ui_update

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
enum class TAFilterBy : Parcelable {
    DEFAULT,
    FAVOURITES,
    ON_TRIP,
    UPCOMING_TRIP,
    VIP;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TAFilterBy> = TAFilterByCreator()
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

}
