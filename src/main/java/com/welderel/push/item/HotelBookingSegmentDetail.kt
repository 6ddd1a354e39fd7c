/*
 * Holds one hotel booking segment (check-in and check-out dates, destination codes, hotel name and
 * nightly rates) and flattens it to and from an Android Parcel. It uses the same marker scheme as
 * the car segment: each nullable nested object gets an int of 0 or 1 before its contents, and
 * strings are written directly. The write order and the creator's read order are the only format
 * contract, so a field added to the constructor must go in at the same position in both.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class HotelBookingSegmentDetail(
    val averageNightlyRate: AverageNightlyRate?,
    val checkinDate: String?,
    val checkoutDate: String?,
    val destination: DestinationX?,
    val destinationCityCode: String?,
    val destinationCountryCode: String?,
    val destinationTravelPort: String?,
    val equivalentAverageNightlyRate: EquivalentAverageNightlyRate?,
    val hotelName: String?
) : LoadedInRuntime, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This marker is written first, so the creator's first read is this int; with 0, none of
        // the rate object's fields follow.
        if (this.averageNightlyRate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.averageNightlyRate.writeToParcel(out, flags)
        }
        out.writeString(this.checkinDate)
        out.writeString(this.checkoutDate)
        if (this.destination == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.destination.writeToParcel(out, flags)
        }
        out.writeString(this.destinationCityCode)
        out.writeString(this.destinationCountryCode)
        out.writeString(this.destinationTravelPort)
        if (this.equivalentAverageNightlyRate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.equivalentAverageNightlyRate.writeToParcel(out, flags)
        }
        out.writeString(this.hotelName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class HotelBookingSegmentDetailCreator : Parcelable.Creator<HotelBookingSegmentDetail> {
        override fun createFromParcel(parcel: Parcel): HotelBookingSegmentDetail {
            // Argument order matches the write order: rate marker, two dates, destination marker,
            // three destination strings, equivalent-rate marker, then hotel name.
            return HotelBookingSegmentDetail(
                if (parcel.readInt() == 0) null else AverageNightlyRate.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else DestinationX.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else EquivalentAverageNightlyRate.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HotelBookingSegmentDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelBookingSegmentDetail> = HotelBookingSegmentDetailCreator()
    }
}
