/*
 * Groups a list of hotel entries with a total cost, a currency code and a focus flag, and makes
 * the group Parcelable. writeToParcel sends the list size, each hotel through its own
 * writeToParcel, the cost as a Serializable, the currency, and isFocused as 1 or 0. The creator
 * reads these back in that same order.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.math.BigDecimal
import java.util.ArrayList

@Keep
data class TripApprovalHotelDetails(
    val hotelList: MutableList<AddHotelDetails>,
    val totalHotelCost: BigDecimal,
    val currencyCode: String="",
    val isFocused: Boolean = false
): Parcelable {
    class TripApprovalHotelDetailsCreator : Parcelable.Creator<TripApprovalHotelDetails> {
        override fun createFromParcel(source: Parcel): TripApprovalHotelDetails {
            // The size read here bounds the loop. A value of 0 yields an empty list and moves
            // straight on to the cost.
            val size = source.readInt()
            val hotelList = ArrayList<AddHotelDetails>(size)
            var i = 0
            while (i < size) {
                // Each nested read must consume exactly what AddHotelDetails wrote, or the cost
                // and currency reads that follow will be misaligned.
                val readData = AddHotelDetails.CREATOR.createFromParcel(source)
                hotelList.add(i, readData)
                ++i
            }
            val totalHotelCost = source.readSerializable() as BigDecimal
            val currencyCode = source.readString()
            val isFocused = source.readInt() != 0

            return TripApprovalHotelDetails(hotelList, totalHotelCost, currencyCode!!, isFocused)
        }

        override fun newArray(size: Int) = arrayOfNulls<TripApprovalHotelDetails>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripApprovalHotelDetails> =
            TripApprovalHotelDetailsCreator()
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(hotelList.size)
        for (data in hotelList) {
            data.writeToParcel(out, flags)
        }
        out.writeSerializable(totalHotelCost)
        out.writeString(currencyCode)
        out.writeInt(if (isFocused) 1 else 0)
    }
}
