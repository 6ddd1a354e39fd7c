/*
 * Mutable set of availability-search inputs: a location given by coordinates or by city, state,
 * country, landmark or hotel id; check-in and check-out dates; guest and result counts; and cache
 * identifiers. It persists through externalize and internalize, which write and read every field
 * except none in one fixed order. equals and hashCode compare the same 18 fields and leave out
 * radius, locationType, topGuid, subGuid and areaUIDisplay. The copy constructor clones the two
 * Calendars and shares all other references.
 */
package com.utils.common.request;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.KeepPersistable;
import com.welderel.utils.Persistors;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

public class HotelAvailabilityRequestParams implements KeepPersistable {

    private String areaUIDisplay;
    /**
     * Boxed, so either may be null; the no-arg constructor sets both to 0.0, while the other
     * constructors store whatever they are given.
     */
    private Double longitude, latitude;
    /**
     * Not set by either long constructor, so it stays null there; it is persisted but ignored by
     * equals and hashCode.
     */
    private Integer radius;
    private String city;
    private String stateCode;
    private String countryCode;
    private String locationType;
    private Calendar checkIn;
    private Calendar checkOut;
    private int numOfGuests;
    private int numOfResults;
    private String cacheLocation;
    private String cacheKey;
    private String landmark;
    private boolean useLatLong;
    private boolean isUserCurrentLocation;
    private boolean isDealsOnly;
    private String hotelId;
    private String topGuid;
    private String subGuid;
    private String iata;
    private String radiusUnit;

    @Keep
    public HotelAvailabilityRequestParams() {
        numOfResults = 50;
        useLatLong = false;
        isUserCurrentLocation = false;
        // The chained assignment boxes one 0.0 into both latitude and longitude.
        longitude = latitude = 0d;
    }

    /**
     * Sets every field except radius, which stays null until setRadius or the copy constructor
     * assigns it.
     */
    public HotelAvailabilityRequestParams(Double longitude, Double latitude, String city, String stateCode, String countryCode, String locationType, Calendar checkIn, Calendar checkOut, int numOfGuests,
            int numOfResults, String cacheLocation, String cacheKey, String landmark, boolean useLatLong, boolean isUserCurrentLocation, boolean isDealsOnly, String hotelId, String topGuid, String subGuid,
            String areaUIDisplay, String iata, String radiusUnit) {
        super();
        this.areaUIDisplay = areaUIDisplay;
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.stateCode = stateCode;
        this.countryCode = countryCode;
        this.locationType = locationType;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.numOfGuests = numOfGuests;
        this.numOfResults = numOfResults;
        this.cacheLocation = cacheLocation;
        this.cacheKey = cacheKey;
        this.landmark = landmark;
        this.useLatLong = useLatLong;
        this.isUserCurrentLocation = isUserCurrentLocation;
        this.isDealsOnly = isDealsOnly;
        this.hotelId = hotelId;
        this.topGuid = topGuid;
        this.subGuid = subGuid;
        this.iata = iata;
        this.radiusUnit = radiusUnit;
    }

    /**
     * Same as the longer constructor but without the guid and display arguments, so topGuid,
     * subGuid, areaUIDisplay and radius all stay null.
     */
    public HotelAvailabilityRequestParams(Double longitude, Double latitude, String city, String stateCode, String countryCode, String locationType, Calendar checkIn, Calendar checkOut, int numOfGuests,
            int numOfResults, String cacheLocation, String cacheKey, String landmark, boolean useLatLong, boolean isUserCurrentLocation, boolean isDealsOnly, String hotelId, String iata,
            String radiusUnit) {
        super();
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.stateCode = stateCode;
        this.countryCode = countryCode;
        this.locationType = locationType;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.numOfGuests = numOfGuests;
        this.numOfResults = numOfResults;
        this.cacheLocation = cacheLocation;
        this.cacheKey = cacheKey;
        this.landmark = landmark;
        this.useLatLong = useLatLong;
        this.isUserCurrentLocation = isUserCurrentLocation;
        this.isDealsOnly = isDealsOnly;
        this.hotelId = hotelId;
        this.iata = iata;
        this.radiusUnit = radiusUnit;
    }

    /**
     * Both check-in and check-out must be non-null here, since each is cloned; cloning keeps later
     * date edits on the copy from changing the source. Strings and Doubles are shared as
     * references.
     */
    public HotelAvailabilityRequestParams(HotelAvailabilityRequestParams params) {
        this(params.getLongitude(), params.getLatitude(), params.getCity(), params.getStateCode(), params.getCountryCode(), params.getLocationType(), (Calendar) params.getCheckIn().clone(), (Calendar) params
                .getCheckOut().clone(), params.getNumOfGuests(), params.getNumOfResults(), params.getCacheLocation(), params.getCacheKey(), params.getLandmark(), params.isUseLatLong(), params
                .isUserCurrentLocation(), params.isDealsOnly(), params.gethotelId(), params.getTopGuid(), params.getSubGuid(), params.getAreaUIDisplay(), params.getIata(), params.getRadiusUnit());
        // Radius has no parameter in the delegated constructor, so it is copied separately after
        // the call.
        this.radius = params.getRadius();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals an instance
        // of this class, even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        HotelAvailabilityRequestParams other = (HotelAvailabilityRequestParams) obj;
        if (cacheKey == null) {
            if (other.cacheKey != null) {
                return false;
            }
        } else if (!cacheKey.equals(other.cacheKey)) {
            return false;
        }
        if (cacheLocation == null) {
            if (other.cacheLocation != null) {
                return false;
            }
        } else if (!cacheLocation.equals(other.cacheLocation)) {
            return false;
        }
        if (checkIn == null) {
            if (other.checkIn != null) {
                return false;
            }
        } else if (!checkIn.equals(other.checkIn)) {
            return false;
        }
        if (checkOut == null) {
            if (other.checkOut != null) {
                return false;
            }
        } else if (!checkOut.equals(other.checkOut)) {
            return false;
        }
        if (city == null) {
            if (other.city != null) {
                return false;
            }
        } else if (!city.equals(other.city)) {
            return false;
        }
        if (countryCode == null) {
            if (other.countryCode != null) {
                return false;
            }
        } else if (!countryCode.equals(other.countryCode)) {
            return false;
        }
        if (hotelId == null) {
            if (other.hotelId != null) {
                return false;
            }
        } else if (!hotelId.equals(other.hotelId)) {
            return false;
        }
        if (isDealsOnly != other.isDealsOnly) {
            return false;
        }
        if (this.isUserCurrentLocation != other.isUserCurrentLocation) {
            return false;
        }
        if (landmark == null) {
            if (other.landmark != null) {
                return false;
            }
        } else if (!landmark.equals(other.landmark)) {
            return false;
        }
        // Bit-pattern comparison treats NaN as equal to NaN but 0.0 as unequal to -0.0; both sides
        // are unboxed here.
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) {
            return false;
        }
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) {
            return false;
        }
        if (numOfGuests != other.numOfGuests) {
            return false;
        }
        if (numOfResults != other.numOfResults) {
            return false;
        }
        if (!StringUtils.equalsNullable(iata, other.iata)) {
            return false;
        }
        if (!StringUtils.equalsNullable(stateCode, other.stateCode)) {
            return false;
        }
        if (useLatLong != other.useLatLong) {
            return false;
        }
        if (!StringUtils.equalsNullable(radiusUnit, other.radiusUnit)) {
            return false;
        }

        return true;
    }

    /**
     * Hashes exactly the fields equals compares, so equal instances hash equally. Mutating any of
     * these fields, or a stored Calendar, while the instance is a hash key changes its bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cacheKey, cacheLocation, checkIn, checkOut, city, countryCode, hotelId, isDealsOnly, isUserCurrentLocation, landmark, latitude,
                longitude, numOfGuests, numOfResults, iata, stateCode, useLatLong, radiusUnit);
    }

    /**
     * The write order here must match internalize field for field; inserting, removing or
     * reordering a field shifts every later read, and data persisted under the old layout would be
     * misread.
     */
    @Override
    public void externalize(DataOutput dos) throws IOException {
        DataStreams.writeNullableDouble(dos, longitude);
        DataStreams.writeNullableDouble(dos, latitude);
        // Radius is persisted even though equals ignores it, so two equal instances can still
        // write different bytes.
        DataStreams.writeNullableInt(dos, radius);
        DataStreams.writeNullableString(dos, city);
        DataStreams.writeNullableString(dos, stateCode);
        DataStreams.writeNullableString(dos, countryCode);
        DataStreams.writeNullableString(dos, locationType);

        Persistors.CalendarSerializer.writeCalendar(dos, checkIn);
        Persistors.CalendarSerializer.writeCalendar(dos, checkOut);

        // Written as plain ints with no null marker, unlike the boxed fields above.
        dos.writeInt(numOfGuests);
        dos.writeInt(numOfResults);
        DataStreams.writeNullableString(dos, cacheLocation);
        DataStreams.writeNullableString(dos, cacheKey);
        DataStreams.writeNullableString(dos, landmark);

        // The three flags are written as single booleans in this order: useLatLong,
        // isUserCurrentLocation, isDealsOnly.
        dos.writeBoolean(useLatLong);
        dos.writeBoolean(isUserCurrentLocation);
        dos.writeBoolean(isDealsOnly);

        DataStreams.writeNullableString(dos, hotelId);

        // topGuid, subGuid and areaUIDisplay are persisted even though equals ignores them.
        DataStreams.writeNullableString(dos, topGuid);
        DataStreams.writeNullableString(dos, subGuid);
        DataStreams.writeNullableString(dos, areaUIDisplay);

        DataStreams.writeNullableString(dos, iata);
        DataStreams.writeNullableString(dos, radiusUnit);

    }

    public String getAreaUIDisplay() {
        return areaUIDisplay;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getCacheLocation() {
        return cacheLocation;
    }

    public Calendar getCheckIn() {
        return checkIn;
    }

    public Calendar getCheckOut() {
        return checkOut;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIata() {
        return iata;
    }

    public String getLandmark() {
        return landmark;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocationType() {
        return locationType;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getNumOfGuests() {
        return numOfGuests;
    }

    public int getNumOfResults() {
        return numOfResults;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getRadiusUnit() {
        return radiusUnit;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getSubGuid() {
        return subGuid;
    }

    public String getTopGuid() {
        return topGuid;
    }

    public String gethotelId() {
        return hotelId;
    }

    /**
     * Reads in the same order externalize writes and assigns every persisted field, so values set
     * by the constructor, such as the default result count of 50, are replaced.
     */
    @Override
    public void internalize(DataInput dis) throws IOException {
        longitude = DataStreams.readNullableDouble(dis);
        latitude = DataStreams.readNullableDouble(dis);
        radius = DataStreams.readNullableInt(dis);
        city = DataStreams.readNullableString(dis);
        stateCode = DataStreams.readNullableString(dis);
        countryCode = DataStreams.readNullableString(dis);
        locationType = DataStreams.readNullableString(dis);

        checkIn = Persistors.CalendarSerializer.readCalendar(dis);
        checkOut = Persistors.CalendarSerializer.readCalendar(dis);

        numOfGuests = dis.readInt();
        numOfResults = dis.readInt();
        cacheLocation = DataStreams.readNullableString(dis);
        cacheKey = DataStreams.readNullableString(dis);
        landmark = DataStreams.readNullableString(dis);
        // The three flags are read back in the order written: useLatLong, isUserCurrentLocation,
        // isDealsOnly.
        useLatLong = dis.readBoolean();
        isUserCurrentLocation = dis.readBoolean();
        isDealsOnly = dis.readBoolean();
        hotelId = DataStreams.readNullableString(dis);
        topGuid = DataStreams.readNullableString(dis);
        subGuid = DataStreams.readNullableString(dis);
        areaUIDisplay = DataStreams.readNullableString(dis);

        iata = DataStreams.readNullableString(dis);
        radiusUnit = DataStreams.readNullableString(dis);
    }

    public boolean isDealsOnly() {
        return isDealsOnly;
    }

    public boolean isUseLatLong() {
        return useLatLong;
    }

    public boolean isUserCurrentLocation() {
        return isUserCurrentLocation;
    }

    public void setAreaUIDisplay(String areaUIDisplay) {
        this.areaUIDisplay = areaUIDisplay;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCacheLocation(String cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    /**
     * Stores the caller's Calendar itself, not a copy, so later changes to that Calendar alter
     * this object and its hashCode.
     */
    public void setCheckIn(Calendar checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * Also stores the reference without copying, just as setCheckIn does.
     */
    public void setCheckOut(Calendar checkOut) {
        this.checkOut = checkOut;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDealsOnly(boolean isDealsOnly) {
        this.isDealsOnly = isDealsOnly;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public void setIsUserCurrentLocation(boolean isUserCurrentLocation) {
        this.isUserCurrentLocation = isUserCurrentLocation;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setNumOfGuests(int numOfGuests) {
        this.numOfGuests = numOfGuests;
    }

    public void setNumOfResults(int numOfResults) {
        this.numOfResults = numOfResults;
    }

    /**
     * The only setter for radius besides the copy constructor; the value does not affect equals or
     * hashCode.
     */
    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setRadiusUnit(String radiusUnit) {
        this.radiusUnit = radiusUnit;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setSubGuid(String subGuid) {
        this.subGuid = subGuid;
    }

    public void setTopGuid(String topGuid) {
        this.topGuid = topGuid;
    }

    public void setUseLatLong(boolean useLatLong) {
        this.useLatLong = useLatLong;
    }

    public void sethotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * isUserCurrentLocation is printed under the label isExactLocation, and radius, topGuid,
     * subGuid and areaUIDisplay are not printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HotelAvailabilityRequestParams [longitude=");
        builder.append(longitude);
        builder.append(", latitude=");
        builder.append(latitude);
        builder.append(", city=");
        builder.append(city);
        builder.append(", stateCode=");
        builder.append(stateCode);
        builder.append(", countryCode=");
        builder.append(countryCode);
        builder.append(", locationType=");
        builder.append(locationType);
        builder.append(", checkIn=");
        builder.append(checkIn);
        builder.append(", checkOut=");
        builder.append(checkOut);
        builder.append(", numOfGuests=");
        builder.append(numOfGuests);
        builder.append(", numOfResults=");
        builder.append(numOfResults);
        builder.append(", cacheLocation=");
        builder.append(cacheLocation);
        builder.append(", cacheKey=");
        builder.append(cacheKey);
        builder.append(", landmark=");
        builder.append(landmark);
        builder.append(", useLatLong=");
        builder.append(useLatLong);
        builder.append(", isExactLocation=");
        builder.append(isUserCurrentLocation);
        builder.append(", isDealsOnly=");
        builder.append(isDealsOnly);
        builder.append(", hotelId=");
        builder.append(hotelId);

        builder.append("iata=");
        builder.append(iata);

        builder.append("radiusUnit=");
        builder.append(radiusUnit);

        builder.append("]");
        return builder.toString();
    }
}
