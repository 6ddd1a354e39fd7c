/*
 * Holds the pick-up and drop-off places, dates, car type and rental cost entered for a car
 * booking, and flattens them into an Android Parcel and back. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class AddCarDetails(
    var pickUpLocation: CarLocation? = null,
    var dropOffLocation: CarLocation? = null,
    var pickUpDate: Long = 0,
    var dropOffDate: Long = 0,
    var carType: String = "",
    var costOfRental: BigDecimal? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable location is preceded by an int flag: 1 when it is present, 0 when it is
        // null. The flag tells the reader whether a CarLocation follows.
        pickUpLocation?.apply {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dropOffLocation?.apply {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeLong(pickUpDate)
        dest.writeLong(dropOffDate)
        dest.writeString(carType)
        dest.writeSerializable(costOfRental)
    }

    companion object CREATOR : Parcelable.Creator<AddCarDetails> {
        override fun createFromParcel(parcel: Parcel): AddCarDetails {
            // Reads in the order writeToParcel wrote: flag and location twice, the two dates, the
            // car type, then the cost. Reordering either side corrupts every later field.
            return AddCarDetails(
                if (parcel.readInt() != 0) CarLocation.CREATOR.createFromParcel(
                    parcel
                ) else null,
                if (parcel.readInt() != 0) CarLocation.CREATOR.createFromParcel(
                    parcel
                ) else null,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal?
            )
        }

        override fun newArray(size: Int): Array<AddCarDetails?> {
            return arrayOfNulls(size)
        }
    }
}
