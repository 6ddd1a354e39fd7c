/*
 * Holds a traveler's name and contact details for parceling, and every field may be null. The name
 * is written after a 1/0 presence int and uses TravelerName's own parceling. Then email, phone and
 * employeeId follow as strings in that order, and the creator reads them back the same way.
 */
package com.welderel.tripapproval.domain.model.approver

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TravelerDetails(
    val travelName: TravelerName? = null,
    val email: String? = null,
    val phone: String? = null,
    val employeeId: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Without this marker the reader could not tell a missing name from the start of the email
        // string.
        if (travelName != null) {
            dest.writeInt(1)
            travelName.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(employeeId)
    }

    companion object CREATOR : Parcelable.Creator<TravelerDetails> {
        override fun createFromParcel(parcel: Parcel): TravelerDetails {
            return TravelerDetails(
                if (parcel.readInt() != 0) TravelerName.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TravelerDetails?> {
            return arrayOfNulls(size)
        }
    }
}
