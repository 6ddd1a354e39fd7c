/*
 * Flattens a trip leg into a Parcel and rebuilds it. writeToParcel emits the fields in declaration
 * order, and InboundCreator must read them back in exactly that order, since a Parcel holds no
 * field names.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Inbound (

    val carrier: Carrier,
    val endLocation: EndLocationX?,
    val operatingCarrier: OperatingCarrier?,
    val pnr: String?,
    val startLocation: StartLocation?,
    val type: String?
) : LoadedInRuntime, Parcelable {
    override fun describeContents() = 0

    // Each nullable object is preceded by a 0/1 presence flag
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Carrier is non-null, so it is written with no presence flag and read back
        // unconditionally.
        carrier.writeToParcel(dest, flags)

        if (endLocation == null) writeInt(0)
        else {
            writeInt(1)
            endLocation.writeToParcel(dest, flags)
        }

        if (operatingCarrier == null) writeInt(0)
        else {
            writeInt(1)
            operatingCarrier.writeToParcel(dest, flags)
        }

        // Nullable strings need no flag, because writeString and readString carry null themselves.
        writeString(pnr)

        if (startLocation == null) writeInt(0)
        else {
            writeInt(1)
            startLocation.writeToParcel(dest, flags)
        }

        writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Inbound> = InboundCreator()
    }
}

class InboundCreator : Parcelable.Creator<Inbound> {
    override fun createFromParcel(parcel: Parcel): Inbound {
        // Arguments are evaluated left to right, so each readInt consumes the flag just before its
        // object. For example, a null endLocation writes only flag 0, so the next readInt is
        // operatingCarrier's flag.
        return Inbound(
            Carrier.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else EndLocationX.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else OperatingCarrier.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else StartLocation.CREATOR.createFromParcel(parcel),
            parcel.readString()
        )
    }

    override fun newArray(size: Int) = arrayOfNulls<Inbound?>(size)
}
