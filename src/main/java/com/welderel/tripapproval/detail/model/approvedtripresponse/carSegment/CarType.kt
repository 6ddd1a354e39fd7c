/*
 * Carries four optional text attributes of a car type and lets Android move them between
 * components through a Parcel. writeToParcel writes code, iata, name and value in that order, and
 * CREATOR rebuilds the object by reading them back in the same order, so both sides must change
 * together.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CarType(val code: String?,
                   val iata: String?,
                   val name: String?,
                   val value: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(iata)
        dest.writeString(name)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<CarType> {
        override fun createFromParcel(parcel: Parcel): CarType {
            // Each readString consumes the next value in write order, and a null written by
            // writeString comes back as null.
            return CarType(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CarType?> {
            return arrayOfNulls(size)
        }
    }
}
