/*
 * Carries a nullable integer fare amount and a nullable currency code through a Parcel, with
 * writeToParcel and the creator sharing one field order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class RailBookingEquivalentTotalFare(
    val amount: Int?,
    val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    class RailBookingEquivalentTotalFareCreator : Parcelable.Creator<RailBookingEquivalentTotalFare> {
        override fun createFromParcel(parcel: Parcel) = RailBookingEquivalentTotalFare(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<RailBookingEquivalentTotalFare?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // Null writes just 0, while amount 4200 writes 1 then 4200. The currency string always
        // follows, so readers must consume the flag before choosing whether to read an int.
        if (amount == null) writeInt(0) else {
            writeInt(1);
            writeInt(amount)
        }
        writeString(currencyCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RailBookingEquivalentTotalFare> = RailBookingEquivalentTotalFareCreator()
    }
}
