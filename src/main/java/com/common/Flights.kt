/*
 * Writes two lists of flights into a Parcel. Each list is written as its item count followed by
 * its items, and the outbound list is preceded by a presence flag. The creator reads each count,
 * preallocates an ArrayList of that capacity and calls the item creator that many times. For
 * example, two inbound flights and a null outbound list are written as the int 2, two Inbound
 * records, then the int 0.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable

import com.utils.common.utils.download.LoadedInRuntime

data class Flights(
    val inbound: List<Inbound>,
    val outbound: List<Outbound>?
) : LoadedInRuntime, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The inbound list is non-null and has no presence flag. An empty list is written as a
        // count of 0 with no items.
        parcel.writeInt(inbound.size)
        for (item in inbound) {
            item.writeToParcel(parcel, flags)
        }
        // A leading 0 marks a missing outbound list, 1 a present one
        if (outbound == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(outbound.size)
            for (item in outbound) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Flights> {
        override fun createFromParcel(parcel: Parcel): Flights {
            // The count must be read before any item. A negative value would make the ArrayList
            // constructor throw IllegalArgumentException.
            val inboundSize = parcel.readInt()
            val inbound = ArrayList<Inbound>(inboundSize)
            repeat(inboundSize) {
                inbound.add(Inbound.CREATOR.createFromParcel(parcel))
            }
            // It is declared without a value and assigned exactly once in each branch below.
            val outbound: ArrayList<Outbound>?
            if (parcel.readInt() == 0) {
                outbound = null
            } else {
                // This size is read only after a flag of 1, mirroring the write side.
                val outboundSize = parcel.readInt()
                outbound = ArrayList(outboundSize)
                repeat(outboundSize) {
                    outbound.add(Outbound.CREATOR.createFromParcel(parcel))
                }
            }
            return Flights(inbound, outbound)
        }

        override fun newArray(size: Int): Array<Flights?> {
            return arrayOfNulls(size)
        }

    }
}
