/*
 * Holds the booked hotel segment of an approved trip as nested nullable data classes that Gson
 * fills from JSON. Every property defaults to null, so each class also gets a no-argument
 * constructor. Gson uses that constructor, and any key missing from the response stays null
 * instead of failing. Callers must null-check every level before reading nested values such as
 * hotel contact details or address parts.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The annotation stops code shrinking from removing or renaming these classes and properties. That
 * matters because Gson matches JSON keys to property names by reflection.
 */
@Keep
data class BookedSegment(
	val typeDescription: String? = null,
	val index: Int? = null,
	val externalData: ExternalData? = null,
	val tripId: Int? = null,
	val modified: Modified? = null,
	val confirmationNumber: String? = null,
	val providerConfirmationNumber: String? = null,
	val manualBookingFlag: Any? = null,
	val creationInfo: CreationInfo? = null,
	val pnr: String? = null,
	val bookingDate: Any? = null,
	val notes: String? = null,
	val purpose: String? = null,
	val price: Price? = null,
	val agency: Agency? = null,
	val startLocation: StartLocation? = null,
	val endLocation: Any? = null,
	val beginTimestamp: String? = null,
	val endTimestamp: String? = null,
	val wmHotelId: Long? = null,
	val beginTimestampUTC: String? = null,
	val vendor: Vendor? = null,
	val hotel: Hotel? = null
){
	@Keep
	data class Agency(
		val ids: Ids? = null,
		val name: Any? = null,
		val agencyPhoneList: List<AgencyPhone?>? = null
	){
        @Keep
        data class AgencyPhone(
			val phoneNumber: Any? = null
		)
        @Keep
        data class Ids(
			val welderel: Any? = null
		)
	}
	@Keep
	data class CreationInfo(
		val dateTime: String? = null,
		val by: By? = null
	){
		@Keep
		data class By(
			val id: String? = null,
			val name: String? = null
		)
	}
	@Keep
	data class ExternalData(
		val welderel: Payload? = null
	){
		/**
		 * Payload declares no fields, so Gson reading into this type keeps none of the JSON
		 * object's members.
		 */
		@Keep
		open class Payload
	}
	@Keep
	data class Hotel(
		val hotelPropertyCode: Any? = null,
		val propertyName: String? = null,
		val ids: Ids? = null,
		val contactInformation: ContactInformation? = null,
		val room: Room? = null,
		val breakfast: String? = null,
		val providerItineraryId: Any? = null,
		val bookingChannel: String? = null
	){
		@Keep
		data class ContactInformation(
			val hotelEmailAddress: String? = null,
			val hotelFaxNumber: String? = null,
			val hotelPhoneNumber: String? = null
		)
		@Keep
		data class Ids(
			@SerializedName("HOTELHUB") val hOTELHUB: Long? = null
		)
		@Keep
		data class Room(
			val description: String? = null,
			val typeCode: Any? = null
		)
	}
	@Keep
	data class Modified(
		val dateTime: String? = null,
		val by: By? = null
	){
		@Keep
		data class By(
			val name: String? = null,
			val id: String? = null
		)
	}
	@Keep
	data class Price(
		val currencyCode: String? = null,
		val amount: Double? = null,
		val dailyAmount: Any? = null
	)
	@Keep
	data class StartLocation(
		val ids: Ids? = null,
		val point: List<Double?>? = null,
		val name: String? = null,
		val timeZone: String? = null,
		val poiKey: Any? = null,
		val address: Address? = null,
		val cityType: Any? = null
	){
		@Keep
		data class Ids(
			val cityId: String? = null
		)
		@Keep
		data class Address(
			val city: City? = null,
			val state: State? = null,
			val country: Country? = null,
			val streetAddress: String? = null,
			val type: String? = null
		){
			@Keep
			data class City(
				val id: String? = null,
				val name: String? = null
			)
			@Keep
			data class State(
				val id: String? = null,
				val name: String? = null
			)
			@Keep
			data class Country(
				val id: String? = null,
				val name: String? = null
			)
		}
	}
	@Keep
	data class Vendor(
		val code: String? = null,
		val name: String? = null,
		val vendorClassCode: Int? = null,
		val vendorClassification: String? = null
	)
}
