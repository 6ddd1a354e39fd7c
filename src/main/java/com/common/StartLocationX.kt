/*
 * Has the same fields and parcel layout as StartLocation: airport, city and country are written in
 * sequence, then date as a string. Because the layouts match, a parcel written by one type can be
 * read by the other's CREATOR. A change to either layout breaks that match.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class StartLocationX(
    val airport: Airport,
    val city: City,
    val country: City,
    val date: String
):LoadedInRuntime, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        airport.writeToParcel(parcel,flags)
        city.writeToParcel(parcel,flags)
        country.writeToParcel(parcel,flags)
        // No marker comes before date, so it must stay the last value written and read.
        parcel.writeString(date)
    }
    companion object CREATOR : Parcelable.Creator<StartLocationX> {
        override fun createFromParcel(parcel: Parcel): StartLocationX {
            return StartLocationX(
                Airport.createFromParcel(parcel),
                City.createFromParcel(parcel),
                City.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StartLocationX?> {
            return arrayOfNulls(size)
        }
    }
}
