/*
 * Reads a ShoppingValidity back in the order its writeToParcel used.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable

class ShoppingValidityCreator : Parcelable.Creator<ShoppingValidity> {
    override fun createFromParcel(parcel: Parcel): ShoppingValidity {
        return ShoppingValidity(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<ShoppingValidity?> {
        return arrayOfNulls(size)
    }
}
