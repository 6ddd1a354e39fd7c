/*
 * Moves a nullable integer amount and a nullable currency code across a Parcel, written and read
 * in the same order: flag, optional amount, code.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class EquivalentRentalRate(
    val amount: Int?,
    val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    class EquivalentRentalRateCreator : Parcelable.Creator<EquivalentRentalRate> {
        override fun createFromParcel(parcel: Parcel) = EquivalentRentalRate(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<EquivalentRentalRate?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // Writing 0 marks a null amount; for amount 250 the parcel holds 1, 250, then the code,
        // and createFromParcel reads them back in that order.
        if (amount == null) writeInt(0) else {
            writeInt(1);
            writeInt(amount)
        }
        writeString(currencyCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EquivalentRentalRate> = EquivalentRentalRateCreator()
    }
}
