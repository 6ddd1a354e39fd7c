/*
 * Carries an optional rental amount and a currency code through an Android Parcel. A 0 or 1 flag
 * comes before the amount so that null can be restored on reading.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class RentalRate(
	val amount: Int?,
	val currencyCode: String?
) : LoadedInRuntime, Parcelable {
	override fun describeContents() =
		0

	override fun writeToParcel(
		dest: Parcel,
		flags: Int
	) {
		// The creator reads in exactly this order: the flag, then the amount only if the flag is
		// 1, then the currency code.
		if (amount == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(amount)
		}
		dest.writeString(currencyCode)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RentalRate> =
			RentalRateCreator()
	}

	class RentalRateCreator : Parcelable.Creator<RentalRate> {
		override fun createFromParcel(parcel: Parcel) =
			RentalRate(
				if (parcel.readInt() == 0)
					null
				else
					parcel.readInt(),
				parcel.readString()
			)

		override fun newArray(size: Int): Array<RentalRate?> =
			arrayOfNulls(size)
	}
}
