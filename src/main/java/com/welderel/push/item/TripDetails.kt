/*
 * Holds five optional nested parts plus a transaction id, and converts them to and from an Android
 * Parcel. writeToParcel goes through the five nullable parts in declaration order. For each one it
 * writes 0 if the part is missing, or 1 followed by the part's own bytes, and it appends the id
 * string at the end. TripDetailsCreator reads the same sequence back. Because reading is
 * positional, adding, removing or reordering a field on only one side shifts every value after it.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class TripDetails(
    val dorroVikSegment: DorroVikSegment?,
    val authorizationInfo: AuthorizationInfo?,
    val carBookingSegment: CarBookingSegment?,
    val hotelBookingSegment: HotelBookingSegment?,
    val railBookingSegment: RailBookingSegment?,
    val transactionGuid: String?
): LoadedInRuntime, Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TripDetails> = TripDetailsCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each optional segment is preceded by a presence flag
        if (dorroVikSegment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dorroVikSegment.writeToParcel(out, flags)
        }

        if (authorizationInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            authorizationInfo.writeToParcel(out, flags)
        }

        if (carBookingSegment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            carBookingSegment.writeToParcel(out, flags)
        }

        if (hotelBookingSegment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            hotelBookingSegment.writeToParcel(out, flags)
        }

        if (railBookingSegment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            railBookingSegment.writeToParcel(out, flags)
        }

        // The id is written last and has no flag, because writeString already encodes null.
        out.writeString(transactionGuid)
    }

    class TripDetailsCreator : Parcelable.Creator<TripDetails> {
        override fun createFromParcel(parcel: Parcel): TripDetails {
            return TripDetails (
                dorroVikSegment = if (parcel.readInt() == 0) null else DorroVikSegment.CREATOR.createFromParcel(parcel),
                authorizationInfo = if (parcel.readInt() == 0) null else AuthorizationInfo.CREATOR.createFromParcel(parcel),
                carBookingSegment = if (parcel.readInt() == 0) null else CarBookingSegment.CREATOR.createFromParcel(parcel),
                hotelBookingSegment = if (parcel.readInt() == 0) null else HotelBookingSegment.CREATOR.createFromParcel(parcel),
                railBookingSegment = if (parcel.readInt() == 0) null else RailBookingSegment.CREATOR.createFromParcel(parcel),
                transactionGuid = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TripDetails?> {
            return arrayOfNulls(size)
        }
    }
}
