/*
 * Carries an optional integer amount and an optional currency code, and parcels them with a
 * presence flag so that a null amount survives the round trip.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class ApprovedTotalFare(
    val amount: Int?,
    val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // a null amount is written as a single 0, otherwise as 1 followed by the amount
        var amountCode = 0
        if (amount != null) {
            out.writeInt(1)
            // The amount is copied only after the 1 flag is written, so the following writeInt
            // emits either the lone 0 or the real amount.
            amountCode = amount
        }
        out.writeInt(amountCode)
        out.writeString(currencyCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApprovedTotalFare> {
            override fun createFromParcel(parcel: Parcel) = ApprovedTotalFare(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ApprovedTotalFare?>(size)
        }
    }
}
