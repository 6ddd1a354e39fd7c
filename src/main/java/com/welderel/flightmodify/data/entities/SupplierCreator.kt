/*
 * Rebuilds a Supplier from two strings read in the order they were written.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable

class SupplierCreator : Parcelable.Creator<Supplier> {
    override fun createFromParcel(parcel: Parcel): Supplier {
        return Supplier(
            parcel.readString(),
            parcel.readString()
        )
    }

    /**
     * Supplies a null-filled array of the requested size for typed array reads.
     */
    override fun newArray(size: Int): Array<Supplier?> {
        return arrayOfNulls(size)
    }
}
