/*
 * Holds an average nightly amount and its currency and moves them through an Android Parcel; the
 * creator reads values in exactly the order writeToParcel wrote them, so the two must change
 * together.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AverageNightlyRate(var amount: Int? = null, var currencyCode: String? = null): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 flag tells whether the nullable value follows
        if (amount == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(amount!!) }
        dest.writeString(currencyCode)
    }
    class AverageNightlyRateCreator : Parcelable.Creator<AverageNightlyRate> {
        /**
         * A 0 flag rebuilds a null amount without reading another int, while a 1 flag is followed
         * by the amount itself.
         */
        override fun createFromParcel(parcel: Parcel) = AverageNightlyRate(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )
        override fun newArray(size: Int): Array<AverageNightlyRate?> = arrayOfNulls(size)
    }
    companion object { @JvmField val CREATOR: Parcelable.Creator<AverageNightlyRate> = AverageNightlyRateCreator() }
}
