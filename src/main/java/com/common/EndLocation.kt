/*
 * Flattens an end location into a Parcel by calling the writers of the nested Airport, City and
 * Country, then appending the date. The creator reads the pieces back in the same sequence. The
 * nested records sit back to back with no length or marker between them, so each reader must
 * consume exactly what its writer wrote.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable

import com.utils.common.utils.download.LoadedInRuntime

data class EndLocation constructor(
    val airport: Airport,
    val city: City,
    val country: Country,
    val date: String
) : LoadedInRuntime, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here must match createFromParcel. City and Country both write two strings, so
        // swapping them would still parse but would swap the values.
        airport.writeToParcel(parcel, flags)
        city.writeToParcel(parcel, flags)
        country.writeToParcel(parcel, flags)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EndLocation> {
        override fun createFromParcel(parcel: Parcel): EndLocation {
            return EndLocation(
                Airport.CREATOR.createFromParcel(parcel),
                City.CREATOR.createFromParcel(parcel),
                Country.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EndLocation?> {
            return arrayOfNulls(size)
        }

    }
}
