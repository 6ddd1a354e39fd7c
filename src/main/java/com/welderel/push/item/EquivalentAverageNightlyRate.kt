/*
 * Carries an optional whole-number amount and an optional currency code through an Android Parcel.
 * writeToParcel and the nested creator must agree on one field order: a presence flag, the amount
 * only if flagged, then the code.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class EquivalentAverageNightlyRate(
    val amount: Int?,
    val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    class EquivalentAverageNightlyRateCreator : Parcelable.Creator<EquivalentAverageNightlyRate> {
        /**
         * Reads the flag first; 0 yields a null amount without consuming another int, while any
         * other value reads the amount next.
         */
        override fun createFromParcel(parcel: Parcel) = EquivalentAverageNightlyRate(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<EquivalentAverageNightlyRate?> =
            arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        if (amount == null) writeInt(0) else {
            writeInt(1);
            writeInt(amount)
        }
        writeString(currencyCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EquivalentAverageNightlyRate> =
            EquivalentAverageNightlyRateCreator()
    }
}
