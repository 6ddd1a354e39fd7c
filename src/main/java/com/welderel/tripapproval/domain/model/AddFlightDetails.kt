/*
 * Carries the origin and destination airports, flight date and cabin class for a flight booking,
 * and turns them into a Parcel and back. The class defaults to the string form of the coach cabin.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import flight.dorrovik.Consts.CabinClass

@Keep
data class AddFlightDetails(
    var flightFrom: AirportLocation? = null,
    var flightTo: AirportLocation? = null,
    var flightDate: Long = 0,
    var flightClass: String = CabinClass.coach.toString()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 1 or 0 int marks whether an airport follows, so createFromParcel can restore a missing
        // location as null.
        flightFrom?.apply {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        flightTo?.apply {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeLong(flightDate)
        dest.writeString(flightClass)
    }

    companion object CREATOR : Parcelable.Creator<AddFlightDetails> {
        override fun createFromParcel(parcel: Parcel): AddFlightDetails {
            // Field order mirrors writeToParcel: flag and airport for the origin, then the
            // destination, the date, and last the class string.
            return AddFlightDetails(
                if (parcel.readInt() != 0) AirportLocation.CREATOR.createFromParcel(
                    parcel
                ) else null,
                if (parcel.readInt() != 0) AirportLocation.CREATOR.createFromParcel(
                    parcel
                ) else null,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AddFlightDetails?> {
            return arrayOfNulls(size)
        }
    }
}
