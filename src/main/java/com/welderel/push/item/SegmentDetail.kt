/*
 * Holds one travel segment's origin, destination, their codes, travel class and date, and moves it
 * through an Android Parcel. A 0 or 1 flag comes before each nested Destination and Origin so that
 * null survives the trip, while the strings are written directly. The creator reads fields back in
 * the same sequence they were written.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class SegmentDetail(
	val destination: Destination?,
	val destinationCityCode: String?,
	val destinationCountryCode: String?,
	val destinationTravelPort: String?,
	val origin: Origin?,
	val originCityCode: String?,
	val originCountryCode: String?,
	val originTravelPort: String?,
	val travelClass: String?,
	val travelDate: String?
) : LoadedInRuntime, Parcelable {
	override fun describeContents() =
		0

	override fun writeToParcel(
		dest: Parcel,
		flags: Int
	) {
		// For example, a null destination writes only 0, and the creator then goes straight to
		// reading the three destination strings.
		if (destination == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			destination.writeToParcel(dest, flags)
		}
		dest.writeString(destinationCityCode)
		dest.writeString(destinationCountryCode)
		dest.writeString(destinationTravelPort)
		if (origin == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			origin.writeToParcel(dest, flags)
		}
		dest.writeString(originCityCode)
		dest.writeString(originCountryCode)
		dest.writeString(originTravelPort)
		dest.writeString(travelClass)
		dest.writeString(travelDate)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SegmentDetail> =
			SegmentDetailCreator()
	}

	class SegmentDetailCreator : Parcelable.Creator<SegmentDetail> {
		override fun createFromParcel(parcel: Parcel) =
			SegmentDetail(
				if (parcel.readInt() == 0)
					null
				else
					Destination.CREATOR.createFromParcel(parcel),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0)
					Origin.CREATOR.createFromParcel(parcel)
				else
					null,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)

		override fun newArray(size: Int): Array<SegmentDetail?> =
			arrayOfNulls(size)
	}
}
