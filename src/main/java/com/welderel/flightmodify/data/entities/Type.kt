/*
 * Wraps a single name string as a Parcelable entity; writeToParcel stores only the name, and
 * CREATOR reads it back in that same single-field order.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Type(var name: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Type> =
            object : Parcelable.Creator<Type> {
                // Throws if the parcel holds a null string at this position.
                override fun createFromParcel(source: Parcel) = Type(name = source.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Type>(size)
            }
    }
}
