/*
 * Carries one pending trip's identifiers, purpose, remarks, cost, request time and status through
 * a Parcel. Strings are written directly, and the cost is written after a 1/0 presence int.
 * createFromParcel reads the same sequence back by position.
 */
package com.welderel.tripapproval.domain.model.approver

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.welderel.tripapproval.data.model.request.TotalTripCost

@Keep
data class PendingTripInfo(
    val tripId: String?,
    val travelerGuid: String?,
    val tripPurpose: String,
    val remarks: String?,
    val totalTripCost: TotalTripCost?,
    val requestDateTime: String?,
    val approvalStatus: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tripId)
        dest.writeString(travelerGuid)
        // tripPurpose is non-null, and the reader enforces this with !!, which throws if a null
        // string is read in this slot.
        dest.writeString(tripPurpose)
        dest.writeString(remarks)
        // The cost sits between remarks and requestDateTime, so the reader must consume this
        // presence int before the last two strings.
        if (totalTripCost != null) {
            dest.writeInt(1)
            totalTripCost.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(requestDateTime)
        dest.writeString(approvalStatus)
    }

    companion object CREATOR : Parcelable.Creator<PendingTripInfo> {
        override fun createFromParcel(parcel: Parcel): PendingTripInfo {
            return PendingTripInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) TotalTripCost.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PendingTripInfo?> {
            return arrayOfNulls(size)
        }
    }
}
