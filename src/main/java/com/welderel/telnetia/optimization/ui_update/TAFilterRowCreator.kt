/*
 * Reads a TAFilterRow back in exactly the order that writeToParcel wrote its fields.
 */
package com.welderel.telnetia.optimization.ui_update

import android.os.Parcel
import android.os.Parcelable

class TAFilterRowCreator : Parcelable.Creator<TAFilterRow> {
    override fun newArray(size: Int): Array<TAFilterRow?> {
        return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): TAFilterRow {
        // Named arguments are evaluated in source order, so each marker is read before its value.
        // A size of 3 reads marker 1 and then 3, while a null size reads only marker 0.
        return TAFilterRow(
            type = if (parcel.readInt() == 0) null else TAFilterBy.CREATOR.createFromParcel(parcel),
            name = parcel.readString(),
            size = if (parcel.readInt() == 0) null else parcel.readInt(),
            enable = parcel.readInt() != 0,
            isSelected = parcel.readInt() != 0,
        )
    }
}
