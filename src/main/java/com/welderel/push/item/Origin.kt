/*
 * Carries one place record of nullable airport, city, country, coordinate and timezone fields and
 * moves it through an Android Parcel. writeToParcel emits the thirteen fields in a fixed order,
 * and the Parcel constructor reads them back in that same order, so both must change together.
 * CREATOR hands that constructor to the framework. Each nullable Boolean or Double field is
 * preceded by an int presence flag.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Origin(
        val allAirports: Boolean?,
        val city: String?,
        val cityId: String?,
        val code: String?,
        val country: String?,
        val countryCode: String?,
        val latitude: Double?,
        val longitude: Double?,
        val metropolitan: String?,
        val name: String?,
        val state: String?,
        val stateCode: String?,
        val timezone: String?
): LoadedInRuntime, Parcelable {

    /**
     * allAirports takes one or two ints: a leading 0 means null and reads nothing more, while 1
     * then 0 gives false and 1 then 1 gives true.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (allAirports == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (allAirports) 1 else 0)}
        parcel.writeString(city)
        parcel.writeString(cityId)
        parcel.writeString(code)
        parcel.writeString(country)
        parcel.writeString(countryCode)
        // A flag of 0 alone stands for null; a flag of 1 is followed by the double itself, and the
        // constructor reads it back the same way.
        if (latitude == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeDouble(latitude) }
        if (longitude == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeDouble(longitude) }
        parcel.writeString(metropolitan)
        parcel.writeString(name)
        parcel.writeString(state)
        parcel.writeString(stateCode)
        parcel.writeString(timezone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Origin> {
        override fun createFromParcel(parcel: Parcel): Origin {
            return Origin(parcel)
        }

        /**
         * Every slot starts as null, and the caller fills it.
         */
        override fun newArray(size: Int): Array<Origin?> {
            return arrayOfNulls(size)
        }
    }
}
