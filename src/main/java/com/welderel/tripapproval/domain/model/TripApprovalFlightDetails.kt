/*
 * Groups a list of flight entries with a total cost, a currency code and a focus flag, and makes
 * the group Parcelable. writeToParcel writes the list size, then each flight through its own
 * writeToParcel, then the cost as a Serializable, the currency, and isFocused as 1 or 0. The
 * creator reads these in exactly that order.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.math.BigDecimal
import java.util.ArrayList

@Keep
data class TripApprovalFlightDetails(
    val flightList: MutableList<AddFlightDetails>,
    val flightCost: BigDecimal,
    val currencyCode: String="",
    val isFocused: Boolean = false
): Parcelable {
    class TripApprovalFlightDetailsCreator : Parcelable.Creator<TripApprovalFlightDetails> {
        override fun createFromParcel(source: Parcel): TripApprovalFlightDetails {
            // The leading count tells the loop how many nested records to read before the cost. An
            // empty list writes 0 and reads none.
            val flightListSize = source.readInt()
            val flightList = ArrayList<AddFlightDetails>(flightListSize)
            var i = 0
            while (i < flightListSize) {
                // This works only if AddFlightDetails.CREATOR consumes exactly the bytes its
                // writeToParcel produced. Otherwise every later read is misaligned.
                val readData = AddFlightDetails.CREATOR.createFromParcel(source)
                flightList.add(i, readData)
                ++i
            }
            val flightCost = source.readSerializable() as BigDecimal
            val currencyCode = source.readString()
            val isFocused = source.readInt() != 0

            return TripApprovalFlightDetails(flightList, flightCost, currencyCode!!, isFocused)
        }

        override fun newArray(size: Int) = arrayOfNulls<TripApprovalFlightDetails>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripApprovalFlightDetails> =
            TripApprovalFlightDetailsCreator()
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(flightList.size)
        for (data in flightList) {
            data.writeToParcel(out, flags)
        }
        out.writeSerializable(flightCost)
        out.writeString(currencyCode)
        out.writeInt(if (isFocused) 1 else 0)
    }
}
