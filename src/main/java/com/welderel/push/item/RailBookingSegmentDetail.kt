/*
 * Carries one rail segment's origin and destination details, travel class and date across Android
 * Parcels. writeToParcel writes the fields in a fixed sequence, and SegmentDetailParcelCreator
 * reads them back in exactly that sequence, so the two must be changed together. Each nullable
 * nested object is preceded by an int flag (0 for null, 1 for present). Nullable strings go
 * straight through writeString and readString.
 */
package com.welderel.push.item

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class RailBookingSegmentDetail(
	val destination: RailBookingDestination?,
	val destinationCityCode: String?,
	val destinationCountryCode: String?,
	val destinationTravelPort: String?,
	val origin: OriginX?,
	val originCityCode: String?,
	val originCountryCode: String?,
	val originTravelPort: String?,
	val travelClass: String?,
	val travelDate: String?
): LoadedInRuntime, Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		// The flag tells the reader whether destination bytes follow; without it, a null
		// destination would shift every later read.
		if (destination == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			destination.writeToParcel(out, flags)
		}
		out.writeString(destinationCityCode)
		out.writeString(destinationCountryCode)
		out.writeString(destinationTravelPort)
		if (origin == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			origin.writeToParcel(out, flags)
		}
		out.writeString(originCityCode)
		out.writeString(originCountryCode)
		out.writeString(originTravelPort)
		out.writeString(travelClass)
		out.writeString(travelDate)
	}
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RailBookingSegmentDetail> = SegmentDetailParcelCreator()
	}

	class SegmentDetailParcelCreator : Parcelable.Creator<RailBookingSegmentDetail> {
		override fun createFromParcel(parcel: Parcel): RailBookingSegmentDetail {
				// The flag written first is read here, and any nonzero value counts as present;
				// the nested creator must then consume exactly the bytes that destination wrote.
				val destination = if (parcel.readInt() == 0) {
					null
				} else {
					RailBookingDestination.CREATOR.createFromParcel(parcel)
				}
				val destinationCityCode = parcel.readString()
				val destinationCountryCode = parcel.readString()
				val destinationTravelPort = parcel.readString()
				// Origin's flag comes only after the three destination strings, matching the order
				// used in writeToParcel.
				val origin = if (parcel.readInt() == 0) {
					null
				} else {
					OriginX.CREATOR.createFromParcel(parcel)
				}
				val originCityCode = parcel.readString()
				val originCountryCode = parcel.readString()
				val originTravelPort = parcel.readString()
				val travelClass = parcel.readString()
				val travelDate = parcel.readString()
				return RailBookingSegmentDetail(destination, destinationCityCode, destinationCountryCode, destinationTravelPort, origin, originCityCode, originCountryCode, originTravelPort, travelClass, travelDate)
		}

		override fun newArray(size: Int): Array<RailBookingSegmentDetail?> {
            return arrayOfNulls(size)
        }
	}
}
