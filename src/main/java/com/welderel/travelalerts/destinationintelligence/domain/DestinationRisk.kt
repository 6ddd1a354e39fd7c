/*
 * Wraps one nullable medical risk level and parcels it as a single string, so a null level comes
 * back as null.
 */
package com.welderel.travelalerts.destinationintelligence.domain

import android.os.Parcel
import android.os.Parcelable

data class DestinationRisk(
    val medicalRiskLevel: String?
) : Parcelable
{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(medicalRiskLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DestinationRisk> {
        override fun createFromParcel(parcel: Parcel): DestinationRisk {
            // The read must match the one writeString in writeToParcel.
            return DestinationRisk(parcel.readString())
        }

        override fun newArray(size: Int): Array<DestinationRisk?> {
            return arrayOfNulls(size)
        }
    }
}
