/*
 * Holds a fee amount and a currency code as nullable strings, and parcels them as two strings in
 * that order.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Fee(
    val amount: String? = null,
    val currencyCode: String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Fee> = FeeCreator()
    }

    class FeeCreator : Parcelable.Creator<Fee> {
        override fun createFromParcel(parcel: Parcel): Fee {
            // amount is read first to mirror writeToParcel; readString gives back null wherever a
            // null was written, so no presence flag is needed.
            val amount_result = parcel.readString()
            val currencyCode_result = parcel.readString()
            return Fee(
                amount = amount_result,
                currencyCode = currencyCode_result
            )
        }
        override fun newArray(size: Int): Array<Fee?> = arrayOfNulls<Fee>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(amount)
        out.writeString(currencyCode)
    }
}
