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

    /**
     * Same layout as StartLocation: airport, city, country (a City), date. Any reorder here must
     * also be made in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        airport.writeToParcel(parcel,p1)
        city.writeToParcel(parcel,p1)
        country.writeToParcel(parcel,p1)
        parcel.writeString(date)
    }
    companion object CREATOR : Parcelable.Creator<StartLocationX> {
        override fun createFromParcel(parcel: Parcel): StartLocationX {
            // Reads in write order. The second City read fills country.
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
