/*
 * Holds an authorization record for a trip and flattens it into an Android Parcel field by field,
 * then rebuilds it through CREATOR in exactly the same order. Nullable nested objects and the
 * nullable list are each preceded by an int flag, 0 for null and 1 for present, so the reader
 * knows whether a body follows. writeToParcel and AuthorizationInfoCreator.createFromParcel must
 * stay in lockstep, because adding, removing or reordering a field in only one of them shifts
 * every later read.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class AuthorizationInfo(
    val additionalInfo: List<AdditionalInfo?>?,
    val approvalCode: String?,
    val approvalStatus: String?,
    val approverRemarks: List<String>?,
    val equivalentTotalTripCost: EquivalentTotalTripCost?,
    val errorDescription: String?,
    val remarks: String?,
    val requestDateTime: String?,
    val statusUpdatedDateTime: String?,
    val totalTripCost: TotalTripCost?,
    val travelRules: List<String>?,
    val travelerGuid: String?,
    val tripId: String?,
    val tripPurpose: String?,
    val tripRoute: String?
) : LoadedInRuntime, Parcelable {
    class AuthorizationInfoCreator : Parcelable.Creator<AuthorizationInfo> {
        override fun createFromParcel(parcel: Parcel): AuthorizationInfo {
            // Constructor arguments are evaluated left to right, matching the write order. For
            // additionalInfo, a flag of 1 is followed by a count and then by a null flag for each
            // element, so the list [x, null] arrives as 1, 2, 1, x's fields, 0. The string lists
            // rely on createStringArrayList returning null where writeStringList was given null.
            return AuthorizationInfo(if (parcel.readInt() == 0) null else parcel.readInt().let { 0.until(it) }.map { if (parcel.readInt() == 0) null else AdditionalInfo.CREATOR.createFromParcel(parcel) }, parcel.readString(), parcel.readString(), parcel.createStringArrayList(), if (parcel.readInt() == 0) null else EquivalentTotalTripCost.CREATOR.createFromParcel(parcel), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else TotalTripCost.CREATOR.createFromParcel(parcel), parcel.createStringArrayList(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AuthorizationInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthorizationInfo> = AuthorizationInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The outer flag keeps a null list apart from an empty one, which is written as 1 followed
        // by a size of 0.
        if (additionalInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(additionalInfo.size)
            additionalInfo.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(approvalCode)
        parcel.writeString(approvalStatus)
        parcel.writeStringList(approverRemarks)
        if (equivalentTotalTripCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            equivalentTotalTripCost.writeToParcel(parcel, flags)
        }
        parcel.writeString(errorDescription)
        parcel.writeString(remarks)
        parcel.writeString(requestDateTime)
        parcel.writeString(statusUpdatedDateTime)
        if (totalTripCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalTripCost.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(travelRules)
        parcel.writeString(travelerGuid)
        parcel.writeString(tripId)
        parcel.writeString(tripPurpose)
        parcel.writeString(tripRoute)
    }
}
