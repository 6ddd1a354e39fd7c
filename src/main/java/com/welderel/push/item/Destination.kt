/*
 * Holds one destination's place details as nullable fields and turns them into an Android Parcel
 * and back, so the object can be passed wherever a Parcelable is accepted. A Parcel stores no
 * field names, only values in sequence. For that reason writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order. Adding, removing or reordering a property means
 * changing both together.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Destination(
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
) : LoadedInRuntime, Parcelable {
    /**
     * Returns 0 because no field is a file descriptor needing special parcel handling.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A nullable primitive is written as a presence flag (0 for null, 1 for present) followed
        // by the value only when present; allAirports = false writes 1 then 0, while null writes
        // just 0.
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
        // Coordinates use the same flag-then-value scheme: latitude 48.85 writes int 1 then the
        // double, and a null latitude writes only int 0.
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
        // Strings need no flag because writeString records null itself and readString returns it
        // as null.
        dest.writeString(metropolitan)
        dest.writeString(name)
        dest.writeString(state)
        dest.writeString(stateCode)
        dest.writeString(timezone)
    }

    companion object CREATOR : Parcelable.Creator<Destination> {
        override fun createFromParcel(parcel: Parcel): Destination {
            // Named arguments are evaluated left to right, so each read takes the next value in
            // write order; the second int or the double is read only when its flag is nonzero.
            return Destination(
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
                state = parcel.readString(),
                stateCode = parcel.readString(),
                timezone = parcel.readString()
            )
        }

        /**
         * Parcel uses this to create typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Destination?> {
            return arrayOfNulls(size)
        }
    }
}
