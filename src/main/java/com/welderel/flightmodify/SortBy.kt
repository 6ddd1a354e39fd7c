package com.welderel.flightmodify

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The sort orders of the flight result lists; the label is the text of the sort row, and
 * parseSortBy reads the server's sorting type by name.
 */
@Keep
enum class SortBy(val label: String) : Parcelable {
    DEFAULT("Default"),
    AIRLINE("Airline"),
    DEPARTURE("Departure"),
    ARRIVAL("Arrival"),
    DURATION("Duration"),
    PRICE("Price");

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SortBy> = object : Parcelable.Creator<SortBy> {
            override fun newArray(size: Int): Array<SortBy?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): SortBy = valueOf(parcel.readString()!!)
        }
    }

    override fun toString() = label

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
