/*
 * Parcelable location whose nested airport, city and country objects write themselves in sequence,
 * with date last as a string. No null markers are written because no field is nullable, so the
 * reader must take all four parts in the same order.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class StartLocation(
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
        // country is also a City, so the reader restores it with City.createFromParcel in the
        // third position.
        country.writeToParcel(parcel,flags)
        parcel.writeString(date)
    }
    companion object CREATOR : Parcelable.Creator<StartLocation> {
        override fun createFromParcel(parcel: Parcel): StartLocation {
            return StartLocation(
                Airport.createFromParcel(parcel),
                City.createFromParcel(parcel),
                City.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StartLocation?> {
            return arrayOfNulls(size)
        }
    }
}
