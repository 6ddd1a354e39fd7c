/*
 * Pairs a TripApprovalCurrentItem with a Text so they can travel through an Android Parcel. Both
 * fields are non-null, so no presence flags are written. The two objects are written back to back
 * and read back in that same order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

/**
 * Notification Trip Approval Screen POJO
 */
data class TripApprovalScreen(
    val currentItem: TripApprovalCurrentItem,
    val text: Text
): LoadedInRuntime, Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TripApprovalScreen> = TripApprovalScreenCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        currentItem.writeToParcel(out, flags)
        text.writeToParcel(out, flags)
    }

    class TripApprovalScreenCreator : Parcelable.Creator<TripApprovalScreen> {
        override fun createFromParcel(parcel: Parcel): TripApprovalScreen {
            return TripApprovalScreen (
                currentItem = TripApprovalCurrentItem.CREATOR.createFromParcel(parcel),
                text = Text.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TripApprovalScreen?> {
            return arrayOfNulls(size)
        }
    }
}
