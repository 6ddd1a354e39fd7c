/*
 * Describes one car rental leg, with pickup and drop-off places, dates, times, rate, car type and
 * booking flags, and writes it field by field into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel are a pair that must list the fields in the same order, since the
 * parcel carries no names. The nested RentalRate, Origin, Destination and CarType objects are
 * handed to their own creators through the typed-object calls.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CarSegmentDetail(
    val instantPurchase: Boolean? =false,
    val pickupCityCode: String? = "",
    val dropOffCityCode: String? = "",
    val pickupDate: String? = "",
    val dropOffDate: String? = "",
    val dropOffCountryCode: String? = "",
    val pickupCountryCode: String? = "",
    val rentalRate: RentalRate? = null,
    val pickupTravelPort: String? = "",
    val dropOffTravelPort: String? = "",
    val origin: Origin? = null,
    val destination: Destination? = null,
    val isBooked: Boolean? = false,
    val submitted: Boolean? = false,
    val carType: CarType? = null,
    val pickupTime: String? = "",
    val dropOffTime: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable booleans: presence flag, then the value
        if (instantPurchase == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For instantPurchase = true the parcel gets 1, 1; false gives 1, 0; null gives a
            // single 0. The reader must therefore check the first int before reading a second one.
            parcel.writeInt(if (instantPurchase) 1 else 0)
        }
        parcel.writeString(pickupCityCode)
        parcel.writeString(dropOffCityCode)
        parcel.writeString(pickupDate)
        parcel.writeString(dropOffDate)
        parcel.writeString(dropOffCountryCode)
        parcel.writeString(pickupCountryCode)
        // writeTypedObject records null versus present by itself, so no extra flag is written
        // here; the reader must use readTypedObject with RentalRate.CREATOR at the same position.
        parcel.writeTypedObject(rentalRate, flags)
        parcel.writeString(pickupTravelPort)
        parcel.writeString(dropOffTravelPort)
        parcel.writeTypedObject(origin, flags)
        parcel.writeTypedObject(destination, flags)
        if (isBooked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isBooked) 1 else 0)
        }
        if (submitted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (submitted) 1 else 0)
        }
        parcel.writeTypedObject(carType, flags)
        parcel.writeString(pickupTime)
        parcel.writeString(dropOffTime)
    }

    override fun describeContents(): Int {
        return 0
    }



    companion object CREATOR : Parcelable.Creator<CarSegmentDetail> {
        override fun createFromParcel(parcel: Parcel): CarSegmentDetail {
            // Arguments are evaluated left to right, so their order here is the read order and
            // must match writeToParcel. Each boolean expression reads its flag first and reads the
            // value only when the flag is non-zero.
            return CarSegmentDetail(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readTypedObject(RentalRate.CREATOR),
                parcel.readString(),
                parcel.readString(),
                parcel.readTypedObject(Origin.CREATOR),
                parcel.readTypedObject(Destination.CREATOR),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readTypedObject(CarType.CREATOR),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CarSegmentDetail?> {
            return arrayOfNulls(size)
        }
    }

}
