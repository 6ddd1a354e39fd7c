/*
 * Rebuilds a ModifyRules from a Parcel, reading values in the exact order
 * ModifyRules.writeToParcel wrote them and passing them positionally to its constructor.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable

class ModifyRulesCreator : Parcelable.Creator<ModifyRules> {
    override fun createFromParcel(parcel: Parcel): ModifyRules {
        // Arguments are evaluated left to right, so each read consumes the next value. For each
        // ChangeCancel, a 0 flag yields null and any other value reads a nested object. For the
        // Boolean, a presence int is read first, then its value, where any non-zero counts as
        // true.
        return ModifyRules(
            if (parcel.readInt() == 0) null else ChangeCancel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ChangeCancel.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()
        )
    }

    /**
     * Returns an array of the requested size filled with nulls, as Parcelable.Creator requires for
     * typed array reads.
     */
    override fun newArray(size: Int): Array<ModifyRules?> {
        return arrayOfNulls(size)
    }
}
