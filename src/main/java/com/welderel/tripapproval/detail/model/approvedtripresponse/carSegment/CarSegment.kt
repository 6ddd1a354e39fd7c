/*
 * Holds a car segment's type and an optional list of details, and parcels them with explicit
 * framing so that a null list and null list entries both survive the round trip. writeToParcel
 * writes the framing, and CREATOR.createFromParcel reads it back in the same order, passing each
 * present entry to CarSegmentDetail's creator.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CarSegment(
    val segmentType: String? = "",
    val segmentDetails: ArrayList<CarSegmentDetail?>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(segmentType)
        // Presence flag, then size, then a presence flag before each element
        if (segmentDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(segmentDetails.size)
            for (detail in segmentDetails) {
                if (detail == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    detail.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarSegment> {
        override fun createFromParcel(parcel: Parcel): CarSegment {
            val segmentType = parcel.readString()
            var details: ArrayList<CarSegmentDetail?>? = null
            // A zero flag leaves details null, which differs from an empty list; an empty list is
            // written as flag 1 and size 0.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                details = ArrayList(size)
                for (index in 0 until size) {
                    // For the list [d, null], the parcel holds 1, 2, 1, then d's fields, then 0,
                    // so this loop yields d followed by null.
                    details.add(if (parcel.readInt() == 0) null else CarSegmentDetail.CREATOR.createFromParcel(parcel))
                }
            }
            return CarSegment(segmentType, details)
        }

        override fun newArray(size: Int): Array<CarSegment?> {
            return arrayOfNulls(size)
        }
    }

}
