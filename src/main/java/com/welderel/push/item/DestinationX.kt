/*
 * Carries a destination's place details as nullable fields and writes them to an Android Parcel
 * and reads them back in one fixed sequence. The fields match Destination except that state is
 * absent. From stateCode onward the parcel layouts of the two classes differ, so a parcel written
 * by one must not be read through the other's CREATOR. writeToParcel and createFromParcel must
 * stay in the same field order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class DestinationX(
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
) : LoadedInRuntime, Parcelable {
    /**
     * Returns 0 since no field is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a presence flag first, then the Boolean as 1 or 0 only when present; null writes
        // a single 0.
        if (allAirports == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (allAirports) 1 else 0)
        }
        dest.writeString(city)
        dest.writeString(cityId)
        dest.writeString(code)
        dest.writeString(country)
        dest.writeString(countryCode)

        // Writes latitude and longitude each as flag 1 plus the double, or a lone 0 when null, so
        // the reader knows whether a double follows.
        if (latitude == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        }

        if (longitude == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        }
        // Nullable strings are written directly; writeString encodes null and readString restores
        // it.
        dest.writeString(metropolitan)
        dest.writeString(name)
        dest.writeString(stateCode)
        dest.writeString(timezone)
    }

    companion object CREATOR : Parcelable.Creator<DestinationX> {
        override fun createFromParcel(parcel: Parcel): DestinationX {
            // Arguments are evaluated in the written order, so reads line up with writes; a flag
            // of 0 yields null without consuming a value.
            return DestinationX(
                allAirports = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                city = parcel.readString(),
                cityId = parcel.readString(),
                code = parcel.readString(),
                country = parcel.readString(),
                countryCode = parcel.readString(),
                latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                metropolitan = parcel.readString(),
                name = parcel.readString(),
                stateCode = parcel.readString(),
                timezone = parcel.readString()
            )
        }

        /**
         * Gives Parcel an array of the requested size with all entries null.
         */
        override fun newArray(size: Int): Array<DestinationX?> {
            return arrayOfNulls(size)
        }
    }
}
