/*
 * Bundles an approved trip's air, car, rail and hotel segment data into one Parcelable so it can
 * be passed between Android components. writeToParcel emits the six properties in declaration
 * order. Each property is preceded by an int flag of 0 for null or 1 for present, and nested
 * objects serialize themselves through their own writeToParcel. The CREATOR companion reads the
 * same sequence back in the same order and rebuilds the instance. Any change to field order, flags
 * or list layout must therefore be made on both sides at once.
 */
package com.welderel.tripapproval.detail.model

import android.os.Parcel
import android.os.Parcelable
import com.welderel.tripapproval.detail.model.approvedtripresponse.RailSegment
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.SegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetails
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetailsItem

/**
 * Every property defaults to null, so callers set only the segment kinds a trip has. A null list
 * and an empty list survive the round trip as distinct values.
 */
data class ApprovedTripSegmentDetails(
    val airSegmentDetails: ArrayList<SegmentDetail?>? = null,
    val carSegment: CarSegmentDetail? = null,
    val carSegmentDetails: ArrayList<CarSegmentDetail?>? = null,
    val railSegmentDetails: ArrayList<RailSegment.SegmentDetail?>? = null,
    val hotelSegment: HotelSegmentDetailsItem? = null,
    val hotelSegmentDetails: HotelSegmentDetails? = null
) : Parcelable {

    /**
     * writeInt returns Unit, so each apply block simply runs after the 1 flag is written, which
     * keeps the flag ahead of its payload in the stream.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (airSegmentDetails == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply {
            // For a list [a, null] the stream becomes 1, 2, 1, a's fields, 0. The size lets the
            // reader preallocate the list and loop exactly that many times.
            parcel.writeInt(airSegmentDetails.size)
            airSegmentDetails.forEach {
                if (it == null) parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // The null test here is inverted compared with its neighbours, but the bytes are the same:
        // 0 alone for null, or 1 followed by the object's fields.
        if (carSegment != null) parcel.writeInt(1).apply { carSegment.writeToParcel(parcel, flags) }
        else parcel.writeInt(0)
        if (carSegmentDetails == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply {
            parcel.writeInt(carSegmentDetails.size)
            carSegmentDetails.forEach {
                if (it == null) parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // Rail items are RailSegment.SegmentDetail instances, so the reader must use that nested
        // type's CREATOR to decode them.
        if (railSegmentDetails == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply {
            parcel.writeInt(railSegmentDetails.size)
            railSegmentDetails.forEach {
                if (it == null) parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        if (hotelSegment == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { hotelSegment.writeToParcel(parcel, flags) }
        // This is the last value written, so it must also stay the last value read in
        // createFromParcel.
        if (hotelSegmentDetails == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { hotelSegmentDetails.writeToParcel(parcel, flags) }
    }

    /**
     * 0 declares that the flattened content carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApprovedTripSegmentDetails> {
        override fun createFromParcel(parcel: Parcel): ApprovedTripSegmentDetails {
            // Each list is written as a presence flag, its size, then a presence flag per element
            val airSegmentDetails = if (parcel.readInt() == 0) {
                null
            } else {
                // The size is read only after a nonzero flag, because a null list contributes just
                // one int. Reading a size unconditionally would shift every later field.
                val size = parcel.readInt()
                ArrayList<SegmentDetail?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() == 0) null else SegmentDetail.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // The single car segment and the car list are separate entries in the stream, read in
            // the same order writeToParcel used.
            val carSegment = if (parcel.readInt() == 0) null else CarSegmentDetail.CREATOR.createFromParcel(parcel)
            val carSegmentDetails = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<CarSegmentDetail?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() == 0) null else CarSegmentDetail.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val railSegmentDetails = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<RailSegment.SegmentDetail?>(size).apply {
                    repeat(size) {
                        add(
                            if (parcel.readInt() == 0) null
                            else RailSegment.SegmentDetail.CREATOR.createFromParcel(parcel)
                        )
                    }
                }
            }
            val hotelSegment =
                if (parcel.readInt() == 0) null else HotelSegmentDetailsItem.CREATOR.createFromParcel(parcel)
            val hotelSegmentDetails =
                if (parcel.readInt() == 0) null else HotelSegmentDetails.CREATOR.createFromParcel(parcel)
            return ApprovedTripSegmentDetails(
                airSegmentDetails,
                carSegment,
                carSegmentDetails,
                railSegmentDetails,
                hotelSegment,
                hotelSegmentDetails
            )
        }

        /**
         * The framework uses this to allocate typed arrays when unparcelling; entries start null
         * and are filled by createFromParcel.
         */
        override fun newArray(size: Int): Array<ApprovedTripSegmentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
