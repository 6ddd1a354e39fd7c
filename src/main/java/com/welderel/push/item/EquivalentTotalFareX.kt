package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class EquivalentTotalFareX(
    val amount: Int?,
    val currencyCode: String?
) : LoadedInRuntime, Parcelable {
    class EquivalentTotalFareXCreator : Parcelable.Creator<EquivalentTotalFareX> {
        override fun createFromParcel(parcel: Parcel) = EquivalentTotalFareX(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<EquivalentTotalFareX?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // Here the amount is an Int: a 0 flag means null, else 1 then writeInt, mirrored by
        // readInt in the creator.
        if (amount == null) writeInt(0) else {
            writeInt(1);
            writeInt(amount)
        }
        // Read last by the creator, so keep it last.
        writeString(currencyCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EquivalentTotalFareX> = EquivalentTotalFareXCreator()
    }
}
