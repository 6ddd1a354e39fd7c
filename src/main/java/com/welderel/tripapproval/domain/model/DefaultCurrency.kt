/*
 * Pairs a currency code with its display sign. Both are written as two strings and read back in
 * the same order, so neither may be null in the parcel.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DefaultCurrency(
    val currencyCode: String,
    val currencySign: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyCode)
        parcel.writeString(currencySign)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultCurrency> = object : Parcelable.Creator<DefaultCurrency> {
            override fun createFromParcel(parcel: Parcel) = DefaultCurrency(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<DefaultCurrency?> = arrayOfNulls(size)
        }
    }
}
