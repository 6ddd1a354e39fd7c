/*
 * Parcels a segment type together with an optional list of detail entries, handing each entry to
 * HotelBookingSegmentDetail's own parceling. The list is written as a presence flag, a size, then
 * the entries in order, and the creator reads the same sequence before the type string.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class HotelBookingSegment(
        val segmentDetails: List<HotelBookingSegmentDetail>?,
        val segmentType: String?
) : LoadedInRuntime, Parcelable {
    class HotelBookingSegmentCreator : Parcelable.Creator<HotelBookingSegment> {
        /**
         * Reads flag, count, then that many HotelBookingSegmentDetail entries; an empty list returns empty,
         * not null.
         */
        override fun createFromParcel(parcel: Parcel) = HotelBookingSegment(
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { HotelBookingSegmentDetail.CREATOR.createFromParcel(parcel) },
                parcel.readString()
        )

        override fun newArray(size: Int): Array<HotelBookingSegment?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        if (segmentDetails == null) writeInt(0) else {
            writeInt(1)
            // The size tells the reader how many entries to decode; a two-entry list writes 1, 2,
            // both entries, then the type.
            writeInt(segmentDetails.size)
            segmentDetails.forEach { it.writeToParcel(out, flags) }
        }
        writeString(segmentType)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelBookingSegment> = HotelBookingSegmentCreator()
    }
}
