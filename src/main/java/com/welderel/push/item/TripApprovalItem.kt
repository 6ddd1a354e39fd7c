/*
 * Carries a notification payload and converts it to and from an Android Parcel. writeToParcel
 * writes three strings, then an int flag, then the nested TripDetails only when the flag is 1.
 * TripApprovalItemCreator reads the values back in that same order, so any change on one side must
 * be made on the other.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

/**
 * Notification Trip Approval POJO
 */
data class TripApprovalItem(
    val sound: String?,
    val transactionGuid: String?,
    val approvedTripId: String?,
    val tripDetails: TripDetails?
): LoadedInRuntime, Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TripApprovalItem> = TripApprovalItemCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sound)
        out.writeString(transactionGuid)
        out.writeString(approvedTripId)

        // Presence flag before the optional nested object
        if (tripDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            tripDetails.writeToParcel(out, flags)
        }
    }

    class TripApprovalItemCreator: Parcelable.Creator<TripApprovalItem> {
        override fun createFromParcel(parcel: Parcel): TripApprovalItem {
            return TripApprovalItem (
                sound = parcel.readString(),
                transactionGuid = parcel.readString(),
                approvedTripId = parcel.readString(),
                tripDetails = if (parcel.readInt() == 0) null else TripDetails.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TripApprovalItem?> {
            return arrayOfNulls(size)
        }
    }
}
