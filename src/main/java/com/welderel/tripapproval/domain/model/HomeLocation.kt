/*
 * Holds a home state code plus city and country IDs and names as five strings, and makes them
 * Parcelable. writeToParcel writes the fields in constructor order, and HomeLocationCreator
 * rebuilds the object by reading them back in that same order.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HomeLocation(
    val stateCode: String,
    val homeCityID: String,
    val homeCityName: String,
    val homeCountryCode: String,
    val homeCountryName: String
): Parcelable{
    class HomeLocationCreator : Parcelable.Creator<HomeLocation> {
        /**
         * The reads go by position, so they must mirror writeToParcel. The !! cannot fail on data
         * it wrote, because every field is a non-null String.
         */
        override fun createFromParcel(source: Parcel) = HomeLocation(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<HomeLocation>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeLocation> = HomeLocationCreator()
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stateCode)
        out.writeString(homeCityID)
        out.writeString(homeCityName)
        out.writeString(homeCountryCode)
        out.writeString(homeCountryName)
    }
}
