/*
 * Bundles a CurrentItem and a Text into one Parcelable. Each part writes and reads itself with its
 * own parcel code, in a fixed order.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class Screen(
	val currentItem: CurrentItem,
	val text: Text
) : LoadedInRuntime, Parcelable {
	override fun describeContents() =
		0

	override fun writeToParcel(
		dest: Parcel,
		flags: Int
	) {
		// Neither part has a null flag, so both must be present, and the creator must read them in
		// this same order.
		currentItem.writeToParcel(dest, flags)
		text.writeToParcel(dest, flags)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Screen> =
			ScreenCreator()
	}

	class ScreenCreator : Parcelable.Creator<Screen> {
		override fun createFromParcel(parcel: Parcel) =
			Screen(
				CurrentItem.CREATOR.createFromParcel(parcel),
				Text.CREATOR.createFromParcel(parcel)
			)

		override fun newArray(size: Int): Array<Screen?> =
			arrayOfNulls(size)
	}
}
