/*
 * Holds a list of record locator strings and makes it Parcelable by writing the list as one string
 * list and reading it back through a creator.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AdditionalInfo(
    var recordLocator: List<String>
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalInfo> = AdditionalInfoCreator()
    }

    class AdditionalInfoCreator : Parcelable.Creator<AdditionalInfo> {
        override fun createFromParcel(parcel: Parcel): AdditionalInfo {
            // The property is non-null, so writeToParcel never writes a null list, and the !!
            // holds for parcels this class wrote.
            val recordLocator_result = parcel.createStringArrayList()
            return AdditionalInfo(
                recordLocator = recordLocator_result!!
            )
        }
        override fun newArray(size: Int): Array<AdditionalInfo?> = arrayOfNulls<AdditionalInfo>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(recordLocator)
    }
}
