/*
 * Parcelable model that writes its fields to a Parcel in declaration order, and CREATOR reads them
 * back in that same order. Each nullable nested object is preceded by an int marker, 0 for null
 * and 1 for present, which createFromParcel checks before reading the object. The two String
 * fields are written directly. Any change to field order or markers must be made in writeToParcel
 * and createFromParcel together.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Outbound(
    val carrier: Carrier,
    val endLocation: EndLocationX?,
    val operatingCarrier: OperatingCarrier?,
    val pnr: String?,
    val startLocation: StartLocation?,
    val type: String?
):LoadedInRuntime, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example layout with only carrier and pnr set: carrier data, 0, 0, pnr, 0, type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // carrier is non-null and has no marker, so the reader always reads it first.
        carrier.writeToParcel(parcel,flags)
        if (endLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            endLocation!!.writeToParcel(parcel,flags)
        }
        if (operatingCarrier == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operatingCarrier!!.writeToParcel(parcel,flags)
        }
        parcel.writeString(pnr)
        if (startLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            startLocation!!.writeToParcel(parcel,flags)
        }
        parcel.writeString(type)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<Outbound> {
        override fun createFromParcel(parcel: Parcel): Outbound {
            return Outbound(
                Carrier.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else EndLocationX.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else OperatingCarrier.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else StartLocation.createFromParcel(parcel),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Outbound?> {
            return arrayOfNulls(size)
        }
    }
}
