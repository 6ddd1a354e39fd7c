/*
 * Holds one manually booked stay (itinerary and item ids, coordinates, and text fields such as
 * city, dates and status) with plain getters and setters, and writes it to or reads it from a
 * binary stream. externalize and internalize must stay mirror images: a marker byte, then the two
 * ids, the two doubles and six nullable strings in one fixed order. ManualBookingNotification
 * fills these fields from JSON.
 */
package com.welderel.push.item;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.download.Internalizer;
import com.utils.common.utils.download.LoadedInRuntime;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ManualBookingItem implements Externalizer, Internalizer, LoadedInRuntime {
	/**
	 * Marker byte written first by externalize. internalize rejects any stream whose first byte
	 * differs, so changing this value makes previously written data unreadable.
	 */
	private static final byte SANITY = 66;
	
	public double lat, mLong;
	public int itemId,itineraryId;
	/**
	 * text is not part of the stream, so internalize leaves it at whatever value the object
	 * already had, which is null on a new instance.
	 */
	public String status, city, countryCode, checkinDate, checkoutDate, travelerExternalGuid,text;
	
	@Override
	public void externalize(DataOutput aDataOutput) throws IOException
	{
		aDataOutput.write(SANITY);
		
		// Field order here is the wire format. internalize reads itineraryId first and then
		// itemId, so swapping either side silently exchanges the two ids.
		aDataOutput.writeInt(itineraryId);
		aDataOutput.writeInt(itemId);
		aDataOutput.writeDouble(lat);
		aDataOutput.writeDouble(mLong);
		
		// writeNullableString lets any of these six strings be null, and readNullableString
		// restores them on the other side in the same order.
		DataStreams.writeNullableString(aDataOutput, status);
		DataStreams.writeNullableString(aDataOutput, city);
		DataStreams.writeNullableString(aDataOutput, countryCode);
		DataStreams.writeNullableString(aDataOutput, checkinDate);
		DataStreams.writeNullableString(aDataOutput, checkoutDate);
		DataStreams.writeNullableString(aDataOutput, travelerExternalGuid);
	}
	
	public String getCheckinDate()
	{
		return checkinDate;
	}
	
	public String getCheckoutDate()
	{
		return checkoutDate;
	}
	
	public String getCity()
	{
		return city;
	}
	
	public String getCountryCode()
	{
		return countryCode;
	}
	
	public int getItemId()
	{
		return itemId;
	}
	
	public int getItineraryId()
	{
		return itineraryId;
	}
	
	public double getLat()
	{
		return lat;
	}
	
	public double getLong()
	{
		return mLong;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public String getText(){
		return text;
	}
	public String getTravelerExternalGuid()
	{
		return travelerExternalGuid;
	}
	
	@Override
	public void internalize(DataInput aDataInput) throws IOException
	{
		byte aFlags = aDataInput.readByte();

		// A stream that does not begin with SANITY fails here before any field is assigned, so a
		// rejected read leaves the object as it was.
		if (aFlags != SANITY) throw new IOException("corrupt");
		
		itineraryId = aDataInput.readInt();
		itemId = aDataInput.readInt();
		lat = aDataInput.readDouble();
		mLong = aDataInput.readDouble();
		
		status = DataStreams.readNullableString(aDataInput);
		city = DataStreams.readNullableString(aDataInput);
		countryCode = DataStreams.readNullableString(aDataInput);
		checkinDate = DataStreams.readNullableString(aDataInput);
		checkoutDate = DataStreams.readNullableString(aDataInput);
		travelerExternalGuid = DataStreams.readNullableString(aDataInput);
	}
	
	public void setCheckinDate(String aCheckinDate)
	{
		checkinDate = aCheckinDate;
	}
	
	public void setCheckoutDate(String aCheckoutDate)
	{
		checkoutDate = aCheckoutDate;
	}
	
	public void setCity(String aCity)
	{
		city = aCity;
	}
	
	public void setCountryCode(String aCountryCode)
	{
		countryCode = aCountryCode;
	}
	
	public void setItemId(int aItemId)
	{
		itemId = aItemId;
	}
	
	public void setItineraryId(int aItineraryId)
	{
		itineraryId = aItineraryId;
	}
	
	public void setLat(double aLat)
	{
		lat = aLat;
	}
	
	public void setLong(double aLong)
	{
		mLong = aLong;
	}
	
	public void setStatus(String aStatus)
	{
		status = aStatus;
	}
	
	public void setText(String text){
		this.text = text;
	}
	public void setTravelerExternalGuid(String aTravelerExternalGuid)
	{
		travelerExternalGuid = aTravelerExternalGuid;
	}
}
