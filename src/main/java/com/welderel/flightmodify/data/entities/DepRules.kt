/*
 * Describes one departure rule: whether it is allowed, an optional Fee, a last date to travel and
 * type text. Every field is nullable, and all are parceled in a fixed order. The Boolean and the
 * Fee each carry a leading int presence flag, while strings go through writeString and readString,
 * which keep null directly.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DepRules(
    val allowed: Boolean? = null,
    val fee: Fee? = null,
    val lastDateToTravel: String? = null,
    val type: String? = null,
    val typeDesc: String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DepRules> = DepRulesCreator()
    }

    class DepRulesCreator : Parcelable.Creator<DepRules> {
        override fun createFromParcel(parcel: Parcel): DepRules {
            // allowed takes up to two ints: the presence flag, then 1 for true or 0 for false. For
            // example, false is written as 1, 0 and read back as false, while null is a single 0.
            val allowed_result = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val fee_result = if (parcel.readInt() == 0) null else Fee.CREATOR.createFromParcel(parcel)
            val lastDateToTravel_result = parcel.readString()
            val type_result = parcel.readString()
            // The three strings are read in the same order writeToParcel writes them after the
            // fee.
            val typeDesc_result = parcel.readString()
            return DepRules(
                allowed = allowed_result,
                fee = fee_result,
                lastDateToTravel = lastDateToTravel_result,
                type = type_result,
                typeDesc = typeDesc_result
            )
        }
        override fun newArray(size: Int): Array<DepRules?> = arrayOfNulls<DepRules>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (allowed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (allowed) 1 else 0)
        }
        if (fee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fee.writeToParcel(out, flags)
        }
        out.writeString(lastDateToTravel)
        out.writeString(type)
        out.writeString(typeDesc)
    }
}
