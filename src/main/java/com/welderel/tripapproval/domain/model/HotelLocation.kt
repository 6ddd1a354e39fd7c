/*
 * Describes a place by city, country, state, airport or named location, makes it Parcelable, and
 * builds a display label from whichever fields are filled. writeToParcel and HotelLocationCreator
 * share a fixed field order, with itemType sent as a presence flag and then its value, so the two
 * must change together. The location getter tries an airport label first, then the named location
 * with an optional state, then the city, and last the country name and code.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HotelLocation(
    val cityName:String="",
    val cityId:String?="",
    val cityCode:String?="",
    val countryCode:String="",
    val countryName:String="",
    val locationName:String="",
    val itemType:Int?=null,
    val type: String="",
    val placeID: String? = null,
    val airportCode: String? = null,
    val stateCode: String?=null,
    val stateName: String?=null
): Parcelable {

    class HotelLocationCreator : Parcelable.Creator<HotelLocation> {
        override fun createFromParcel(source: Parcel): HotelLocation {
            val cityName = source.readString()
            val cityId = source.readString()
            val cityCode = source.readString()
            val countryCode = source.readString()
            val countryName = source.readString()
            val locationName = source.readString()
            // A leading 0 means itemType was null. Any other flag means one more int follows that
            // holds the value.
            val itemType = if (source.readInt() == 0) {
                null
            } else {
                source.readInt()
            }
            val type = source.readString()
            val placeID = source.readString()
            val airportCode = source.readString()
            val stateCode = source.readString()
            val stateName = source.readString()
            // Only fields declared non-null get !!, so nullable ones such as cityId or stateName
            // come back null exactly as they were written.
            return HotelLocation(cityName!!,cityId,cityCode,countryCode!!,countryName!!,locationName!!,itemType,type!!,
                placeID,airportCode,stateCode,stateName)
        }

        override fun newArray(size: Int) = arrayOfNulls<HotelLocation>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelLocation> = HotelLocationCreator()
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cityName)
        out.writeString(cityId)
        out.writeString(cityCode)
        out.writeString(countryCode)
        out.writeString(countryName)
        out.writeString(locationName)
        // Writing a flag before the value keeps null apart from a real value, e.g. an itemType of
        // 0 is written as 1, 0.
        if (itemType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(itemType)
        }
        out.writeString(type)
        out.writeString(placeID)
        out.writeString(airportCode)
        out.writeString(stateCode)
        out.writeString(stateName)
    }

    @get:JvmName("getLocation")
    val location: String
        get() = when {
            airportCode.isNullOrEmpty() -> {
                when {
                    // Entries whose type is currentLocation skip locationName even when it is set,
                    // and fall through to cityName or the country.
                    locationName.isNotEmpty() && type != "currentLocation" -> {
                        // The state is appended only when both stateCode and stateName are
                        // non-empty, e.g. locationName "Springfield" and stateName "Illinois" give
                        // "Springfield, Illinois".
                        if(stateCode.isNullOrEmpty() || stateName.isNullOrEmpty())
                             locationName
                        else
                            "$locationName, $stateName"
                    }

                    cityName.isNotEmpty() -> cityName
                    else -> "$countryName ($countryCode)"
                }
            }
            else -> "$locationName ($airportCode)"
        }
}
