/*
 * Parcels a fractional amount with a currency code, both nullable; the creator and writeToParcel
 * share one layout of an int flag, an optional double, then a string.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class EquivalentTotalFare(
        val amount: Double?,
        val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    class EquivalentTotalFareCreator : Parcelable.Creator<EquivalentTotalFare> {
        override fun createFromParcel(parcel: Parcel) = EquivalentTotalFare(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<EquivalentTotalFare?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // The flag is needed because a double has no null value; amount 12.5 writes 1 then 12.5,
        // while null writes only 0, so the reader skips readDouble.
        if (amount == null) writeInt(0) else {
            writeInt(1)
            writeDouble(amount)
        }
        writeString(currencyCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EquivalentTotalFare> = EquivalentTotalFareCreator()
    }
}
