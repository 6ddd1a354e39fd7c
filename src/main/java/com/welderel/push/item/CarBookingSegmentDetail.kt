/*
 * Holds one car rental booking segment (car type, pickup and drop-off codes, dates and travel
 * ports, origin, destination and rates) as an immutable value that can be sent through an Android
 * Parcel. writeToParcel emits the fields in constructor order, and the nested creator reads them
 * back in that same order, so the two must always change together. Each nullable nested object is
 * preceded by an int marker, 0 for null and 1 for present, while strings are written directly.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class CarBookingSegmentDetail(
    val carType: String?,
    val destination: DestinationX?,
    val dropOffCityCode: String?,
    val dropOffCountryCode: String?,
    val dropOffDate: String?,
    val dropOffTravelPort: String?,
    val equivalentRentalRate: EquivalentRentalRate?,
    val origin: OriginX?,
    val pickupCityCode: String?,
    val pickupCountryCode: String?,
    val pickupDate: String?,
    val pickupTravelPort: String?,
    val rentalRate: RentalRate?
) : LoadedInRuntime, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.carType)
        // A marker of 0 means nothing else is written for this field; 1 means the nested object's
        // own fields follow, so the reader must consume the marker before deciding whether to
        // parse.
        if (this.destination == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.destination.writeToParcel(out, flags)
        }
        out.writeString(this.dropOffCityCode)
        out.writeString(this.dropOffCountryCode)
        out.writeString(this.dropOffDate)
        out.writeString(this.dropOffTravelPort)
        if (this.equivalentRentalRate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.equivalentRentalRate.writeToParcel(out, flags)
        }
        if (this.origin == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.origin.writeToParcel(out, flags)
        }
        out.writeString(this.pickupCityCode)
        out.writeString(this.pickupCountryCode)
        out.writeString(this.pickupDate)
        out.writeString(this.pickupTravelPort)
        if (this.rentalRate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.rentalRate.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class CarBookingSegmentDetailCreator : Parcelable.Creator<CarBookingSegmentDetail> {
        override fun createFromParcel(parcel: Parcel): CarBookingSegmentDetail {
            // Reads values strictly in the order writeToParcel wrote them; a field added, removed
            // or moved on only one side shifts every later read, so a marker int could be read
            // where a string was written.
            return CarBookingSegmentDetail(
                parcel.readString(),
                if (parcel.readInt() == 0) null else DestinationX.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else EquivalentRentalRate.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else OriginX.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else RentalRate.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of the requested length filled with nulls, as the Parcelable.Creator
         * contract requires.
         */
        override fun newArray(size: Int): Array<CarBookingSegmentDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarBookingSegmentDetail> = CarBookingSegmentDetailCreator()
    }
}
