/*
 * Describes a hotel booking as a segment. BaseSegment supplies the shared trip fields, a nested
 * HotelSegmentData holds the property code, name, adult count, contact details and room, and a
 * numeric hotel id follows. Each nested class compares and streams its own fields, and the outer
 * externalize writes the base part, then the hotel data, then the id as a long. The
 * ItineraryDetails getters read these inherited and nested fields, return empty strings for
 * several values, and derive the night count from the GMT timestamps.
 */
package com.welderel.tripsapi.scheme;

import com.galletix.schemas.itinerary.ItineraryDetails;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.time.Clock;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public class HotelSegment extends BaseSegment implements ItineraryDetails
{
	public HotelSegmentData hotel;
	public Long wmHotelId;

	/**
	 * Nested hotel details. Its stream record is three strings followed by the contact and room
	 * objects, and internalize reads them in that order.
	 */
	public static class HotelSegmentData implements LoadedInRuntime, Persistable
	{
		public String hotelPropertyCode;
		public String propertyName;
		public String roomAdultQuantity;
		public HotelContactInformation contactInformation;
		public HotelRoom room;

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			HotelSegmentData that = (HotelSegmentData) o;

			if (hotelPropertyCode != null ? !hotelPropertyCode.equals(that.hotelPropertyCode) : that.hotelPropertyCode != null)
				return false;
			if (propertyName != null ? !propertyName.equals(that.propertyName) : that.propertyName != null)
				return false;
			if (roomAdultQuantity != null ? !roomAdultQuantity.equals(that.roomAdultQuantity) : that.roomAdultQuantity != null)
				return false;
			if (contactInformation != null ? !contactInformation.equals(that.contactInformation)
					: that.contactInformation != null)
				return false;
			return room != null ? room.equals(that.room) : that.room == null;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public void externalize(DataOutput output) throws IOException {
			DataStreams.writeNullableString(output, hotelPropertyCode);
			DataStreams.writeNullableString(output, propertyName);
			DataStreams.writeNullableString(output, roomAdultQuantity);
			DataStreams.writeExternalizable(output, contactInformation);
			DataStreams.writeExternalizable(output, room);
		}

		@Override
		public void internalize(DataInput input) throws IOException {
			hotelPropertyCode = DataStreams.readNullableString(input);
			propertyName = DataStreams.readNullableString(input);
			roomAdultQuantity = DataStreams.readNullableString(input);
			contactInformation = (HotelContactInformation) DataStreams.readNullableInstance(HotelContactInformation.class, input);
			room = (HotelRoom) DataStreams.readNullableInstance(HotelRoom.class, input);
		}
	}

	/**
	 * Hotel contact strings, streamed as email, then fax, then phone. internalize must read them
	 * in the same order or the values land in the wrong fields.
	 */
	public static class HotelContactInformation implements LoadedInRuntime, Persistable
	{
		public String hotelEmailAddress;
		public String hotelFaxNumber;
		public String hotelPhoneNumber;

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			HotelContactInformation that = (HotelContactInformation) o;

			if (hotelEmailAddress != null ? !hotelEmailAddress.equals(that.hotelEmailAddress)
					: that.hotelEmailAddress != null)
				return false;
			if (hotelFaxNumber != null ? !hotelFaxNumber.equals(that.hotelFaxNumber) : that.hotelFaxNumber != null)
				return false;
			return hotelPhoneNumber != null ? hotelPhoneNumber.equals(that.hotelPhoneNumber)
					: that.hotelPhoneNumber == null;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public void externalize(DataOutput output) throws IOException {
			DataStreams.writeNullableString(output, hotelEmailAddress);
			DataStreams.writeNullableString(output, hotelFaxNumber);
			DataStreams.writeNullableString(output, hotelPhoneNumber);
		}

		@Override
		public void internalize(DataInput input) throws IOException {
			hotelEmailAddress = DataStreams.readNullableString(input);
			hotelFaxNumber = DataStreams.readNullableString(input);
			hotelPhoneNumber = DataStreams.readNullableString(input);
		}
	}

	/**
	 * Room type code and description, streamed in that order.
	 */
	public static class HotelRoom implements LoadedInRuntime, Persistable
	{
		public String typeCode;
		public String description;

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			HotelRoom hotelRoom = (HotelRoom) o;

			if (typeCode != null ? !typeCode.equals(hotelRoom.typeCode) : hotelRoom.typeCode != null)
				return false;
			return description != null ? description.equals(hotelRoom.description) : hotelRoom.description == null;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public void externalize(DataOutput output) throws IOException {
			DataStreams.writeNullableString(output, typeCode);
			DataStreams.writeNullableString(output, description);
		}

		@Override
		public void internalize(DataInput input) throws IOException {
			typeCode = DataStreams.readNullableString(input);
			description = DataStreams.readNullableString(input);
		}
	}

	/**
	 * Compares the base segment and then the hotel data. wmHotelId plays no part in equality.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		HotelSegment that = (HotelSegment) o;

		return hotel != null ? hotel.equals(that.hotel) : that.hotel == null;
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		super.externalize(output);
		DataStreams.writeExternalizable(output, hotel);
		// A null id is written as 0, and internalize always assigns the long it reads. After a
		// round trip, a missing id therefore comes back as 0 rather than null.
		output.writeLong(wmHotelId == null ? 0 : wmHotelId);
	}

	@Override
	public void internalize(DataInput input) throws IOException {
		super.internalize(input);
		hotel = (HotelSegmentData) DataStreams.readNullableInstance(HotelSegmentData.class, input);
		wmHotelId = input.readLong();
	}

	@Override
	public String getId()
	{
		return getItemId();
	}

	@Override
	public String getItineraryId()
	{
		return tripId;
	}

	/**
	 * getTypeId and itemType return the same constant.
	 */
	@Override
	public int getTypeId()
	{
		return 2;
	}

	@Override
	public int itemType()
	{
		return 2;
	}

	@Override
	public String getConfirmationNumber()
	{
		return this.confirmationNumber;
	}

	@Override
	public String getBookingConfirmationNumber()
	{
		return this.providerConfirmationNumber;
	}

	@Override
	public String getPnr()
	{
		return pnr;
	}

	/**
	 * The segment counts as past once the clock is strictly beyond the GMT check-in instant. A
	 * stay that has begun but not yet ended is therefore already past.
	 */
	@Override
	public boolean isInPast(Clock clock)
	{
		return clock.getTimeMillis() > beginTimestamp.gmt.getTime();
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	/**
	 * Check-in and check-out come from the local part of the begin and end timestamps. The UTC
	 * getters below use the gmt part instead.
	 */
	@Override
	public Date getCheckin()
	{
		return this.beginTimestamp.local;
	}

	@Override
	public Date getCheckout()
	{
		return this.endTimestamp.local;
	}

	@Override
	public Date getCheckinUTC()
	{
		return this.beginTimestamp.gmt;
	}

	@Override
	public Date getCheckoutUTC()
	{
		return this.endTimestamp.gmt;
	}

	/**
	 * Membership, city, points, state and country are not held by this segment, so their getters
	 * return empty strings.
	 */
	@Override
	public String getMembershipName()
	{
		return "";
	}

	@Override
	public String getMembershipNumber()
	{
		return "";
	}

	@Override
	public String getCity()
	{
		return "";
	}

	@Override
	public String getPhone()
	{
		return hotel.contactInformation.hotelPhoneNumber;
	}

	/**
	 * getTotalPrice and getDailyPrice both return the same stored amount converted with
	 * String.valueOf. No per-night division is done.
	 */
	@Override
	public String getTotalPrice()
	{
		return String.valueOf(this.price.amount);
	}

	@Override
	public String getCurrency()
	{
		return this.price.currencyCode;
	}

	@Override
	public String getDailyPrice()
	{
		return String.valueOf(this.price.amount);
	}

	/**
	 * Counts whole days between GMT check-in and check-out, dropping any remainder. For example, 3
	 * days 20 hours is 331,200,000 ms, and dividing by 86,400,000 gives 3. toIntExact throws
	 * ArithmeticException if the quotient does not fit in an int.
	 */
	@Override
	public Integer getNights()
	{
		long milliseconds = this.endTimestamp.gmt.getTime() - this.beginTimestamp.gmt.getTime();
		return Math.toIntExact(milliseconds / (24 * 60 * 60 * 1000));
	}

	@Override
	public String getPoints()
	{
		return "";
	}

	@Override
	public String getStateOrProvince()
	{
		return "";
	}

	@Override
	public String getCountryName()
	{
		return "";
	}

	/**
	 * The creator id is the id of the modifier recorded in creationInfo.modifiedBy.
	 */
	@Override
	public String getCreatorId()
	{
		return creationInfo.modifiedBy.id;
	}
}
