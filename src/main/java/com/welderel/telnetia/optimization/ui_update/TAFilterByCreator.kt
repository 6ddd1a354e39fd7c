/*
 * Rebuilds a TAFilterBy from its written name. A missing string throws NullPointerException, and
 * an unknown name throws IllegalArgumentException.
 */
package com.welderel.telnetia.optimization.ui_update

import android.os.Parcel
import android.os.Parcelable

class TAFilterByCreator : Parcelable.Creator<TAFilterBy> {
    override fun newArray(size: Int): Array<TAFilterBy?> {
        return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): TAFilterBy {
        return TAFilterBy.valueOf(parcel.readString()!!)
    }
}
