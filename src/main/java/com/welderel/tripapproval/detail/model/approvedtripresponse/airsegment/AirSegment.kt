/*
 * Carries one approved air segment and writes it into a Parcel field by field. AirSegmentCreator
 * rebuilds it by reading the same values in the same order, so both must change together. CREATOR
 * exposes that creator to Android.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AirSegment(
    var segmentType: String? = null,
    var approvedTotalFare: ApprovedTotalFare? = null,
    var segmentDetails: ArrayList<SegmentDetail?>? = null,
    var flightType: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(segmentType)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val fare = approvedTotalFare
        if (fare == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fare.writeToParcel(dest, flags)
        }
        val details = segmentDetails
        if (details == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the entries so the reader knows how many flag-and-entry pairs
            // follow. An empty list writes 1 then 0 and reads back as empty, not null.
            dest.writeInt(details.size)
            for (detail in details) {
                if (detail == null) {
                    dest.writeInt(0)
                    continue
                }
                dest.writeInt(1)
                detail.writeToParcel(dest, flags)
            }
        }
        dest.writeString(flightType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AirSegment> = AirSegmentCreator()
    }
}
