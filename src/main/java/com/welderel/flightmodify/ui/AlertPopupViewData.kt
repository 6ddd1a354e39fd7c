/*
 * Carries an alert popup's title, message, click placeholder and auto-show flag through a Parcel,
 * written and read in one fixed order: two strings, a marker int, then the flag as 0 or 1.
 */
package com.welderel.flightmodify.ui

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AlertPopupViewData(
    var title: String,
    var message: String,
    var positiveClick: Unit,
    var automaticShown: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(message)
        // Unit carries no data, so a constant 1 fills the slot that createFromParcel reads and
        // discards, keeping later reads aligned.
        out.writeInt(1)
        out.writeInt(if (automaticShown) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertPopupViewData> =
            object : Parcelable.Creator<AlertPopupViewData> {

                // Reads must follow writeToParcel's order exactly; a null title or message throws.
                override fun createFromParcel(source: Parcel) =
                    AlertPopupViewData(
                        title = source.readString()!!,
                        message = source.readString()!!,
                        // Skips the marker written for the Unit value
                        positiveClick = run {
                            source.readInt()
                            Unit
                        },
                        automaticShown = source.readInt() != 0
                    )

                override fun newArray(size: Int) = arrayOfNulls<AlertPopupViewData?>(size)
            }
    }
}
