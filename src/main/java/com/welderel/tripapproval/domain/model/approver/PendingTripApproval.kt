/*
 * Moves a pending trip approval through an Android Parcel: the traveler, the trip info, and
 * optional flight and hotel details. writeToParcel writes these parts in a fixed order and puts a
 * presence int before each nullable one. CREATOR reads them back in the same order. The two
 * methods must change together, or every later field is read from the wrong place.
 */
package com.welderel.tripapproval.domain.model.approver

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails

@Keep
data class PendingTripApproval(
    val travelerDetails: TravelerDetails?,
    val pendingTripInfo: PendingTripInfo,
    val flightDetails: TripApprovalFlightDetails? = null,
    val hotelDetails: TripApprovalHotelDetails? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 1 means the nested fields follow and a 0 means null, so the reader knows whether to
        // call the nested creator.
        if (travelerDetails != null) {
            dest.writeInt(1)
            travelerDetails.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        // This part has no presence marker because the field is non-null.
        pendingTripInfo.writeToParcel(dest, flags)

        if (flightDetails != null) {
            dest.writeInt(1)
            flightDetails.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (hotelDetails != null) {
            dest.writeInt(1)
            hotelDetails.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PendingTripApproval> {
        override fun createFromParcel(parcel: Parcel): PendingTripApproval {
            return PendingTripApproval(
                if (parcel.readInt() != 0) TravelerDetails.CREATOR.createFromParcel(parcel) else null,
                PendingTripInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) TripApprovalFlightDetails.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) TripApprovalHotelDetails.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<PendingTripApproval?> {
            return arrayOfNulls(size)
        }
    }
}
