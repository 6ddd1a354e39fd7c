/*
 * Holds one destination entry, with its key, name, optional sub-items, optional risk info and an
 * expanded flag, and moves it through an Android Parcel. Gson fills destinationRisk from the JSON
 * key "extraInfo". writeToParcel and createFromParcel must handle the fields in the same order:
 * the two strings, the list flag, the count and each sub-item, the risk flag and the risk, and
 * then the expanded flag.
 */
package com.welderel.travelalerts.destinationintelligence.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * isExpanded is the one mutable field, and it is parcelled, so a restored item keeps its expanded
 * state.
 */
data class DestinationItem(
    val key: String?,
    val name: String?,
    val items: List<DestinationSubItem>?,
    @SerializedName("extraInfo") val destinationRisk: DestinationRisk?,
    var isExpanded: Boolean = false
) : Parcelable
{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(name)
        // A leading int marks whether the nullable value follows
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count comes before the elements so the reader knows how many records to read.
            // For example, two sub-items are written as 1, 2 and then two sub-item records.
            out.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(out, flags)
            }
        }
        if (destinationRisk == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            destinationRisk.writeToParcel(out, flags)
        }
        out.writeInt(if (isExpanded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DestinationItem> {
        override fun createFromParcel(parcel: Parcel): DestinationItem {
            val key = parcel.readString()
            val name = parcel.readString()
            // A flag of 0 gives null, and any other value is read as a list that is present.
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
            val destinationRisk = if (parcel.readInt() != 0) DestinationRisk.CREATOR.createFromParcel(parcel) else null
            // Any nonzero int reads back as true; writeToParcel writes 1 for true and 0 for false.
            val isExpanded = parcel.readInt() != 0
            return DestinationItem(key, name, items, destinationRisk, isExpanded)
        }

        override fun newArray(size: Int): Array<DestinationItem?> {
            return arrayOfNulls(size)
        }
    }
}
