/*
 * Represents one rail booking segment with optional fare objects, a list of segment details and a
 * type string. It serialises to an Android Parcel by calling each nested type's own writeToParcel
 * and CREATOR. Every nullable object is written as an int flag followed, when the flag is 1, by
 * its contents. The constructor reads in exactly the order that writeToParcel writes.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class RailBookingSegment(
        val approvedTotalFare: ApprovedTotalFare?,
        val equivalentTotalFare: RailBookingEquivalentTotalFare?,
        val segmentDetails: List<RailBookingSegmentDetail>?,
        val segmentType: String?,
        val totalFare: TotalFare?
): LoadedInRuntime, Parcelable {
    /**
     * Nested CREATORs read straight from the shared parcel position, so each one must consume
     * exactly what its writeToParcel produced.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else ApprovedTotalFare.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else RailBookingEquivalentTotalFare.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ArrayList<RailBookingSegmentDetail>().apply { val size = parcel.readInt(); for (i in 0 until size) { add(RailBookingSegmentDetail.CREATOR.createFromParcel(parcel)) }},
            parcel.readString(),
            if (parcel.readInt() == 0) null else TotalFare.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (approvedTotalFare == null) parcel.writeInt(0) else {parcel.writeInt(1); approvedTotalFare.writeToParcel(parcel, flags) }
        if (equivalentTotalFare == null) parcel.writeInt(0) else {parcel.writeInt(1); equivalentTotalFare.writeToParcel(parcel, flags) }
        // A list of two details becomes 1, 2, detail, detail; an empty list becomes 1, 0, so it
        // reads back as empty rather than null.
        if (segmentDetails == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(segmentDetails.size); segmentDetails.forEach { it.writeToParcel(parcel, flags) } }
        parcel.writeString(segmentType)
        if (totalFare == null) parcel.writeInt(0) else {parcel.writeInt(1); totalFare.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RailBookingSegment> {
        override fun createFromParcel(parcel: Parcel): RailBookingSegment {
            return RailBookingSegment(parcel)
        }

        override fun newArray(size: Int): Array<RailBookingSegment?> {
            return arrayOfNulls(size)
        }
    }
}
