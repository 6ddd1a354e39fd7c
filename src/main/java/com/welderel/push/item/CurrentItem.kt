/*
 * Wraps a required Item together with its type string, and parcels the Item's fields first and the
 * type after them.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class CurrentItem(
    val item: Item,
    val type: String
) : LoadedInRuntime, Parcelable {
    class CurrentItemCreator : Parcelable.Creator<CurrentItem> {
        override fun createFromParcel(parcel: Parcel): CurrentItem {
            // The !! holds because type is non-null and writeToParcel always writes it. A parcel
            // that writeToParcel did not produce could throw here.
            return CurrentItem(Item.CREATOR.createFromParcel(parcel), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CurrentItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentItem> = CurrentItemCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        item.writeToParcel(parcel, flags)
        parcel.writeString(type)
    }
}
