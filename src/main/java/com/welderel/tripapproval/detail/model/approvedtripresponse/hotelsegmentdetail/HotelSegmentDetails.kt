/*
 * A list of HotelSegmentDetailsItem that is itself Parcelable, so the whole collection can be put
 * into a Parcel as one value. writeList records each item with its type, and CREATOR rebuilds the
 * list using the item class's classloader.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class HotelSegmentDetails : ArrayList<HotelSegmentDetailsItem>(), Parcelable {

    // A marker value is parcelled, followed by the list items.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this int back, then reads the items into a new list.
        parcel.writeInt(1)
        parcel.writeList(this)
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
                // The value is discarded. It is read only so that readList starts at the list
                // data.
                parcel.readInt()
                val details = HotelSegmentDetails()
                // readList appends the items to the empty list just created.
                parcel.readList(details, HotelSegmentDetailsItem::class.java.classLoader)
                return details
            }

            override fun newArray(size: Int): Array<HotelSegmentDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
