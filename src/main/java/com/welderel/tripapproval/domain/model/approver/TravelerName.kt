/*
 * Parcels a traveler's first name, last name and prefix as three strings in that order.
 */
package com.welderel.tripapproval.domain.model.approver

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TravelerName(
    val firstName: String,
    val lastName: String,
    val prefix: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(prefix)
    }

    companion object CREATOR : Parcelable.Creator<TravelerName> {
        override fun createFromParcel(parcel: Parcel): TravelerName {
            return TravelerName(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<TravelerName?> {
            return arrayOfNulls(size)
        }
    }
}
