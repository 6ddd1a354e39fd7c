/*
 * Describes a city and its airport location data, and copies all thirteen fields into and out of
 * an Android Parcel. Strings are written directly. The nullable doubles and the Boolean each get a
 * presence marker first, so the reader knows whether a value follows. createFromParcel must read
 * in the same sequence as writeToParcel, because reordering either side shifts every later field.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CityAirports(
    var cityId: String?,
    var metropolitan: String?,
    var latitude: Double?,
    var longitude: Double?,
    var timezone: String?,
    var country: String?,
    var state: String?,
    var code: String?,
    var countryCode: String?,
    var allAirports: Boolean?,
    var stateCode: String?,
    var city: String?,
    var name: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cityId)
        dest.writeString(metropolitan)
        // Nullable numbers and flags are preceded by a 0/1 presence marker
        if (latitude == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(latitude!!) }
        if (longitude == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(longitude!!) }
        dest.writeString(timezone)
        dest.writeString(country)
        dest.writeString(state)
        dest.writeString(code)
        dest.writeString(countryCode)
        // The Boolean is stored as an int after its marker: null writes [0], true writes [1, 1]
        // and false writes [1, 0].
        if (allAirports == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (allAirports!!) 1 else 0) }
        dest.writeString(stateCode)
        dest.writeString(city)
        dest.writeString(name)
    }
    class CityAirportsCreator : Parcelable.Creator<CityAirports> {
        /**
         * Reads in the order writeToParcel wrote. Each coordinate reads a marker and, only when
         * that marker is nonzero, a double. After a nonzero marker, any nonzero int becomes true
         * for allAirports.
         */
        override fun createFromParcel(parcel: Parcel) = CityAirports(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        override fun newArray(size: Int): Array<CityAirports?> = arrayOfNulls(size)
    }
    companion object { @JvmField val CREATOR: Parcelable.Creator<CityAirports> = CityAirportsCreator() }
}
