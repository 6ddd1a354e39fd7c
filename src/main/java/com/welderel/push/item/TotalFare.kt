/*
 * Parcels a fare as an optional int amount and an optional currency code. A null amount is written
 * as a single 0 flag; a present amount writes flag 1 and then the value, so 250 becomes 1, 250.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class TotalFare(
	val amount: Int?,
	val currencyCode: String?
): LoadedInRuntime, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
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
        val CREATOR: Parcelable.Creator<TotalFare> = TotalFareParcelCreator()
    }

	class TotalFareParcelCreator : Parcelable.Creator<TotalFare> {
		override fun createFromParcel(parcel: Parcel): TotalFare {
				// The flag must be read first; reading the value directly would treat the flag as
				// the amount.
				val amount = if (parcel.readInt() == 0) {
					null
				} else {
					parcel.readInt()
				}
				return TotalFare(amount, parcel.readString())
		}

		override fun newArray(size: Int): Array<TotalFare?> {
            return arrayOfNulls(size)
        }
	}
}
