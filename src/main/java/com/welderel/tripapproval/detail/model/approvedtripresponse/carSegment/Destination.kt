/*
 * Holds a trip destination (city, country, codes, coordinates, airport flag, name and type) and
 * makes it Parcelable. writeToParcel writes the fields in constructor order, using a leading int
 * flag before each nullable Double or Boolean. CREATOR.createFromParcel reads the same sequence
 * back, so the field order and flag layout on both sides must match exactly.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The constructor defaults apply only when a caller omits arguments. createFromParcel always
 * passes every argument, so a parcelled null type stays null instead of becoming "addresses".
 */
@Keep
data class Destination(val cityId: String? = "",
                       val metropolitan: String? = "",
                       val latitude: Double? = 0.0,
                        val longitude: Double? = 0.0,
                       val timezone: String? = "",
                       val country: String? = "",
                       val code: String? = "",
                       val city: String? = "",
                       val countryCode: String? = "",
                       val stateCode: String? = "",
                       val allAirports: Boolean? = false,
                       val name: String? = "",
                       val type: String? = "addresses") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cityId)
        dest.writeString(metropolitan)
        // Example: latitude 12.5 writes int 1 then double 12.5, while null writes only int 0 and
        // no double.
        if (latitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        }
        if (longitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        }
        dest.writeString(timezone)
        dest.writeString(country)
        dest.writeString(code)
        dest.writeString(city)
        dest.writeString(countryCode)
        dest.writeString(stateCode)
        // Booleans take two ints. Null writes 0, true writes 1 then 1, and false writes 1 then 0.
        if (allAirports == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (allAirports) 1 else 0)
        }
        dest.writeString(name)
        dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<Destination> {
        override fun createFromParcel(parcel: Parcel): Destination {
            // Kotlin evaluates arguments left to right, so each flag read comes directly before
            // its value read. For allAirports, flag 1 followed by 0 yields false, and flag 0
            // yields null without reading a second int.
            return Destination(parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(), parcel.readString())
        }

        /**
         * Called by the framework to size a typed array before it fills it from a parcel.
         */
        override fun newArray(size: Int): Array<Destination?> {
            return arrayOfNulls(size)
        }

    }

}
