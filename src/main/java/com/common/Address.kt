/*
 * Carries a postal address with optional coordinates and moves it through an Android Parcel.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so any change to one must be matched in the other.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Address(
    val address1: String?,
    val address2: String?,
    val city: String?,
    val countryId: String?,
    val longLat: LongLat?,
    val stateId: String?,
    val verification: String?,
    val zipCode: String?
) : LoadedInRuntime, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else LongLat.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(city)
        parcel.writeString(countryId)
        // A 0/1 marker precedes longLat so the reader knows whether a LongLat follows; the
        // constructor checks this marker before calling LongLat.CREATOR.
        if (longLat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            longLat.writeToParcel(parcel, flags)
        }
        parcel.writeString(stateId)
        parcel.writeString(verification)
        parcel.writeString(zipCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
