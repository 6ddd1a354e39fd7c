/*
 * Describes a car rental pickup or drop-off point built from optional parts, such as a city,
 * state, airport or hotel. location picks one label from these parts by priority. writeToParcel
 * and CREATOR carry all thirteen fields in one shared order, and the nullable itemType gets an
 * extra presence flag.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CarLocation(
    val cityName: String = "",
    val cityId: String? = "",
    val cityCode: String? = "",
    val countryCode: String = "",
    val countryName: String = "",
    val locationName: String = "",
    val itemType: Int? = null,
    val type: String = "",
    val placeID: String? = null,
    val airportCode: String? = null,
    val stateCode: String? = null,
    val stateName: String? = null,
    val hotelName: String? = null
) : Parcelable {

    /**
     * Checks the rules top to bottom and returns the first match. A hotel name wins. Then
     * locationName is used when an airport code is set. Next comes the city or country fallback,
     * then "locationName, stateName" when stateCode is present. For example, "Springfield" with
     * state "Illinois" gives "Springfield, Illinois".
     */
    val location: String
        get() = when {
            !hotelName.isNullOrEmpty() -> hotelName
            !airportCode.isNullOrEmpty() -> locationName
            // This rule catches an empty locationName and any current-location entry. When
            // cityName is also empty, the label becomes, e.g., "France (FR)".
            locationName.isEmpty() || type == "currentLocation" -> cityName.ifEmpty { "$countryName ($countryCode)" }
            !stateCode.isNullOrEmpty() -> "$locationName, $stateName"
            else -> locationName
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cityName)
        dest.writeString(cityId)
        dest.writeString(cityCode)
        dest.writeString(countryCode)
        dest.writeString(countryName)
        dest.writeString(locationName)
        // Presence flag first, then the value when present
        if (itemType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(itemType)
        }
        dest.writeString(type)
        dest.writeString(placeID)
        dest.writeString(airportCode)
        dest.writeString(stateCode)
        dest.writeString(stateName)
        dest.writeString(hotelName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarLocation> = object : Parcelable.Creator<CarLocation> {
            // Reads fields in exactly the order writeToParcel writes them. itemType reads its
            // value only after a nonzero flag, and the non-null strings throw on null.
            override fun createFromParcel(parcel: Parcel): CarLocation = CarLocation(
                cityName = parcel.readString()!!,
                cityId = parcel.readString(),
                cityCode = parcel.readString(),
                countryCode = parcel.readString()!!,
                countryName = parcel.readString()!!,
                locationName = parcel.readString()!!,
                itemType = if (parcel.readInt() == 0) null else parcel.readInt(),
                type = parcel.readString()!!,
                placeID = parcel.readString(),
                airportCode = parcel.readString(),
                stateCode = parcel.readString(),
                stateName = parcel.readString(),
                hotelName = parcel.readString()
            )

            override fun newArray(size: Int): Array<CarLocation?> = arrayOfNulls(size)
        }
    }
}
