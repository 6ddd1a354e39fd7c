/*
 * Rebuilds an ApprovedTotalFare from a Parcel. Arguments evaluate left to right, so the flag,
 * optional amount and currency code are read in the order they were written.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

class ApprovedTotalFareCreator : Parcelable.Creator<ApprovedTotalFare> {

    override fun createFromParcel(source: Parcel): ApprovedTotalFare {
        return ApprovedTotalFare(
            if (source.readInt() == 0) null else source.readInt(),
            source.readString()
        )
    }

    override fun newArray(size: Int): Array<ApprovedTotalFare?> {
        return arrayOfNulls(size)
    }
}
