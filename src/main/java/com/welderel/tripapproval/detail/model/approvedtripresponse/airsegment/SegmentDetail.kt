/*
 * Parcels one flight segment for Android, including its travel class, origin and destination, and
 * rebuilds it through CREATOR. Plain strings are written directly. Each nullable Boolean and each
 * nested object is preceded by an Int flag, where 0 means null and 1 means a value follows. Nested
 * objects are written inline into the same Parcel by their own writeToParcel, so the matching
 * reader must consume exactly what that writer produced. createFromParcel depends on reading
 * fields in the same order writeToParcel writes them.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SegmentDetail(
    var instantPurchase: Boolean? = false,
    var originTravelPort: String? = null,
    var destinationTravelPort: String? = null,
    var travelClass: TravelClass? = null,
    var originCountryCode: String? = null,
    var destinationCountryCode: String? = null,
    var travelDate: String? = null,
    var originCityCode: String? = null,
    var destinationCityCode: String? = null,
    var origin: Origin? = null,
    var destination: Destination? = null,
    var isBooked: Boolean? = false,
    var submitted: Boolean? = false
) : Parcelable {
    /** Parcelable **/
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // instantPurchase = true writes 1 then 1, false writes 1 then 0, and null writes only
            // 0.
            if (instantPurchase == null) {
               writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (instantPurchase == true) 1 else 0)
            }
            writeString(originTravelPort)
            writeString(destinationTravelPort)
            // The flag is written first so the reader knows whether TravelClass data follows
            // inline, or whether the next value already belongs to originCountryCode.
            if (travelClass == null) {
                writeInt(0)
            } else {
                writeInt(1)
                travelClass!!.writeToParcel(parcel, flags)
            }
            writeString(originCountryCode)
            writeString(destinationCountryCode)
            writeString(travelDate)
            writeString(originCityCode)
            writeString(destinationCityCode)
            // Origin's own field layout is written here, so any change to Origin's parcel order
            // also shifts what this segment's reader sees.
            if (origin == null) {
                writeInt(0)
            } else {
                writeInt(1)
                origin!!.writeToParcel(parcel, flags)
            }
            if (destination == null) {
                writeInt(0)
            } else {
                writeInt(1)
                destination!!.writeToParcel(parcel, flags)
            }
            if (isBooked == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isBooked == true) 1 else 0)
            }

            // submitted is the last value written, so any new field must be appended on both sides
            // in the same position.
            if (submitted == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (submitted == true) 1 else 0)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<SegmentDetail> {
        override fun createFromParcel(parcel: Parcel): SegmentDetail {
            // Arguments are evaluated left to right, so each presence flag is read just before its
            // value. Only when the flag is non-zero is the nested object read, matching the write
            // order value for value.
            return SegmentDetail(
                if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 },
                parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) { null } else { TravelClass.createFromParcel(parcel) },
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else { Origin.createFromParcel(parcel) },
                if (parcel.readInt() == 0) { null } else { Destination.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 },
                if (parcel.readInt() == 0) { null } else { parcel.readInt() != 0 }
            )
        }

        /**
         * Allocates a typed array of the requested size, with every element starting as null.
         */
        override fun newArray(size: Int): Array<SegmentDetail?> {
            return arrayOfNulls(size)
        }
    }
    /** @End Parcelable **/
}
