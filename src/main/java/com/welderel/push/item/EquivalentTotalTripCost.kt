/*
 * Serialises a nullable double amount and a nullable currency code for Parcel transport, using the
 * same flag, value, string order on both the write and the read paths.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class EquivalentTotalTripCost(
    val amount: Double?,
    val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    class EquivalentTotalTripCostCreator : Parcelable.Creator<EquivalentTotalTripCost> {
        /**
         * A flag of 0 leaves the double unread, so the next read is the currency string; any
         * nonzero flag reads a double before it.
         */
        override fun createFromParcel(parcel: Parcel) = EquivalentTotalTripCost(
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<EquivalentTotalTripCost?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        if (amount == null) writeInt(0) else {
            writeInt(1)
            writeDouble(amount)
        }
        writeString(currencyCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EquivalentTotalTripCost> = EquivalentTotalTripCostCreator()
    }
}
