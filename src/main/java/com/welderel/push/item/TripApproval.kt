/*
 * Parcels a trip approval holding a non-null TripApprovalScreen and a type string. The screen's
 * own writeToParcel output comes first, followed by the type, and TripApprovalParcelCreator reads
 * them back in that order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class TripApproval(
	val screen: TripApprovalScreen,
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
		val CREATOR: Parcelable.Creator<TripApproval> = TripApprovalParcelCreator()
	}

	class TripApprovalParcelCreator : Parcelable.Creator<TripApproval> {
		override fun createFromParcel(parcel: Parcel): TripApproval {
				// The screen must be created before readString is called, so that the type is read
				// after the screen's bytes.
				return TripApproval(TripApprovalScreen.CREATOR.createFromParcel(parcel), parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<TripApproval?> {
            return arrayOfNulls(size)
        }
	}
}
