/*
 * Groups two fare objects, a list of segment details, a segment type and a total fare, and parcels
 * them field by field. Each nullable nested object is preceded by an int flag, 0 for null and 1
 * for present, and its body is then written by that object's own writeToParcel. The CREATOR reads
 * the same flags in the same order and hands each body to the matching nested CREATOR.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime
import java.util.ArrayList

data class DorroVikSegment(
    val approvedTotalFare: ApprovedTotalFare?,
    val equivalentTotalFare: EquivalentTotalFare?,
    val segmentDetails: List<SegmentDetail?>?,
    val segmentType: String?,
    val totalFare: TotalFare?
) : LoadedInRuntime, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (approvedTotalFare == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            approvedTotalFare.writeToParcel(out, flags)
        }
        if (equivalentTotalFare == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            equivalentTotalFare.writeToParcel(out, flags)
        }
        // The list is written as a flag, then its size, then a flag and body for each element, so
        // both a null list and null entries inside it are kept. An empty list is written as 1, 0.
        if (segmentDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(segmentDetails.size)
            segmentDetails.forEach { segmentDetail ->
                if (segmentDetail == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    segmentDetail.writeToParcel(out, flags)
                }
            }
        }
        // segmentType sits between the list and totalFare, so reordering these writes without
        // changing createFromParcel would misalign every later read.
        out.writeString(segmentType)
        if (totalFare == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            totalFare.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DorroVikSegment> {
            // Constructor arguments are evaluated top to bottom, which is what makes these reads
            // follow the write order.
            override fun createFromParcel(parcel: Parcel) = DorroVikSegment(
                if (parcel.readInt() == 0) null else ApprovedTotalFare.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else EquivalentTotalFare.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<SegmentDetail?>(size).apply {
                        for (i in 0 until size) {
                            add(if (parcel.readInt() == 0) null else SegmentDetail.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null else TotalFare.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<DorroVikSegment?>(size)
        }
    }
}
