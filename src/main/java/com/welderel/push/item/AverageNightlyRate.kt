/*
 * Carries an average nightly rate as an optional amount and a currency code, and writes both to a
 * Parcel that AverageNightlyRateCreator reads back in the same order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class AverageNightlyRate(
    val amount: Int?,
    val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    class AverageNightlyRateCreator : Parcelable.Creator<AverageNightlyRate> {
        override fun createFromParcel(parcel: Parcel): AverageNightlyRate {
            return AverageNightlyRate(if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AverageNightlyRate?> {
            return arrayOfNulls(size)
        }
    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<AverageNightlyRate> = AverageNightlyRateCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int has no direct Parcel encoding, so a 0 or 1 flag comes before it. An
        // amount of 0 is written as 1 then 0, which keeps it distinct from null.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(currencyCode)
    }
}
