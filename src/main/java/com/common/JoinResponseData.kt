/*
 * Serializes the air and hotel lists and the optional reasons into a Parcel.
 * JoinResponseDataCreator rebuilds them by reading the same sequence.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class JoinResponseData (
    val air: List<Air>,
    val hotels: List<Hotel>,
    val reasons: Reasons?
) : LoadedInRuntime, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Each list is written as its size followed by its elements, so the reader knows how many
        // to consume. With 2 air items, no hotels and no reasons, the stream is 2, air, air, 0, 0.
        writeInt(air.size)
        air.forEach { it.writeToParcel(dest, flags) }

        writeInt(hotels.size)
        hotels.forEach { it.writeToParcel(dest, flags) }

        if (reasons == null) writeInt(0)
        else {
            writeInt(1)
            reasons.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JoinResponseData> = JoinResponseDataCreator()
    }
}

class JoinResponseDataCreator : Parcelable.Creator<JoinResponseData> {
    override fun createFromParcel(parcel: Parcel): JoinResponseData {
        return JoinResponseData(
            List(parcel.readInt()) {Air.CREATOR.createFromParcel(parcel)},
            List(parcel.readInt()) {Hotel.CREATOR.createFromParcel(parcel)},
            if (parcel.readInt() == 0) null
            else Reasons.CREATOR.createFromParcel(parcel)
        )
    }

    override fun newArray(size: Int) = arrayOfNulls<JoinResponseData?>(size)
}
