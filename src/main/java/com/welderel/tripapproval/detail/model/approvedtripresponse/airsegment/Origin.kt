/*
 * Flattens a nullable airport or city location record into an Android Parcel and rebuilds it from
 * one, using the standard Parcelable contract. writeToParcel and CREATOR.createFromParcel must
 * handle the thirteen fields in the same fixed order, because a Parcel stores values by position,
 * not by name. Strings go through writeString/readString directly, while the nullable Double and
 * Boolean fields are each preceded by an Int presence flag.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being stripped or renamed by code shrinking.
 */
@Keep
data class Origin(
    var cityId: String? = null,
    var metropolitan: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var timezone: String? = null,
    var country: String? = null,
    val state: String? = null,
    var code: String? = null,
    var countryCode: String? = null,
    var stateCode: String? = null,
    var allAirports: Boolean? = false,
    var city: String? = null,
    var name: String? = null
) : Parcelable {
    /** Parcelable **/
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(cityId)
            writeString(metropolitan)
            // The flag lets null survive the round trip: latitude = 12.5 writes 1 then 12.5, and
            // null writes only 0.
            if (latitude == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(latitude!!)
            }
            if (longitude == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(longitude!!)
            }
            writeString(timezone)
            writeString(country)
            writeString(state)
            writeString(code)
            writeString(countryCode)
            writeString(stateCode)
            // Two Ints encode a nullable Boolean: false writes 1 then 0, true writes 1 then 1, and
            // null writes a single 0.
            if (allAirports == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (allAirports == true) 1 else 0)
            }
            writeString(city)
            writeString(name)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Origin> {
        override fun createFromParcel(parcel: Parcel): Origin {
            // Kotlin evaluates these positional arguments left to right, so each read consumes the
            // next value in the order writeToParcel wrote it.
            return Origin(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else { parcel.readDouble() },
                if (parcel.readInt() == 0) { null } else { parcel.readDouble() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 },
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Origin?> {
            return arrayOfNulls(size)
        }
    }

    /** @End Parcelable **/
}
