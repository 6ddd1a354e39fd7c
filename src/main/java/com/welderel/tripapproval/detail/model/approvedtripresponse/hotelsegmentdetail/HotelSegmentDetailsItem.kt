/*
 * Holds one hotel segment's fields as a mutable data class and lets it travel inside an Android
 * Parcel. writeToParcel flattens the fields in a fixed order, putting a presence int before each
 * nullable Boolean and nested object. The private constructor, reached through CREATOR, reads them
 * back in that same order, so any change on one side must be mirrored on the other.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HotelSegmentDetailsItem(

	var instantPurchase: Boolean? = false,

	var destinationCityCode: String? = null,

	var checkinDate: String? = null,

	var checkoutDate: String? = null,

	var averageNightlyRate: AverageNightlyRate? = null,

	var destinationCountryCode: String? = null,

	var hotelName: String? = null,

	var destination: Destination? = null,

	var destinationTravelPort: String? = null,

	var isBooked: Boolean? = false,

	var submitted: Boolean? = false
) : Parcelable {
	/**
	 * A flag of 0 yields null; otherwise the next int or nested object is read. For example, ints
	 * 1 then 0 give instantPurchase = false.
	 */
	private constructor(source: Parcel) : this(
		if (source.readInt() == 0) null else source.readInt()!= 0,
		source.readString(),
		source.readString(),
		source.readString(),
		if (source.readInt() == 0) null else AverageNightlyRate.CREATOR.createFromParcel(source),
		source.readString(),
		source.readString(),
		if (source.readInt() == 0) null else Destination.CREATOR.createFromParcel(source),
		source.readString(),
		if (source.readInt() == 0) null else source.readInt()!= 0,
		if (source.readInt() == 0) null else source.readInt() != 0
	)

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		// A nullable Boolean becomes two ints: null is written as 0, true as 1,1, and false as
		// 1,0.
		when (instantPurchase) {
			null -> writeInt(0)
			else -> {
				writeInt(1)
				writeInt((if (instantPurchase!!) 1 else 0))
			}
		}
		writeString(destinationCityCode)
		writeString(checkinDate)
		writeString(checkoutDate)
		when (averageNightlyRate) {
			null -> writeInt(0)
			else -> {
				writeInt(1)
				// The nested object is written inline after the flag, so its reader must consume
				// exactly these values before destinationCountryCode is read.
				averageNightlyRate?.writeToParcel(this, flags)
			}
		}
		writeString(destinationCountryCode)
		writeString(hotelName)
		when (destination) {
			null -> writeInt(0)
			else -> {
				writeInt(1)
				destination?.writeToParcel(this, flags)
			}
		}
		writeString(destinationTravelPort)
		when (isBooked) {
			null -> writeInt(0)
			else -> {
				writeInt(1)
				writeInt((if (isBooked!!) 1 else 0))
			}
		}
		when (submitted) {
			null -> writeInt(0)
			else -> {
				writeInt(1)
				writeInt((if (submitted!!) 1 else 0))
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<HotelSegmentDetailsItem> = object : Parcelable.Creator<HotelSegmentDetailsItem> {
			override fun createFromParcel(source: Parcel): HotelSegmentDetailsItem = HotelSegmentDetailsItem(source)
			override fun newArray(size: Int): Array<HotelSegmentDetailsItem?> = arrayOfNulls(size)
		}
	}
}
