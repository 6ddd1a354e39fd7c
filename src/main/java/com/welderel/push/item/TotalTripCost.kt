/*
 * Parcels a trip cost as an optional int amount plus an optional currency code, using the same
 * flag-then-value layout for the amount, which the writer and the creator must keep in step.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class TotalTripCost(
	val amount: Int?,
	val currencyCode: String?
): LoadedInRuntime, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
		// Only a 0 flag on its own marks null, so an amount of 0 still writes 1, 0 and reads back
		// as 0, not null.
		if (amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
			out.writeInt(amount)
        }
		out.writeString(currencyCode)
    }
	companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalTripCost> = TotalTripCostParcelCreator()
    }

	class TotalTripCostParcelCreator : Parcelable.Creator<TotalTripCost> {
		override fun createFromParcel(parcel: Parcel): TotalTripCost {
				val amount = if (parcel.readInt() == 0) {
					null
				} else {
					parcel.readInt()
				}
				return TotalTripCost(amount, parcel.readString())
		}

		override fun newArray(size: Int): Array<TotalTripCost?> {
            return arrayOfNulls(size)
        }
	}
}
