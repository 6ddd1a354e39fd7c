/*
 * Rebuilds an AirSegment from a Parcel by reading values in exactly the order
 * AirSegment.writeToParcel wrote them. Any mismatch shifts every later read.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

class AirSegmentCreator : Parcelable.Creator<AirSegment> {

    override fun createFromParcel(source: Parcel): AirSegment {
        val segmentType = source.readString()
        val approvedTotalFare =
            if (source.readInt() == 0) null else ApprovedTotalFare.CREATOR.createFromParcel(source)
        var segmentDetails: ArrayList<SegmentDetail?>? = null
        // Flag 0 leaves the list null. Otherwise a list of [x, null] arrives as 1, 2, 1 with x's
        // fields, then 0, and is rebuilt with the null kept in place.
        if (source.readInt() != 0) {
            val size = source.readInt()
            val list = ArrayList<SegmentDetail?>(size)
            for (index in 0 until size) {
                list.add(if (source.readInt() == 0) null else SegmentDetail.CREATOR.createFromParcel(source))
            }
            segmentDetails = list
        }
        val flightType = source.readString()
        return AirSegment(segmentType, approvedTotalFare, segmentDetails, flightType)
    }

    override fun newArray(size: Int): Array<AirSegment?> {
        return arrayOfNulls(size)
    }
}
