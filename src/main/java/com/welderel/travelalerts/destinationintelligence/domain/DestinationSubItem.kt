/*
 * Describes one node in a tree of destination details. Each node has key, type, name and value
 * strings and may hold child nodes of the same type. Parcelling is recursive: writeToParcel writes
 * each child with this same layout, and createFromParcel reads each child through CREATOR. The
 * write order and the read order must therefore match exactly.
 */
package com.welderel.travelalerts.destinationintelligence.domain

import android.os.Parcel
import android.os.Parcelable

data class DestinationSubItem(
    val key: String?,
    val type: String?,
    val name: String?,
    val items: List<DestinationSubItem>?,
    val value: String?
) : Parcelable
{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(type)
        out.writeString(name)
        // A leading int marks whether the nested list follows
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // An empty list is written as flag 1 and count 0. It reads back as an empty list, not
            // as null.
            out.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(out, flags)
            }
        }
        out.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DestinationSubItem> {
        override fun createFromParcel(parcel: Parcel): DestinationSubItem {
            val key = parcel.readString()
            val type = parcel.readString()
            val name = parcel.readString()
            val items = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<DestinationSubItem>(size)
                for (i in 0 until size) {
                    list.add(DestinationSubItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // value is written after the children, so it is read only after the whole subtree has
            // been read.
            val value = parcel.readString()
            return DestinationSubItem(key, type, name, items, value)
        }

        override fun newArray(size: Int): Array<DestinationSubItem?> {
            return arrayOfNulls(size)
        }
    }
}
