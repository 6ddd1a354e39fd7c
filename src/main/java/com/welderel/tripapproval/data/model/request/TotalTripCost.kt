/*
 * Pairs an amount with a currency code and implements Parcelable so the value can travel through
 * Android Parcels.
 */
package com.welderel.tripapproval.data.model.request

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TotalTripCost(val amount: Double, val currencyCode: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalTripCost> = TotalTripCostCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(amount)
        out.writeString(currencyCode)
    }

    class TotalTripCostCreator : Parcelable.Creator<TotalTripCost> {
        override fun createFromParcel(parcel: Parcel): TotalTripCost {
            // Reads in the same order writeToParcel wrote: the double first, then the string.
            return TotalTripCost(parcel.readDouble(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TotalTripCost?> {
            return arrayOfNulls(size)
        }
    }
}
