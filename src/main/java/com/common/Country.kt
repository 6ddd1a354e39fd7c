/*
 * Writes a country's id and name into a Parcel as two strings, and the creator reads them back in
 * that same order.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable

import com.utils.common.utils.download.LoadedInRuntime

data class Country(
    val id: String,
    val name: String
) : LoadedInRuntime, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // Both reads use !!, so a null string in the Parcel throws NullPointerException rather
            // than producing a Country.
            return Country(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }

    }
}
