/*
 * Carries one place record like Origin but without a state field, moving its twelve nullable
 * fields through an Android Parcel. writeToParcel and the Parcel constructor must walk the fields
 * in the same order, since a Parcel stores no field names. CREATOR exposes the constructor to the
 * framework. Because state is absent, this byte layout differs from Origin's, and neither type can
 * read the other's parcels.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class OriginX(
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
        val stateCode: String?,
        val timezone: String?
): LoadedInRuntime, Parcelable {

    /**
     * Each readInt before allAirports, latitude or longitude reads the presence flag that
     * writeToParcel wrote; a 0 yields null without consuming a value.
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
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (allAirports == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (allAirports) 1 else 0)}
        parcel.writeString(city)
        parcel.writeString(cityId)
        parcel.writeString(code)
        parcel.writeString(country)
        parcel.writeString(countryCode)
        if (latitude == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeDouble(latitude) }
        if (longitude == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeDouble(longitude) }
        parcel.writeString(metropolitan)
        parcel.writeString(name)
        // stateCode follows name directly here, which matches the constructor's eleventh read.
        parcel.writeString(stateCode)
        parcel.writeString(timezone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OriginX> {
        override fun createFromParcel(parcel: Parcel): OriginX {
            return OriginX(parcel)
        }

        override fun newArray(size: Int): Array<OriginX?> {
            return arrayOfNulls(size)
        }
    }
}
