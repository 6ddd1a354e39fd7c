/*
 * Holds one city from a reverse-geocoding reply. The XML parser fills it through its setters, and
 * CurrentCityCache persists it through externalize and internalize. Every field is a nullable
 * object, so absent XML elements stay null and the stream records presence for each value.
 */
package com.welderel.geocoding;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.xml.parser.XmlEntity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ReverseGeoCodingCity implements XmlEntity, KeepPersistable {

    private String cityId;
    private String cityName;
    private String stateCode;
    private String countryCode;
    private String timeZone;
    /**
     * The numeric fields are Integer and Double rather than primitives, so a missing element
     * leaves null instead of zero, and the nullable stream helpers keep that distinction.
     */
    private Integer mobileSupport;
    private String weatherCode;
    private Double latitude;
    private Double longitude;
    private Integer timeOffset;
    private Integer destOffset;


    /**
     * Public no-argument constructor: the parser calls it directly, and readPersistable is given
     * only the class.
     */
    @Keep
    public ReverseGeoCodingCity() {
    }


    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, cityId);
        DataStreams.writeNullableString(out, cityName);
        DataStreams.writeNullableString(out, stateCode);
        DataStreams.writeNullableString(out, countryCode);
        DataStreams.writeNullableString(out, timeZone);
        DataStreams.writeNullableInt(out, mobileSupport);
        DataStreams.writeNullableString(out, weatherCode);
        DataStreams.writeNullableDouble(out, latitude);
        DataStreams.writeNullableDouble(out, longitude);
        DataStreams.writeNullableInt(out, timeOffset);
        DataStreams.writeNullableInt(out, destOffset);
    }

    public final String getCityId() {
        return cityId;
    }

    public final String getCityName() {
        return cityName;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public Integer getDestOffset() {
        return destOffset;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final Integer getMobileSupport() {
        return mobileSupport;
    }

    public final String getStateCode() {
        return stateCode;
    }

    public Integer getTimeOffset() {
        return timeOffset;
    }

    public final String getTimeZone() {
        return timeZone;
    }

    public final String getWeatherCode() {
        return weatherCode;
    }


    @Override
    public void internalize(DataInput in) throws IOException {
        cityId = DataStreams.readNullableString(in);
        cityName = DataStreams.readNullableString(in);
        stateCode = DataStreams.readNullableString(in);
        countryCode = DataStreams.readNullableString(in);
        timeZone = DataStreams.readNullableString(in);
        mobileSupport = DataStreams.readNullableInt(in);
        weatherCode = DataStreams.readNullableString(in);
        latitude = DataStreams.readNullableDouble(in);
        longitude = DataStreams.readNullableDouble(in);
        timeOffset = DataStreams.readNullableInt(in);
        destOffset = DataStreams.readNullableInt(in);
    }


    /**
     * ReverseGeoCodingCityParser finds these setters by name through ReflectiveSetter, so renaming
     * one breaks parsing of its element with no compile error.
     */
    public final void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDestOffset(Integer destOffset) {
        this.destOffset = destOffset;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setMobileSupport(Integer mobileSupport) {
        this.mobileSupport = mobileSupport;
    }

    public final void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setTimeOffset(Integer timeOffset) {
        this.timeOffset = timeOffset;
    }

    public final void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public final void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

}
