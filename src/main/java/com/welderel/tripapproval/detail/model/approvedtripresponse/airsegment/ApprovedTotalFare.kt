/*
 * Holds a fare amount and currency code and writes them into a Parcel for
 * ApprovedTotalFareCreator, which reads them back in the same order.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ApprovedTotalFare(
    var amount: Int? = null,
    var currencyCode: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null amount is written as a single 0 flag, otherwise flag 1 followed by the value
        val value = amount
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Amount 250 writes 1 then 250, while null writes only 0, so the reader skips the
            // value.
            dest.writeInt(value)
        }
        dest.writeString(currencyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ApprovedTotalFare> = ApprovedTotalFareCreator()
    }
}
