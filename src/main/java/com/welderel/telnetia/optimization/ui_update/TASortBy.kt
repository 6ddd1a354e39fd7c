package com.welderel.telnetia.optimization.ui_update

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The sort orders of the traveler list; the label is the text of the sort row.
 */
@Keep
enum class TASortBy(val label: String) : Parcelable {
    DEFAULT("Default"),
    FIRST_NAME("First name"),
    LAST_NAME("Last name");

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TASortBy> = object : Parcelable.Creator<TASortBy> {
            override fun newArray(size: Int): Array<TASortBy?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): TASortBy = valueOf(parcel.readString()!!)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
