/*
 * Holds a travel class as four optional strings and flattens it into an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order, because the parcel
 * stores no field names.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TravelClass(
    var code : String? = null,
    var name : String? = null,
    var iata : String? = null,
    var value : String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(iata)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelClass> {
        override fun createFromParcel(parcel: Parcel): TravelClass {
            // Strings are read back in the order they were written: code, name, iata, value. A
            // null written by writeString comes back as null.
            return TravelClass(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TravelClass?> {
            return arrayOfNulls(size)
        }
    }

}
