/*
 * Carries one flight's PNR, dates, city and airport details and e-ticket flag between Android
 * components by flattening it into a Parcel. writeToParcel writes the fields in a fixed order, and
 * FlightParcelCreator.createFromParcel reads them back in exactly that order. Any added, removed
 * or reordered field must change in both places, or later values are read into the wrong
 * properties. The CREATOR field is how the platform finds the creator when rebuilding instances.
 */
package com.welderel.flightmodify.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date

/**
 * Keep stops the code shrinker from removing or renaming this class.
 */
@Keep
data class ModifiedFlight(var pnr: String? = null,
                          var mostOriginalDate: Date? = null,
                          var originalDateTime: Date? = null,
                          var mostDestinationDate: Date? = null,
                          var destinationLocationCity: String? = null,
                          var originLocationCity: String? = null,
                          var destinationLocationCityId: String? = null,
                          var originLocationCityId: String? = null,
                          var airlineCode: String? = null,
                          var number: String? = null,
                          var originAirportCode: String? = null,
                          var destinationAirportCode: String? = null,
                          var originAirportName: String? = null,
                          var destinationAirportName: String? = null,
                          var hasETicket: Boolean) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pnr)
        // Dates go through Java serialization, so a null date round-trips as null.
        out.writeSerializable(mostOriginalDate)
        out.writeSerializable(originalDateTime)
        out.writeSerializable(mostDestinationDate)
        out.writeString(destinationLocationCity)
        out.writeString(originLocationCity)
        out.writeString(destinationLocationCityId)
        out.writeString(originLocationCityId)
        out.writeString(airlineCode)
        out.writeString(number)
        out.writeString(originAirportCode)
        out.writeString(destinationAirportCode)
        out.writeString(originAirportName)
        out.writeString(destinationAirportName)
        // Parcel has no boolean writer here, so the flag becomes 1 or 0.
        out.writeInt(if (hasETicket) 1 else 0)
    }

    class FlightParcelCreator : Parcelable.Creator<ModifiedFlight> {
        override fun createFromParcel(parcel: Parcel): ModifiedFlight {
            // Named arguments keep the read order matching writeToParcel field by field.
            val flight = ModifiedFlight(
                pnr = parcel.readString(),
                mostOriginalDate = parcel.readSerializable() as Date?,
                originalDateTime = parcel.readSerializable() as Date?,
                mostDestinationDate = parcel.readSerializable() as Date?,
                destinationLocationCity = parcel.readString(),
                originLocationCity = parcel.readString(),
                destinationLocationCityId = parcel.readString(),
                originLocationCityId = parcel.readString(),
                airlineCode = parcel.readString(),
                number = parcel.readString(),
                originAirportCode = parcel.readString(),
                destinationAirportCode = parcel.readString(),
                originAirportName = parcel.readString(),
                destinationAirportName = parcel.readString(),
                hasETicket = parcel.readInt() != 0
                                   )
            return flight
        }

        override fun newArray(size: Int): Array<ModifiedFlight?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which Parcelable unmarshalling
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ModifiedFlight> = FlightParcelCreator()
    }
}
