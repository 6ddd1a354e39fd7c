/*
 * Wraps a single string so it can travel through a Parcel; writeToParcel writes only the value,
 * and TextParcelCreator reads it back.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Text(
	val value: String
): LoadedInRuntime, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(value)
    }
	companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Text> = TextParcelCreator()
    }

	class TextParcelCreator : Parcelable.Creator<Text> {
		override fun createFromParcel(parcel: Parcel): Text {
				// The !! operator makes reading fail with a NullPointerException when the parcel
				// holds a null string.
				return Text(parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<Text?> {
            return arrayOfNulls(size)
        }
	}
}
