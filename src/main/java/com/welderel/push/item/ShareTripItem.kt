/*
 * Parcels a share-trip item made of a non-null Screen and a type string. writeToParcel writes the
 * screen's data first, with no null flag, then the type, and the creator reads them back in that
 * same order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class ShareTripItem(
	val screen: Screen,
	val type: String
): LoadedInRuntime, Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		this.screen.writeToParcel(out, flags)
		out.writeString(this.type)
	}
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ShareTripItem> = ShareTripItemParcelCreator()
	}

	class ShareTripItemParcelCreator : Parcelable.Creator<ShareTripItem> {
		override fun createFromParcel(parcel: Parcel): ShareTripItem {
				// The !! operator throws if the parcel holds a null string where the type belongs.
				return ShareTripItem(Screen.CREATOR.createFromParcel(parcel), parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<ShareTripItem?> {
            return arrayOfNulls(size)
        }
	}
}
