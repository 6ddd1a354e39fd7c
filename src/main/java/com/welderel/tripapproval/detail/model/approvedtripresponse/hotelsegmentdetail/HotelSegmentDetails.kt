package com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class HotelSegmentDetails : ArrayList<HotelSegmentDetailsItem>(), Parcelable {

    // Only a marker value is parcelled; the list items are not written.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this int back and returns a new list, so a rebuilt instance is
        // always empty.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun removeAt(index: Int): HotelSegmentDetailsItem {
        return super.removeAt(index)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotelSegmentDetails> {
            override fun createFromParcel(parcel: Parcel): HotelSegmentDetails {
                // The marker is consumed so the parcel position stays in step with writeToParcel.
                parcel.readInt()
                return HotelSegmentDetails()
            }

            override fun newArray(size: Int): Array<HotelSegmentDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
