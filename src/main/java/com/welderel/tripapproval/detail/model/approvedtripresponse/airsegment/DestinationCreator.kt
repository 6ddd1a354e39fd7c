/*
 * Rebuilds a Destination from a Parcel using positional constructor arguments. These are evaluated
 * left to right, so each read lines up with the write order in Destination.writeToParcel.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment

import android.os.Parcel
import android.os.Parcelable

class DestinationCreator : Parcelable.Creator<Destination> {

    override fun createFromParcel(source: Parcel): Destination {
        // The tenth argument reads a flag and then a 0/1 int. So 1,1 gives true, 1,0 gives false,
        // and a lone 0 gives null.
        return Destination(
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readDouble(),
            if (source.readInt() == 0) null else source.readDouble(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() != 0 else null,
            source.readString(),
            source.readString(),
            source.readString()
        )
    }

    override fun newArray(size: Int): Array<Destination?> {
        return arrayOfNulls(size)
    }
}
