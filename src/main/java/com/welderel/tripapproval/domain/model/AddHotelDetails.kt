/*
 * Holds the hotel location, check-in and check-out dates, name and nightly cost for a hotel
 * booking, and writes them to a Parcel in one fixed field order.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class AddHotelDetails(
    var hotelLocation: HotelLocation? = null,
    var checkInDate: Long = 0,
    var checkOutDate: Long = 0,
    var hotelName: String = "",
    var costPerNight: BigDecimal? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shows the location's name when a location is set and falls back to hotelName otherwise, so
     * an entry without a location still has a label.
     */
    override fun toString(): String {
        return hotelLocation?.locationName ?: hotelName
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An int flag of 1 comes before a written HotelLocation, and 0 stands for none.
        hotelLocation?.apply {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeLong(checkInDate)
        dest.writeLong(checkOutDate)
        dest.writeString(hotelName)
        // costPerNight goes through Java serialization, so a null cost is written and read back as
        // null.
        dest.writeSerializable(costPerNight)
    }

    companion object CREATOR : Parcelable.Creator<AddHotelDetails> {
        override fun createFromParcel(parcel: Parcel): AddHotelDetails {
            return AddHotelDetails(
                if (parcel.readInt() != 0) HotelLocation.CREATOR.createFromParcel(
                    parcel
                ) else null,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal?
            )
        }

        override fun newArray(size: Int): Array<AddHotelDetails?> {
            return arrayOfNulls(size)
        }
    }
}
