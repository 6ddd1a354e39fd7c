/*
 * Parcelable pair of nullable name and code strings, written name first and then code;
 * SupplierCreator must read them in that same order.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Supplier(
    val name: String? = null,
    val code: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Supplier> = SupplierCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both fields are strings, and writeString accepts null, so no presence flags are needed.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(code)
    }
}
