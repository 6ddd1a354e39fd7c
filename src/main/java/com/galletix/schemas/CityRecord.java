/*
 * Holds one city's name, ids, country and state, coordinates, UTC offset and daylight-saving rule,
 * and builds it from several sources: a Location, a comma-separated line via parseString, a binary
 * stream via internalize, or a UTF stream via resolve. The binary format is positional, so
 * externalize and internalize must list the same fields in the same order with the same types.
 * internalize and resolve also rebuild the cached display text in mUiRepresentation, which
 * externalize never writes. toString and isValidForParam both rely on getUiFormatName for display
 * and prefix matching.
 */
package com.galletix.schemas;

import com.galletix.schemas.itinerary.Location;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;
import java.util.StringTokenizer;

public class CityRecord implements Persistable, JsonAdapter.AutoCompleteResultValidator
{
	public byte m_iHasDst;

	public byte m_iStartDayOf;
	public byte m_iStartDay;
	public byte m_iStartMonth;

	public byte m_iEndDayOf;
	public byte m_iEndDay;
	public byte m_iEndMonth;

	public byte m_iDaylightBias;

	public short m_iLatitudeDegree;
	public short m_iLongtitudeDegree;
	public short m_iOffsetInQtrHour;

	public String m_aStringName;
	public String m_aStringWeatherStation;
	public String m_aStringCityId;
	public String mCountryCode;
	public String mCountryName;
	public String mStateCode;
	public String mLatitudeDegree;
	public String mLongtitudeDegree;
	public String timeZone;

	/**
	 * Rebuilt only by internalize and resolve; the constructors and parseString leave it null.
	 */
	public transient String mUiRepresentation;

	private static Map<String, CityRecord> cities;

	public CityRecord()
	{
		// this is empty!
	}

	// Create city record from location object
    public CityRecord (Location loc) {
        // A null location yields a record whose fields all keep their defaults.
        if ( loc != null ) {
            m_aStringName 			= loc.getCity ();
            // The location's city id goes into the weather-station field, and its location id goes
            // into m_aStringCityId.
            m_aStringWeatherStation = loc.getCityId ();
            m_aStringCityId			= loc.getLocationId();
            mCountryCode 			= loc.getCountryCode ();
            mStateCode 				= loc.getStateOrProvince ();
            timeZone = loc.getTimeZone();
        }
    }

    /**
     * Null parts become empty, and the state is added only when it is not blank. For example, name
     * Paris with no state and country name France gives "Paris, France", while a null country name
     * leaves a trailing ", ".
     */
    private String buildUiRepresentation ()
	{
		return StringUtils.nullToEmpty( m_aStringName ) +
			    (StringUtils.isNotBlank( mStateCode ) ? " " + mStateCode : "") +
			    ", " + StringUtils.nullToEmpty( mCountryName );
	}

	/**
	 * Reads tokens by fixed position. StringTokenizer skips empty fields, so an empty field shifts
	 * every later value. Too few tokens throws NoSuchElementException, and a non-numeric token
	 * throws NumberFormatException.
	 */
	public static CityRecord parseString( String aStr )
	{
		CityRecord aCityRecord = new CityRecord();

		StringTokenizer aStringTokenizer;
		aStringTokenizer = new StringTokenizer( aStr, "," );

		aCityRecord.m_aStringName = aStringTokenizer.nextToken();
		// The offset is parsed as a byte, so text outside -128..127 throws even though the field
		// is a short.
		aCityRecord.m_iOffsetInQtrHour = Byte.parseByte( aStringTokenizer.nextToken() );
		aCityRecord.m_iHasDst = Byte.parseByte( aStringTokenizer.nextToken() );
		aCityRecord.m_iStartDayOf = Byte.parseByte( aStringTokenizer.nextToken() );
		// Start and end days are stored one higher than in the text; for example, token 0 becomes
		// 1.
		aCityRecord.m_iStartDay = ( byte ) ( Byte.parseByte( aStringTokenizer.nextToken() ) + 1 );
		aCityRecord.m_iStartMonth = Byte.parseByte( aStringTokenizer.nextToken() );

		aCityRecord.m_iEndDayOf = Byte.parseByte( aStringTokenizer.nextToken() );
		aCityRecord.m_iEndDay = ( byte ) ( Byte.parseByte( aStringTokenizer.nextToken() ) + 1 );
		aCityRecord.m_iEndMonth = Byte.parseByte( aStringTokenizer.nextToken() );

		aCityRecord.m_iDaylightBias = Byte.parseByte ( aStringTokenizer.nextToken() );
		aCityRecord.m_iLatitudeDegree = Short.parseShort ( aStringTokenizer.nextToken() );
		aCityRecord.m_iLongtitudeDegree = Short.parseShort ( aStringTokenizer.nextToken() );

		// skip two unused tokens
		aStringTokenizer.nextToken();
		aStringTokenizer.nextToken();

		aCityRecord.m_aStringWeatherStation = aStringTokenizer.nextToken();
		aCityRecord.m_aStringCityId = aStringTokenizer.nextToken();

		// Only the country code is taken from the line; country name, state, time zone and the
		// string coordinates stay null.
		aCityRecord.mCountryCode = aStringTokenizer.nextToken();

		return aCityRecord;
	}

	@Override
	public String toString()
	{
		return getUiFormatName();
	}

	/**
	 * Unlike buildUiRepresentation, this uses the country code and does not map nulls, so a null
	 * name prints as "null". For example, Austin, TX, US gives "Austin TX, US".
	 */
	public String getUiFormatName() {
		String mStateName = mStateCode;
		if (StringUtils.isEmpty(mStateName)) {
			return m_aStringName + ", " + mCountryCode;
		} else {
			return m_aStringName + " " + mStateName + ", " + mCountryCode;
		}
	}

	@Override
    public void externalize( DataOutput out ) throws IOException {
		// The offset is written as a short here, and internalize must read every field back in
		// exactly this order and width.
		DataStreams.writeNullableString (out, m_aStringName);
        out.writeShort( m_iOffsetInQtrHour );

        out.writeByte( m_iHasDst );

        out.writeByte( m_iStartDayOf );
        out.writeByte( m_iStartDay );
        out.writeByte( m_iStartMonth );

        out.writeByte( m_iEndDayOf );
        out.writeByte( m_iEndDay );
        out.writeByte( m_iEndMonth );

        out.writeByte( m_iDaylightBias );

        out.writeShort( m_iLatitudeDegree );
        out.writeShort( m_iLongtitudeDegree );

		DataStreams.writeNullableString (out, m_aStringWeatherStation);
		DataStreams.writeNullableString (out, m_aStringCityId);
		DataStreams.writeNullableString (out, mCountryCode);
		DataStreams.writeNullableString (out, mCountryName);
		DataStreams.writeNullableString (out, mStateCode);
		DataStreams.writeNullableString (out, mLatitudeDegree);
		DataStreams.writeNullableString (out, mLongtitudeDegree);
		DataStreams.writeNullableString (out, timeZone);


	}

    @Override
    public void internalize( DataInput in ) throws IOException {
    	m_aStringName = DataStreams.readNullableString (in);
        m_iOffsetInQtrHour = in.readShort();

        m_iHasDst = in.readByte();

        m_iStartDayOf = in.readByte();
        m_iStartDay = in.readByte();
        m_iStartMonth = in.readByte();

        m_iEndDayOf = in.readByte();
        m_iEndDay = in.readByte();
        m_iEndMonth = in.readByte();

        m_iDaylightBias = in.readByte();

        m_iLatitudeDegree = in.readShort();
        m_iLongtitudeDegree = in.readShort();

		m_aStringWeatherStation = DataStreams.readNullableString (in);
		m_aStringCityId = DataStreams.readNullableString (in);
		mCountryCode = DataStreams.readNullableString (in);
		mCountryName = DataStreams.readNullableString (in);
		mStateCode = DataStreams.readNullableString (in);	
		mLatitudeDegree = DataStreams.readNullableString (in);	
		mLongtitudeDegree = DataStreams.readNullableString (in);
		timeZone = DataStreams.readNullableString (in);

		mUiRepresentation = buildUiRepresentation();
    }

	@Override
	public boolean isValidForParam(String prefix) {
		// Only the record's text is lower-cased, so the prefix "par" matches "Paris, FR" but "Par"
		// does not.
		return this.toString().toLowerCase().startsWith(prefix);
	}

	/**
	 * Reads nine modified-UTF-8 strings in an order that differs from internalize; readUTF never
	 * yields null, and a truncated stream throws EOFException. The numeric offset, DST and degree
	 * fields are left untouched.
	 */
	public void resolve(DataInputStream dis) throws IOException {
		m_aStringCityId = dis.readUTF();
		m_aStringName = dis.readUTF();
		mStateCode = dis.readUTF();
		mCountryCode = dis.readUTF();
		mCountryName = dis.readUTF();
		mLatitudeDegree = dis.readUTF();
		mLongtitudeDegree = dis.readUTF();
		m_aStringWeatherStation = dis.readUTF();
		timeZone = dis.readUTF();

		mUiRepresentation = buildUiRepresentation();
	}
}
