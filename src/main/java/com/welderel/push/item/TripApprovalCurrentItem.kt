/*
 * Parcels an optional TripApprovalItem together with an optional type string. The item is preceded
 * by an int flag (0 for absent, 1 for present), and the creator reads that flag before deciding
 * whether to call TripApprovalItem.CREATOR.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class TripApprovalCurrentItem(
	val item: TripApprovalItem?,
	val type: String?
): LoadedInRuntime, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
		if (item == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
			item.writeToParcel(out, flags)
        }
		out.writeString(type)
    }
	companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripApprovalCurrentItem> = TripApprovalCurrentItemParcelCreator()
    }

	class TripApprovalCurrentItemParcelCreator : Parcelable.Creator<TripApprovalCurrentItem> {
		override fun createFromParcel(parcel: Parcel): TripApprovalCurrentItem {
				val item = if (parcel.readInt() == 0) {
					null
				} else {
					TripApprovalItem.CREATOR.createFromParcel(parcel)
				}
				// Unlike the type in TripApproval, this type is nullable, so a null string read
				// back here stays null rather than throwing.
				return TripApprovalCurrentItem(item, parcel.readString())
		}

		override fun newArray(size: Int): Array<TripApprovalCurrentItem?> {
            return arrayOfNulls(size)
        }
	}
}
