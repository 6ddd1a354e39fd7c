/*
 * Carries one ready-to-book trip entry as a Parcelable, pairing its id, icon and label with
 * whichever itinerary, air, car, rail and hotel details apply. writeToParcel writes id and
 * description as strings and icon and label as plain ints. Each nullable object follows behind a 0
 * or 1 presence int, and the car list is additionally written as a size plus per-element flags.
 * createFromParcel in the CREATOR companion must consume exactly that sequence in the same order.
 * Parcel reads are positional, so one mismatch misaligns every value after it.
 */
package com.welderel.tripapproval.detail.model

import android.os.Parcel
import android.os.Parcelable
import com.welderel.tripapproval.detail.model.approvedtripresponse.Itinerary
import com.welderel.tripapproval.detail.model.approvedtripresponse.RailSegment
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.AirSegment
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetails
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetailsItem

/**
 * Parcelable payload describing a trip that is ready to book. Only id, icon (a drawable) and label
 * (a string resource) are required.
 */
data class ReadyToBookData(
    val id: String,
    val icon: Int,
    val label: Int,
    val description: String? = null,
    val itinerary: Itinerary? = null,
    val airSegment: AirSegment? = null,
    val carSegmentDetail: CarSegmentDetail? = null,
    val carSegmentDetails: ArrayList<CarSegmentDetail?>? = null,
    val railSegment: RailSegment? = null,
    val hotelSegmentDetailsItem: HotelSegmentDetailsItem? = null,
    val hotelSegmentDetails: HotelSegmentDetails? = null
) : Parcelable {

    /**
     * writeString accepts null, so description needs no separate flag, while the nested objects
     * after it do.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(icon)
        parcel.writeInt(label)
        parcel.writeString(description)
        if (itinerary == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { itinerary.writeToParcel(parcel, flags) }
        if (airSegment == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { airSegment.writeToParcel(parcel, flags) }
        if (carSegmentDetail == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { carSegmentDetail.writeToParcel(parcel, flags) }
        // A list [x] is written as 1, 1, 1, x's fields. An empty list is written as 1, 0 and reads
        // back as an empty ArrayList rather than null.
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
        if (railSegment == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { railSegment.writeToParcel(parcel, flags) }
        if (hotelSegmentDetailsItem == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { hotelSegmentDetailsItem.writeToParcel(parcel, flags) }
        if (hotelSegmentDetails == null) parcel.writeInt(0)
        else parcel.writeInt(1).apply { hotelSegmentDetails.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * label appears as its raw resource int rather than resolved text, and description and all
     * segment data are left out.
     */
    override fun toString(): String {
        return "ReadyToBookData [itinerary id: $id" + "  title: " + "$label" + " "
    }

    companion object CREATOR : Parcelable.Creator<ReadyToBookData> {
        override fun createFromParcel(parcel: Parcel): ReadyToBookData {
            // id was written non-null with writeString, so the !! holds for parcels produced by
            // writeToParcel. A null string here throws NullPointerException.
            val itineraryId = parcel.readString()!!
            // The second and third ints are passed positionally into icon and label in the
            // constructor call below.
            val version = parcel.readInt()
            val title = parcel.readInt()
            val description = parcel.readString()
            val itinerary = if (parcel.readInt() == 0) null else Itinerary.CREATOR.createFromParcel(parcel)
            val airSegment = if (parcel.readInt() == 0) null else AirSegment.CREATOR.createFromParcel(parcel)
            val carSegment = if (parcel.readInt() == 0) null else CarSegmentDetail.CREATOR.createFromParcel(parcel)
            // The list is written as a presence flag, its size, then a presence flag per element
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
            // Rail data is read as a whole RailSegment here, whereas ApprovedTripSegmentDetails
            // parcels a list of RailSegment.SegmentDetail.
            val railSegment = if (parcel.readInt() == 0) null else RailSegment.CREATOR.createFromParcel(parcel)
            val hotelSegment =
                if (parcel.readInt() == 0) null else HotelSegmentDetailsItem.CREATOR.createFromParcel(parcel)
            val hotelSegmentDetails =
                if (parcel.readInt() == 0) null else HotelSegmentDetails.CREATOR.createFromParcel(parcel)
            // Argument order mirrors the constructor, so each value read lands in the property it
            // was written from.
            return ReadyToBookData(
                itineraryId,
                version,
                title,
                description,
                itinerary,
                airSegment,
                carSegment,
                carSegmentDetails,
                railSegment,
                hotelSegment,
                hotelSegmentDetails
            )
        }

        /**
         * The framework uses this to allocate typed arrays when unparcelling; entries start null
         * until createFromParcel fills them.
         */
        override fun newArray(size: Int): Array<ReadyToBookData?> {
            return arrayOfNulls(size)
        }
    }
}
