/*
 * Holds a place's descriptive fields (names, address parts, country and state codes, ids, time
 * zone) and its optional coordinates. It moves them between three forms: construction from a
 * CityRecord, JsonLocation or ReverseGeoCodingCity; the DataStreams binary form through
 * externalize and internalize; and the Android Parcel form through writeToParcel, the Parcel
 * constructor and CREATOR. Each serialized form writes the fields in one fixed order, and its
 * reader must read them back in exactly that order, so a field added to one side must be added at
 * the same position on the other. The query methods only read fields; they never change them.
 */
package com.galletix.schemas.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.galletix.schemas.CityRecord;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.xml.parser.XmlEntity;
import com.welderel.common.utils.StringUtils;
import com.welderel.geocoding.ReverseGeoCodingCity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Location implements Cloneable, XmlEntity, Persistable,Parcelable {

	/**
	 * Every field is a nullable reference and starts as null. Both serialized forms carry that
	 * null state explicitly rather than substituting defaults.
	 */
	protected String name;
	protected String street;
	protected String number;
	protected String city;
	protected String stateOrProvince;
	protected String countryCode;
	protected String countryName;
	protected String zipCode;

	protected Double longitude;
	protected Double latitude;
	protected String poiCode;
	protected String locationId;
	protected String nearestLocationId;
	protected Integer gmtOffset;
	protected Integer dstRule;
	protected String cityId;
	private Double cityCenterLon;
	private Double cityCenterLat;
	protected Long id;
	protected String mapIndicator;
    protected String timeZone;

    @Keep
	public Location() {
	}

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException("clone should be supported");
        }
    }

	/**
	 * A null record yields an all-null Location. name copies the city name and nearestLocationId
	 * copies locationId, so both pairs start out equal. Coordinates, street and offsets stay null.
	 */
	public Location(CityRecord cityRecord) {
		if (cityRecord != null) {
			city = cityRecord.m_aStringName;
			name = city;
			cityId = cityRecord.m_aStringWeatherStation;
			locationId = cityRecord.m_aStringCityId;
			nearestLocationId = locationId;
			countryCode = cityRecord.mCountryCode;
            countryName = cityRecord.mCountryName;
			stateOrProvince = cityRecord.mStateCode;
            timeZone = cityRecord.timeZone;
		}
	}

	/**
	 * Country and state are optional sub-objects, and each missing one leaves its fields null.
	 * When city is present, its wmId fills cityId, locationId and nearestLocationId alike. Unlike
	 * the other two converters, this one also copies longitude and latitude.
	 */
	public Location(JsonLocation departure) {
		if (departure != null) {
            name = departure.name;
            JsonLocation.City city = departure.city;
            if (city != null) {
                this.city = city.name;
                cityId = city.wmId;
                locationId = cityId;
                nearestLocationId = cityId;
            }
            JsonLocation.Country country = departure.country;
            if (country != null) {
                countryCode = country.code;
                countryName = country.name;
            }
            JsonLocation.State state = departure.state;
            if (state != null) {
                stateOrProvince = state.code;
            }
            timeZone = departure.timezone;
            longitude = departure.lon;
            latitude = departure.lat;
		}
	}

    /**
     * Copies no name, country name or coordinates. As a result, isValidAddress returns false for
     * the result until coordinates are set.
     */
    public Location(ReverseGeoCodingCity city) {
        if (city != null) {
            this.city = city.getCityName();
            cityId = city.getWeatherCode();
            locationId = city.getCityId();
            nearestLocationId = city.getCityId();
            countryCode = city.getCountryCode();
            stateOrProvince = city.getStateCode();
            timeZone = city.getTimeZone();
        }
    }

    @Override
	public int describeContents() {
		// 0 means the parcelled content holds no file descriptors.
		return 0;
	}

    @Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, name);
		DataStreams.writeNullableString(out, street);
		DataStreams.writeNullableString(out, number);
		DataStreams.writeNullableString(out, city);
		DataStreams.writeNullableString(out, stateOrProvince);
		DataStreams.writeNullableString(out, countryCode);
		DataStreams.writeNullableString(out, countryName);
		DataStreams.writeNullableString(out, zipCode);

		DataStreams.writeNullableDouble(out, longitude);
		DataStreams.writeNullableDouble(out, latitude);
		DataStreams.writeNullableString(out, poiCode);
		DataStreams.writeNullableString(out, locationId);
		DataStreams.writeNullableString(out, nearestLocationId);
		DataStreams.writeNullableInt(out, gmtOffset);
		DataStreams.writeNullableInt(out, dstRule);
		DataStreams.writeNullableString(out, cityId);
		DataStreams.writeNullableDouble(out, cityCenterLon);
		DataStreams.writeNullableDouble(out, cityCenterLat);
		DataStreams.writeNullableLong(out, id);
		DataStreams.writeNullableString(out, mapIndicator);
        DataStreams.writeNullableString(out, timeZone);
	}

	public String getAddress() {
		// Joins a non-blank name and a non-blank street, adding ", " only when both are present.
		// For example, name "Hotel" with street "Main St" gives "Hotel, Main St", a blank name
		// gives "Main St", and both blank give an empty string. number, city and zipCode are never
		// included.
		StringBuilder result = new StringBuilder();
		boolean hasName = StringUtils.isNotBlank(name);
		if (hasName) {
			result.append(name);
		}
		if (StringUtils.isNotBlank(street)) {
            if (hasName) {
				result.append(", ");
			}
			result.append(street);
		}
		return result.toString();
	}

	public String getCity() {
		return city;
	}

	public Double getCityCenterLat() {
		return this.cityCenterLat;
	}

	public Double getCityCenterLon() {
		return this.cityCenterLon;
	}

	public String getCityId() {
		return this.cityId;
	}

	public String getCountryCode() {
		return countryCode;
	}

    public String getCountryName() {
        return countryName;
    }

	public Integer getDSTRule() {
		return this.dstRule;
	}

	public Integer getGMTOffset() {
		return this.gmtOffset;
	}

	public Long getId() {
		return this.id;
	}

	public Double getLatitude() {
		return this.latitude;
	}

	public String getLocationId() {
		return this.locationId;
	}

	public Double getLongitude() {
		return this.longitude;
	}

	public String getMapIndicator() {
		return this.mapIndicator;
	}

	public String getName() {
		return this.name;
	}

	public String getNearestLocationId() {
		return this.nearestLocationId;
	}

	public String getNumber() {
		return this.number;
	}

	public String getPoiCode() {
		return this.poiCode;
	}

	public String getStateOrProvince() {
		return this.stateOrProvince;
	}

	public String getStreet() {
		return this.street;
	}

    public String getTimeZone() {
        return timeZone;
    }

    public String getZipCode() {
		return this.zipCode;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		name = DataStreams.readNullableString(in);
		street = DataStreams.readNullableString(in);
		number = DataStreams.readNullableString(in);
		city = DataStreams.readNullableString(in);
		stateOrProvince = DataStreams.readNullableString(in);
		countryCode = DataStreams.readNullableString(in);
		countryName = DataStreams.readNullableString(in);
		zipCode = DataStreams.readNullableString(in);

		longitude = DataStreams.readNullableDouble(in);
		latitude = DataStreams.readNullableDouble(in);
		poiCode = DataStreams.readNullableString(in);
		locationId = DataStreams.readNullableString(in);
		nearestLocationId = DataStreams.readNullableString(in);
		gmtOffset = DataStreams.readNullableInt(in);
		dstRule = DataStreams.readNullableInt(in);
		cityId = DataStreams.readNullableString(in);
		cityCenterLon = DataStreams.readNullableDouble(in);
		cityCenterLat = DataStreams.readNullableDouble(in);
		id = DataStreams.readNullableLongValue(in);
		mapIndicator = DataStreams.readNullableString(in);
        timeZone = DataStreams.readNullableString(in);
	}

	public boolean isInTripLocation() {
		// The literal comes first, so a null mapIndicator returns false instead of throwing. The
		// match ignores case, so "in_trip" also counts.
		return "IN_TRIP".equalsIgnoreCase(mapIndicator);
	}

	/**
	 * Uses equalsNullable for each pair: the first argument against city, the second against
	 * countryCode and the third against stateOrProvince. All three must match for a true result.
	 */
	public boolean isTheSameCity(String cityCode2Compare, String cityCode, String stateCode) {
		return com.utils.common.utils.StringUtils.equalsNullable(cityCode2Compare, city)
				&& com.utils.common.utils.StringUtils.equalsNullable(stateCode, stateOrProvince)
				&& com.utils.common.utils.StringUtils.equalsNullable(cityCode, countryCode);
	}

	/**
	 * The other location must have both coordinates, and they are compared with Double.equals,
	 * which is exact. For example, 48.1 against 48.10000001 is false, and 0.0 against -0.0 is also
	 * false. If this location lacks coordinates, the result is false for any other instance. The
	 * same instance always gives true.
	 */
	public boolean isTheSameCoordinate(Location otherLocation) {
		Double locationLongitude = longitude;
		Double locationLatitude = latitude;
		if (otherLocation == this) {
			return true;
		}
		if (otherLocation == null) {
			return false;
		}
		return null != otherLocation.getLatitude()
				&& null != otherLocation.getLongitude()
				&& otherLocation.getLatitude().equals(locationLatitude)
				&& otherLocation.getLongitude().equals(locationLongitude);
	}

	/**
	 * A point at exactly (0, 0) counts as invalid, but a single zero axis is fine, so (0, 12.5) is
	 * valid. The comparisons unbox the Doubles, which is why the null checks must come first.
	 */
	public boolean isValidAddress() {
		Double longitude = this.longitude;
		Double latitude = this.latitude;
		return (longitude != null) && (latitude != null)
				&& (longitude != 0 || latitude != 0);
	}

	/**
	 * Applies the same coordinate rule as isValidAddress and also requires a non-blank city. For
	 * example, coordinates (45.0, 7.6) with city "" give false.
	 */
	public boolean isValidAddressAndCity() {
		Double longitude = this.longitude;
		Double latitude = this.latitude;
		String city = this.city;
		return (longitude != null)
				&& (latitude != null)
				&& (longitude != 0 || latitude != 0)
				&& StringUtils.isNotBlank(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCenterLat(Double geocodedCityCenterLatitude) {
		this.cityCenterLat = geocodedCityCenterLatitude;
	}

	public void setCityCenterLon(Double geocodedCityCenterLongitude) {
		this.cityCenterLon = geocodedCityCenterLongitude;
	}

	public void setCityId(String weatherCode) {
		this.cityId = weatherCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

	public void setDSTRule(Integer dstRule) {
		this.dstRule = dstRule;
	}

	public void setGMTOffset(Integer gmtOffset) {
		this.gmtOffset = gmtOffset;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLatitude(Double poiLatitude) {
		this.latitude = poiLatitude;
	}

	public void setLocationId(String uniqueCityId) {
		this.locationId = uniqueCityId;
	}

	public void setLongitude(Double poiLongitude) {
		this.longitude = poiLongitude;
	}

	public void setMapIndicator(String mapLocation) {
		this.mapIndicator = mapLocation;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNearestLocationId(String nearestUniqueCityId) {
		this.nearestLocationId = nearestUniqueCityId;
	}

	public void setNumber(String poiNumber) {
		this.number = poiNumber;
	}

	public void setPoiCode(String poiCode) {
		this.poiCode = poiCode;
	}

	public void setStateOrProvince(String stateOrProvince) {
		this.stateOrProvince = stateOrProvince;
	}

	public void setStreet(String street) {
		this.street = street;
	}

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setZipCode(String poiZipCode) {
		this.zipCode = poiZipCode;
	}

	/**
	 * Parcelable requires this static field. createFromParcel rebuilds instances through the
	 * protected Parcel constructor.
	 */
	public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
		@Override
		public Location createFromParcel(Parcel in) {
			return new Location(in);
		}

		@Override
		public Location[] newArray(int size) {
			return new Location[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes. Each boxed number is preceded by a presence byte: 0
	 * means null and no value follows, any other byte means the value follows. Strings need no
	 * such flag because Parcel.readString returns null for a string written as null.
	 */
	protected Location(Parcel in) {
		name = in.readString();
		street = in.readString();
		number = in.readString();
		city = in.readString();
		stateOrProvince = in.readString();
		countryCode = in.readString();
        countryName = in.readString();
		zipCode = in.readString();
		if (in.readByte() == 0) {
			longitude = null;
		} else {
			longitude = in.readDouble();
		}
		if (in.readByte() == 0) {
			latitude = null;
		} else {
			latitude = in.readDouble();
		}
		poiCode = in.readString();
		locationId = in.readString();
		nearestLocationId = in.readString();
		if (in.readByte() == 0) {
			gmtOffset = null;
		} else {
			gmtOffset = in.readInt();
		}
		if (in.readByte() == 0) {
			dstRule = null;
		} else {
			dstRule = in.readInt();
		}
		cityId = in.readString();
		if (in.readByte() == 0) {
			cityCenterLon = null;
		} else {
			cityCenterLon = in.readDouble();
		}
		if (in.readByte() == 0) {
			cityCenterLat = null;
		} else {
			cityCenterLat = in.readDouble();
		}
		if (in.readByte() == 0) {
			id = null;
		} else {
			id = in.readLong();
		}
		mapIndicator = in.readString();
        timeZone = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(street);
		dest.writeString(number);
		dest.writeString(city);
		dest.writeString(stateOrProvince);
		dest.writeString(countryCode);
        dest.writeString(countryName);
		dest.writeString(zipCode);
		if (longitude == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(longitude);
		}
		if (latitude == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(latitude);
		}
		dest.writeString(poiCode);
		dest.writeString(locationId);
		dest.writeString(nearestLocationId);
		if (gmtOffset == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(gmtOffset);
		}
		if (dstRule == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(dstRule);
		}
		dest.writeString(cityId);
		if (cityCenterLon == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(cityCenterLon);
		}
		if (cityCenterLat == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(cityCenterLat);
		}
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(id);
		}
		dest.writeString(mapIndicator);
        dest.writeString(timeZone);
	}
}
