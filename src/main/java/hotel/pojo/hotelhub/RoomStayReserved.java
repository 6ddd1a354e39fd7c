/*
 * Holds the details of a reserved stay: unit count, rate plan id, hotel id, coordinates and the
 * hotel phone number. The string fields use null to mean unset, and equals, the copy constructor
 * and clear all rely on that rule. The coordinates are primitives that are always present and
 * default to 0. internalize and externalize stream the three ids, then latitude and longitude,
 * then the phone, in the same fixed order.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RoomStayReserved implements KeepPersistable, Cloneable
{
	/**
	 * Kept as a String; nothing here parses it or checks its range.
	 */
	private String					numberOfUnits;
	private String					ratePlanId;
	private String					hotelId;
	/**
	 * Primitive doubles, so an unset coordinate cannot be told apart from 0.0.
	 */
	private double					latitude;
	private double					longitude;
	private String					hotelPhoneNumber;

	@Keep
	public RoomStayReserved()
	{
		super();
	}

	@Override
	public boolean equals(Object other)
	{
		if(other == null) {return false;}
		// Hands off to the typed overload for any RoomStayReserved, subclasses included; every
		// other type is unequal.
		if(other instanceof RoomStayReserved)	return this.equals((RoomStayReserved)other);
		return false;
	}

	public RoomStayReserved( String numberofUnits, String ratePlanID, String hotelID,
								double	latitude, double longitude, String	hotelPhoneNumber)
	{
		this();
		this.numberOfUnits = numberofUnits;
		this.ratePlanId  = ratePlanID;
		this.hotelId  = hotelID;
		this.latitude = latitude;
		this.longitude = longitude;
		this.hotelPhoneNumber = hotelPhoneNumber;
	}


	/**
	 * Each string field follows one rule: if both are unset they match, if only one is set they
	 * differ, otherwise String.equals decides. The coordinates use primitive !=, so 0.0 and -0.0
	 * count as equal. For example, two stays with hotelId "H1" and no rate plan are equal; setting
	 * a rate plan on only one of them makes them differ.
	 */
	public boolean equals(RoomStayReserved other){
		if(other == null)
			return false;

		if (this == other)
			return true;

		boolean this_present__numberOfUnits = this.isSetNumberOfUnits();
		boolean that_present__numberOfUnits = other.isSetNumberOfUnits();
		if (this_present__numberOfUnits || that_present__numberOfUnits)
		{
			if (!(this_present__numberOfUnits && that_present__numberOfUnits))
				return false;
			if (!this.numberOfUnits.equals(other.numberOfUnits))
				return false;
		}


		boolean this_present__ratePlanId = this.isSetRatePlanId();
		boolean that_present__ratePlanId = other.isSetRatePlanId();
		if (this_present__ratePlanId || that_present__ratePlanId)
		{
			if (!(this_present__ratePlanId && that_present__ratePlanId)) return false;
			if (!this.ratePlanId.equals(other.ratePlanId)) return false;
		}

		boolean this_present__hotelID = this.isSetHotelId();
		boolean that_present__hotelID = other.isSetHotelId();
		if (this_present__hotelID || that_present__hotelID)
		{
			if (!(this_present__hotelID && that_present__hotelID))
				return false;
			if (!this.hotelId.equals(other.hotelId))
				return false;
		}


		if (this.latitude != other.latitude)
			return false;

		if (this.longitude != other.longitude)
			return false;

		boolean this_present__hotelPhoneNumber = this.isSetHotelPhoneNumber();
		boolean that_present__hotelPhoneNumber = other.isSetHotelPhoneNumber();
		if (this_present__hotelPhoneNumber || that_present__hotelPhoneNumber)
		{
			if (!(this_present__hotelPhoneNumber && that_present__hotelPhoneNumber))
				return false;
			if (!this.hotelPhoneNumber.equals(other.hotelPhoneNumber))
				return false;
		}

		return true;
	}

	/**
	 * Copies each string that is set, leaving the others at their null default, and always copies
	 * both coordinates. A null argument throws NullPointerException.
	 */
	public RoomStayReserved(RoomStayReserved other)
	{
		if(other.isSetNumberOfUnits()) 		this.numberOfUnits = other.numberOfUnits;
		if(other.isSetRatePlanId()) 		this.ratePlanId = other.ratePlanId;
		if(other.isSetHotelId()) 			this.hotelId = other.hotelId;

		this.latitude = other.latitude;
		this.longitude = other.longitude;

		if(other.isSetHotelPhoneNumber()) 	this.hotelPhoneNumber = other.hotelPhoneNumber;
	}

	/**
	 * Returns the object to the no-argument constructor's state: every string unset and both
	 * coordinates 0.
	 */
	public void clear()
	{
		this.numberOfUnits = null;
		this.ratePlanId = null;
		this.hotelId = null;

		this.latitude = 0;
		this.longitude = 0;

		this.hotelPhoneNumber = null;
	}


	public RoomStayReserved deepCopy()
	{
		return new RoomStayReserved(this);
	}

	public String getNumberOfUnits()
	{
		return this.numberOfUnits;
	}

	public void setNumberOfUnits(String numberOfUnits)
	{
		this.numberOfUnits = numberOfUnits;
	}

	public void unsetNumberOfUnits()
	{
		this.numberOfUnits = null;
	}

	public boolean isSetNumberOfUnits()
	{
		return this.numberOfUnits != null;
	}

	/**
	 * Only false has an effect, clearing the field; true changes nothing because presence is read
	 * from the value itself.
	 */
	public void setNumberOfUnitsIsSet(boolean value)
	{
		if(!value)
			this.numberOfUnits = null;
	}

	public String getRatePlanId()
	{
		return this.ratePlanId;
	}

	public void setRatePlanId(String value)
	{
		this.ratePlanId = value;
	}

	public void unsetRatePlanId()
	{
		this.ratePlanId = null;
	}

	public boolean isSetRatePlanId()
	{
		return this.ratePlanId != null;
	}

	public void setRatePlanIdIsSet(boolean value)
	{
		if(!value)
			this.ratePlanId = null;
	}

	public String getHotelId()
	{
		return this.hotelId;
	}

	public void setHotelId(String value)
	{
		this.hotelId = value;
	}

	public boolean isSetHotelId()
	{
		return this.hotelId != null;
	}

	public void unsetHotelId()
	{
		this.hotelId = null;
	}

	public void setHotelIdIsSet(boolean value)
	{
		if(!value)
			this.hotelId = null;
	}

	public double getLatitude()
	{
		return this.latitude;
	}

	public double getLongitude()
	{
		return this.longitude;
	}


	public String getHotelPhoneNumber()
	{
		return this.hotelPhoneNumber;
	}

	public void setHotelPhoneNumber(String value)
	{
		this.hotelPhoneNumber = value;
	}

	public void unsetHotelPhoneNumber()
	{
		this.hotelPhoneNumber = null;
	}

	public boolean isSetHotelPhoneNumber()
	{
		return this.hotelPhoneNumber != null;
	}


	public void setLatitude(double value)
	{
		this.latitude =value;
	}

	public void setLongitude(double value)
	{
		this.longitude = value;
	}

	@Override
    public int hashCode()
	{
		// A constant is consistent with any equals, so stays that compare equal always share a
		// hash.
		return 0;
    }

	@Override
	public void internalize(DataInput in) throws IOException
	{

		// Must match externalize exactly: three nullable strings, two doubles, then one nullable
		// string. Reordering either side shifts every later value.
		this.numberOfUnits = DataStreams.readNullableString(in);
		this.ratePlanId = DataStreams.readNullableString(in);
		this.hotelId = DataStreams.readNullableString(in);

		this.latitude = in.readDouble();
		this.longitude = in.readDouble();

		this.hotelPhoneNumber = DataStreams.readNullableString(in);
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		DataStreams.writeNullableString(out, this.numberOfUnits);
		DataStreams.writeNullableString(out, this.ratePlanId);
		DataStreams.writeNullableString(out, this.hotelId);

		out.writeDouble(this.latitude);
		out.writeDouble(this.longitude);

		DataStreams.writeNullableString(out, this.hotelPhoneNumber);
	}



	@Override
	public String toString()
	{
	    StringBuilder sb = new StringBuilder();
	    sb.append("RoomStayReserved(");

	    // first is set to false before each check, so every field after numberOfUnits is preceded
	    // by ", ". Null strings print as the word null, and the coordinates print as plain
	    // numbers.
	    boolean first = true;

		sb.append("numberOfUnits:");
		if (this.numberOfUnits == null)
			sb.append("null");
		else
			sb.append(numberOfUnits);
		first = false;
		if (!first) sb.append(", ");
		sb.append("ratePlanId:");
		if (this.ratePlanId == null)
			sb.append("null");
		else
			sb.append(ratePlanId);
		first = false;
		if (!first) sb.append(", ");
		sb.append("hotelId:");
		if (this.hotelId == null)
			sb.append("null");
		else
			sb.append(hotelId);
		first = false;
		if (!first) sb.append(", ");
		sb.append("latitude:");
		sb.append(this.latitude);
		first = false;
		if (!first) sb.append(", ");
		sb.append("longitude:");
		sb.append(this.longitude);
		first = false;

		if (!first) sb.append(", ");
		sb.append("hotelPhoneNumber:");
		if (this.hotelPhoneNumber == null)	sb.append("null");
		else								sb.append(hotelPhoneNumber);
		sb.append(")");

		return sb.toString();
	}

}
