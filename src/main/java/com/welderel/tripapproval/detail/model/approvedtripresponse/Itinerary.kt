/*
 * Passes an itinerary's id and its approved trip id between Android components as a Parcelable,
 * writing both as strings and reading them back in the same order. Either value may be null.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The itinerary an approved trip belongs to. Field order here must match createFromParcel.
 */
@Keep
data class Itinerary(
    val id: String? = null,
    val approvedTripId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(approvedTripId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Itinerary> {
        override fun createFromParcel(parcel: Parcel): Itinerary {
            // Kotlin evaluates arguments left to right, so the first readString fills id and the
            // second fills approvedTripId.
            return Itinerary(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Itinerary?> {
            return arrayOfNulls(size)
        }
    }
}
