/*
 * Parcels an optional Screen and a type string, nesting the Screen's own parcel data behind a
 * presence flag so the reader knows whether to decode it.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Notification(
        val screen: Screen?,
        val type: String?,
) : LoadedInRuntime, Parcelable {
    class NotificationCreator : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel) = Notification(
                if (parcel.readInt() == 0) null else Screen.CREATOR.createFromParcel(parcel),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<Notification?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        if (screen == null) writeInt(0) else {
            writeInt(1);
            // Called directly on the same parcel, so Screen's fields sit between the flag and the
            // type string, where createFromParcel expects them through Screen.CREATOR.
            screen.writeToParcel(out, flags)
        }
        writeString(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notification> = NotificationCreator()
    }
}
