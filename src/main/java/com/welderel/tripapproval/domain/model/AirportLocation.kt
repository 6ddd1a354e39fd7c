/*
 * Holds an airport, or a whole city when isAllAirport is set, and turns it into a display label.
 * writeToParcel writes the eight fields in a fixed order, and CREATOR reads them back in that same
 * order, so the two must be changed together.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AirportLocation(
    val airportCode: String?,
    val airportName: String,
    val cityCode: String?,
    val cityName: String,
    val cityId: String? = "",
    val countryCode: String,
    val countryName: String,
    val isAllAirport: Boolean
) : Parcelable {

    /**
     * Builds the label from the first rule that fits. An all-airports entry shows its city;
     * otherwise it shows the airport name, with the code in brackets when there is one. For
     * example, "Central" with code "CEN" gives "Central (CEN)".
     */
    val location: String
        get() = if (isAllAirport) {
            // When cityName is empty, the country is shown instead, e.g. "France (FR)".
            cityName.ifEmpty { "$countryName ($countryCode)" }
        } else if (airportCode.isNullOrEmpty()) {
            airportName
        } else {
            "$airportName ($airportCode)"
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(airportCode)
        parcel.writeString(airportName)
        parcel.writeString(cityCode)
        parcel.writeString(cityName)
        parcel.writeString(cityId)
        parcel.writeString(countryCode)
        parcel.writeString(countryName)
        // The Boolean is stored as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isAllAirport) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AirportLocation> = object : Parcelable.Creator<AirportLocation> {
            // The four non-null names use !!, so a parcel holding null in any of those positions
            // throws here.
            override fun createFromParcel(parcel: Parcel): AirportLocation = AirportLocation(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<AirportLocation?> = arrayOfNulls(size)
        }
    }
}
