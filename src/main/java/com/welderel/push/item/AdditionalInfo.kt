/*
 * Holds an optional type string and an optional value string, and flattens both into an Android
 * Parcel so the object can be passed wherever a Parcelable is expected.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class AdditionalInfo(
    val type: String?,
    val `value`: String?
) : LoadedInRuntime, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type before value, and createFromParcel reads them back in that same order, so the
     * two must stay in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(`value`)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdditionalInfo> {
            override fun createFromParcel(parcel: Parcel) = AdditionalInfo(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<AdditionalInfo?>(size)
        }
    }
}
