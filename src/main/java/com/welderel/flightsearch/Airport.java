/*
 * Models one airport, or an "all airports" grouping, and keeps a display string, uiRepresentation,
 * that toString and equals both use. The display string is built by buildUiRepresentation from
 * city, state, country, code and name, either in the field constructor or after resolve reads a
 * binary record. The same seven fields are carried by two parallel formats, Parcel and
 * KeepPersistable streams, each in a fixed order. The airport also acts as an autocomplete result,
 * matched by prefix, and can be converted into an AirportPlaces.
 */
package com.welderel.flightsearch;

import dorrovik.pojo.AirportPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.galletix.schemas.itinerary.Location;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class Airport implements KeepPersistable, JsonAdapter.AutoCompleteResultValidator, Parcelable {
    /**
     * Bit masks tested against the flags byte that starts a record read by resolve.
     */
    private static final int IS_ALL_AIRPORTS_BIT = 1;
    private static final int IS_LOCALIZED_BIT = 2;
    public static final Creator<Airport> CREATOR = new Creator<Airport>() {
        @Override
        public Airport createFromParcel(Parcel in) {
            return new Airport(in);
        }

        @Override
        public Airport[] newArray(int size) {
            return new Airport[size];
        }
    };
    private String airportCode;
    private String airportName;
    private String countryCode;
    private String cityName;
    private String state;
    private String uiRepresentation;
    /**
     * Tri-state: null means the record did not say, and isAllAirport then falls back to inspecting
     * the name.
     */
    private Boolean isAllAirports;

    protected Airport(Parcel in) {
        airportCode = in.readString();
        airportName = in.readString();
        countryCode = in.readString();
        cityName = in.readString();
        state = in.readString();
        uiRepresentation = in.readString();
        byte isAllAirportsVal = in.readByte();
        // Decodes the byte that writeToParcel writes: 0 becomes null, 1 becomes true, and any
        // other value (2 for false) becomes false.
        isAllAirports = (isAllAirportsVal == 0) ? null : (isAllAirportsVal == 1);
    }

    @Keep
    public Airport() {
    }

    /**
     * Builds the display string at once, so toString and equals are meaningful right after
     * construction.
     */
    public Airport(String number, String name,String cityName, String stateOrProvince, String countryCode) {
        airportCode = number;
        airportName = name;
        this.cityName = cityName;
        state = stateOrProvince;
        this.countryCode = countryCode;
        buildUiRepresentation();
    }

    /**
     * Example: city "Paris", state null, country "FR", code "CDG", name "Charles de Gaulle" gives
     * "Paris, FR - (CDG) Charles de Gaulle". With every field null, the result is just " - ".
     */
    private void buildUiRepresentation() {
        StringBuffer cityBuffer = new StringBuffer(ItineraryCityUtils.nullToEmpty(cityName));
        if (ItineraryCityUtils.notBlank(state)) {
            cityBuffer.append(" ");
            cityBuffer.append(state);
        }
        if (ItineraryCityUtils.notBlank(countryCode)) {
            cityBuffer.append(", ");
            cityBuffer.append(countryCode);
        }
        // The separator is always appended, even when the city, state and country parts are all
        // empty.
        cityBuffer.append(" - ");
        if (ItineraryCityUtils.notBlank(airportCode)) {
            cityBuffer.append("(");
            cityBuffer.append(ItineraryCityUtils.nullToEmpty(airportCode));
            cityBuffer.append(")").append(" ");
        }
        cityBuffer.append(ItineraryCityUtils.nullToEmpty(airportName));
        uiRepresentation = cityBuffer.toString();
    }

    /**
     * Takes the code separately because the airport code is passed in alongside the Location
     * rather than read from it.
     */
    public static Airport createFromFlight(String airportCode, Location location) {
        return new Airport(airportCode,location.getName(),location.getCity(),location.getStateOrProvince(),location.getCountryCode());
    }

    public AirportPlaces convertToAirPortPlaces(){
        AirportPlaces airportPlaces = new AirportPlaces();
        airportPlaces.setCode(airportCode);
        airportPlaces.setCountry(countryCode);
        airportPlaces.setCity(cityName);
        // The place receives the built display string, not the bare airport name, and is always
        // marked as not a child airport with no city airport list.
        airportPlaces.setName(uiRepresentation);
        airportPlaces.setState(state);
        airportPlaces.setAllAirports(isAllAirports);
        airportPlaces.setIsChildAirport(false);
        airportPlaces.setCityAirportsList(null);
        return airportPlaces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two airports are equal when their display strings match, even if other fields such as
        // state or the all-airports flag differ.
        return toString().equals(o.toString());
    }

    @Override
    public void externalize(DataOutput os) throws IOException {
        DataStreams.writeNullableString(os, airportCode);
        DataStreams.writeNullableString(os, airportName);
        DataStreams.writeNullableString(os, countryCode);
        DataStreams.writeNullableString(os, cityName);
        DataStreams.writeNullableString(os, state);
        DataStreams.writeNullableString(os, uiRepresentation);
        // Fields are written in the same order that internalize reads them, with the Boolean kept
        // nullable.
        DataStreams.writeNullableBoolean(os, isAllAirports);
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return airportCode;
    }

    public String getCountryCode() { return countryCode; }

    public String getName() {
        return airportName;
    }

    public String getUiRepresentation() {
        return uiRepresentation;
    }

    @Override
    public void internalize(DataInput is) throws IOException {
        airportCode = DataStreams.readNullableString(is);
        airportName = DataStreams.readNullableString(is);
        countryCode = DataStreams.readNullableString(is);
        cityName = DataStreams.readNullableString(is);
        state = DataStreams.readNullableString(is);
        uiRepresentation = DataStreams.readNullableString(is);
        isAllAirports = DataStreams.readNullableBoolean(is);
    }

    public boolean isAllAirport() {
        if (isAllAirports == null) {
            // Fallback used only when the flag was never set: a case-insensitive search for "all
            // airports" in the name, so a null name gives false.
            return airportName != null && com.utils.common.utils.StringUtils.toLowerCaseLocale(airportName).indexOf("all airports") >= 0;
        }
        else {
            return isAllAirports;
        }
    }

    @Override
    public boolean isValidForParam(String requestParam) {
        // The fields are lower-cased but requestParam is not, so only a lower-case parameter can
        // match. Code, city and name are tried in that order, and the first prefix match wins.
        if (airportCode != null && com.utils.common.utils.StringUtils.toLowerCaseLocale(airportCode).startsWith(requestParam))
            return true;
        else if (cityName != null && com.utils.common.utils.StringUtils.toLowerCaseLocale(cityName).startsWith(requestParam))
            return true;
        else if (airportName != null && com.utils.common.utils.StringUtils.toLowerCaseLocale(airportName).startsWith(requestParam))
            return true;
        return false;
    }

    public void resolve(DataInputStream dis, String localizedName) throws IOException {
        // Record layout: a flags byte, then modified-UTF strings for country, code, city, name and
        // state, in that order.
        byte httpFlags = dis.readByte();
        boolean isAllAirports = (httpFlags & IS_ALL_AIRPORTS_BIT) == IS_ALL_AIRPORTS_BIT;
        countryCode = dis.readUTF();
        airportCode = dis.readUTF();
        cityName = dis.readUTF();
        this.isAllAirports = isAllAirports ? Boolean.TRUE : Boolean.FALSE;
        String newAirportName = dis.readUTF();
        // The streamed name is kept only when it is already localized and not blank
        if (isAllAirports && localizedName != null && ((httpFlags & IS_LOCALIZED_BIT) != IS_LOCALIZED_BIT || StringUtils.isBlank(newAirportName))) {
            newAirportName = localizedName;
        }
        airportName = newAirportName;
        state = dis.readUTF();

        // Rebuilt here because every field it reads has just been replaced.
        buildUiRepresentation();
    }

    public void setCode(String code) {
        // Does not rebuild uiRepresentation, so toString and equals keep the old text.
        this.airportCode = code;
    }

    public void setName(String name) {
        this.airportName = name;
    }

    @Override
    public String toString() {
        return ItineraryCityUtils.nullToEmpty(uiRepresentation);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airportCode);
        dest.writeString(airportName);
        dest.writeString(countryCode);
        dest.writeString(cityName);
        dest.writeString(state);
        dest.writeString(uiRepresentation);
        // Encodes the tri-state flag as 0 for null, 1 for true and 2 for false, matching the
        // Parcel constructor.
        dest.writeByte((byte) ((isAllAirports == null) ? 0 : (isAllAirports ? 1 : 2)));
    }
}
