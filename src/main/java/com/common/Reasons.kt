/*
 * Parcelable pair of air and hotel reason lists, each written as a size followed by that many
 * elements. createFromParcel reads a count and then repeats the element read that many times. The
 * air list must therefore come before hotels on both sides.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Reasons(
    val air: List<AirReasons>,
    val hotels: List<HotelReasons>
):LoadedInRuntime, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes just 0, and the reader then adds no elements.
        parcel.writeInt(air.size)
        air.forEach {
            it.writeToParcel(parcel,flags)
        }
        parcel.writeInt(hotels.size)
        hotels.forEach {
            it.writeToParcel(parcel,flags)
        }
    }
    companion object CREATOR : Parcelable.Creator<Reasons> {
        override fun createFromParcel(parcel: Parcel): Reasons {
            return Reasons(
                mutableListOf<AirReasons>().apply {
                    // Example: a parcel holding 2, two AirReasons, then 0 rebuilds two air reasons
                    // and an empty hotels list.
                    repeat(parcel.readInt()) {
                        this.add(AirReasons.createFromParcel(parcel))
                    }
                },
                mutableListOf<HotelReasons>().apply {
                    repeat(parcel.readInt()) {
                        this.add(HotelReasons.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Reasons?> {
            return arrayOfNulls(size)
        }
    }
}
