/*
 * Parcelable holder for a nullable shopping-validity flag plus an optional reason code and
 * message. It is written as a presence int, the flag value, and then two strings, and
 * ShoppingValidityCreator reads that same layout back.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ShoppingValidity(
    val isValidForShopping: Boolean? = true,
    val reasonCode: String? = null,
    val reasonMessage: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShoppingValidity> = ShoppingValidityCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Null writes a single 0, true writes 1 then 1, and false writes 1 then 0.
        if (isValidForShopping == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isValidForShopping) 1 else 0)
        }
        out.writeString(reasonCode)
        out.writeString(reasonMessage)
    }
}
