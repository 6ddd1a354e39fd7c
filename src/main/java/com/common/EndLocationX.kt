/*
 * Flattens an end location into a Parcel by calling the nested Airport and City writers, then
 * appending the date. The creator reads the pieces back in the same sequence. The country field
 * has type City, so it uses City's two-string layout on both sides.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable

import com.utils.common.utils.download.LoadedInRuntime

data class EndLocationX(
    val airport: Airport,
    val city: City,
    val country: City,
    val date: String
) : LoadedInRuntime, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        airport.writeToParcel(parcel, flags)
        city.writeToParcel(parcel, flags)
        // The country is written with City's writer, and the creator reads it back with
        // City.CREATOR, so the formats stay matched.
        country.writeToParcel(parcel, flags)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EndLocationX> {
        override fun createFromParcel(parcel: Parcel): EndLocationX {
            return EndLocationX(
                Airport.CREATOR.createFromParcel(parcel),
                City.CREATOR.createFromParcel(parcel),
                City.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EndLocationX?> {
            return arrayOfNulls(size)
        }

    }
}
