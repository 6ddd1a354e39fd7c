/*
 * Carries a rental amount and its currency code across Android Parcel boundaries; writeToParcel
 * and RentalRateCreator must agree on field order, so both have to change together.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RentalRate(
    val amount: Int? = 0,
    val currencyCode: String? = ""
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 flag tells whether the nullable value follows
        if (amount == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(amount) }
        dest.writeString(currencyCode)
    }
    class RentalRateCreator : Parcelable.Creator<RentalRate> {
        /**
         * Reads the presence flag first: 0 gives a null amount, and any other value reads the next
         * int, so [1, 250] gives 250; the currency string is read last.
         */
        override fun createFromParcel(parcel: Parcel) = RentalRate(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )
        override fun newArray(size: Int): Array<RentalRate?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RentalRate> = RentalRateCreator()
    }
}
