/*
 * Pairs a segment type with an optional list of CarBookingSegmentDetail entries and parcels them.
 * The creator reads a presence flag, a count, each detail and then the type, in the order
 * writeToParcel emits them.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class CarBookingSegment(
    val segmentDetails: List<CarBookingSegmentDetail>?,
    val segmentType: String?
) : LoadedInRuntime, Parcelable {
    class CarBookingSegmentCreator : Parcelable.Creator<CarBookingSegment> {
        override fun createFromParcel(parcel: Parcel): CarBookingSegment {
            return CarBookingSegment(if (parcel.readInt() == 0) null else parcel.readInt().let { 0.until(it) }.map { CarBookingSegmentDetail.CREATOR.createFromParcel(parcel) }, parcel.readString())
        }

        override fun newArray(size: Int): Array<CarBookingSegment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarBookingSegment> = CarBookingSegmentCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (segmentDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(segmentDetails.size)
            // Elements are non-null, so unlike a list with nullable entries no flag is written per
            // element. The reader calls CarBookingSegmentDetail.CREATOR exactly size times.
            segmentDetails.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(segmentType)
    }
}
