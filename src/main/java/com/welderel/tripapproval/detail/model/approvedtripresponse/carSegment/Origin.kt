/*
 * Holds a trip origin with the same fields, defaults and parcel layout as Destination in this
 * package. writeToParcel emits the fields in constructor order, with an int presence flag before
 * latitude, longitude and allAirports. CREATOR.createFromParcel reads them back in exactly that
 * order, so any field added or moved must change in both methods.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * createFromParcel supplies every argument, so defaults such as type "addresses" are used only for
 * direct construction.
 */
@Keep
data class Origin(val cityId: String? = "",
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
        // Example: longitude -3.7 writes int 1 then double -3.7, and null writes just int 0.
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
        // allAirports null writes 0, true writes 1,1 and false writes 1,0.
        if (allAirports == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (allAirports) 1 else 0)
        }
        dest.writeString(name)
        dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<Origin> {
        override fun createFromParcel(parcel: Parcel): Origin {
            // Arguments are evaluated left to right, so each flag is read just before the value it
            // guards. A zero flag skips the value read, keeping later strings aligned.
            return Origin(parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(), parcel.readString())
        }

        /**
         * Allocates the typed array the framework fills when unparcelling lists.
         */
        override fun newArray(size: Int): Array<Origin?> {
            return arrayOfNulls(size)
        }
    }
}
