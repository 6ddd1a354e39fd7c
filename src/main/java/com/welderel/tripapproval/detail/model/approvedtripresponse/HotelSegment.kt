/*
 * The hotel part of a trip, which is also Parcelable. writeToParcel writes a presence int, then
 * the details if present, then segmentType. CREATOR must read them back in exactly that order.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetails

@Keep
data class HotelSegment(
    var segmentDetails: HotelSegmentDetails? = null,
    var segmentType: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelSegment> = object : Parcelable.Creator<HotelSegment> {
            override fun createFromParcel(parcel: Parcel): HotelSegment {
                // A leading 0 marks absent segment details
                return HotelSegment(
                    if (parcel.readInt() == 0) null else HotelSegmentDetails.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HotelSegment?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no special content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (segmentDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // segmentDetails is a var property, so Kotlin won't smart-cast it after the null
            // check. flags pass through to the nested write.
            segmentDetails!!.writeToParcel(out, flags)
        }
        out.writeString(segmentType)
    }
}
