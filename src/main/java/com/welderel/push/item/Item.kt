/*
 * Parcels a trip id and a trip name in that fixed order, and the nested creator reads them back in
 * the same order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Item(
        val trip_id: Int,
        val trip_name: String
) : LoadedInRuntime, Parcelable {
    class ItemCreator : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel) = Item(
                parcel.readInt(),
                parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(trip_id)
        writeString(trip_name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = ItemCreator()
    }
}
