/*
 * Pairs two optional DepRules values, one after and one prior to departure, and parcels them in a
 * fixed order. Each field is written as an int flag, 0 for null or 1 followed by the nested
 * DepRules, and the creator reads the flags and nested data back in that same order.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ChangeCancel(
    val afterDep: DepRules? = null,
    val priorDep: DepRules? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeCancel> = ChangeCancelCreator()
    }

    class ChangeCancelCreator : Parcelable.Creator<ChangeCancel> {
        override fun createFromParcel(parcel: Parcel): ChangeCancel {
            // afterDep must be read before priorDep, matching writeToParcel; swapping either side
            // would misread the nested fields.
            val afterDep_result = if (parcel.readInt() == 0) null else DepRules.CREATOR.createFromParcel(parcel)
            val priorDep_result = if (parcel.readInt() == 0) null else DepRules.CREATOR.createFromParcel(parcel)
            return ChangeCancel(
                afterDep = afterDep_result,
                priorDep = priorDep_result
            )
        }
        override fun newArray(size: Int): Array<ChangeCancel?> = arrayOfNulls<ChangeCancel>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (afterDep == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            afterDep.writeToParcel(out, flags)
        }
        if (priorDep == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            priorDep.writeToParcel(out, flags)
        }
    }
}
