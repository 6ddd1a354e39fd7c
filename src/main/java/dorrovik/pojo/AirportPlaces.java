/*
 * Holds one airport or city-wide autocomplete entry, built by Gson, by setters, or from a flight
 * Location. An entry with allAirports set carries its individual airports in cityAirportsList, and
 * the controller marks those children with isChildAirport. The entry can be stored two ways: as a
 * Parcel (writeToParcel and the Parcel constructor) or as a data stream (externalize and
 * internalize). Each pair must read fields in the same order it writes them, and the two formats
 * use different orders.
 */
package dorrovik.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galletix.schemas.itinerary.Location;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class AirportPlaces implements JsonAdapter.AutoCompleteResultValidator, Persistable, LoadedInRuntime, Parcelable {

    private String code;
    private String country;
    private String countryCode;
    private String city;
    private String name;
    private String cityId;
    private String state;
    /**
     * True for a city-wide entry whose cityAirportsList holds that city's individual airports.
     */
    private boolean allAirports;
    /**
     * Set when an airport is listed right after its city entry, and kept in both stored formats.
     */
    private boolean isChildAirport = false;
    /**
     * Nested entries of this same type; both formats write and read them recursively.
     */
    private List<AirportPlaces> cityAirportsList;

    public static final Creator<AirportPlaces> CREATOR = new Creator<AirportPlaces>() {
        @Override
        public AirportPlaces createFromParcel(Parcel in) {
            return new AirportPlaces(in);
        }

        @Override
        public AirportPlaces[] newArray(int size) {
            return new AirportPlaces[size];
        }
    };

    public AirportPlaces() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: the allAirports byte first,
     * isChildAirport last. Moving any read shifts every field after it.
     */
    protected AirportPlaces(Parcel in) {
        allAirports = in.readByte() != 0;
        code = in.readString();
        country = in.readString();
        countryCode = in.readString();
        city = in.readString();
        name = in.readString();
        state = in.readString();
        // Each child is rebuilt through CREATOR, so nested cities are restored at any depth. A
        // list written as null comes back as null.
        cityAirportsList = in.createTypedArrayList(AirportPlaces.CREATOR);
        cityId = in.readString();
        isChildAirport = in.readByte() != 0;
    }

    /**
     * The code is set in every case. When location is null, every other field keeps its default
     * (null or false).
     */
    public static AirportPlaces createFromFlight(String airportPlaceCode, Location location) {
        AirportPlaces airportPlaces = new AirportPlaces();

        airportPlaces.code = airportPlaceCode;
        if (location != null) {
            airportPlaces.country = location.getCountryName();
            // If the location has no country name, the country code stands in: an empty name with
            // code "FR" gives country "FR" and countryCode "FR".
            if (TextUtils.isEmpty(airportPlaces.country)) {
                airportPlaces.country = location.getCountryCode();
            }
            airportPlaces.countryCode = location.getCountryCode();
            airportPlaces.city = location.getCity();
            airportPlaces.name = location.getName();
            airportPlaces.state = location.getStateOrProvince();
            airportPlaces.cityId = location.getCityId();
            airportPlaces.allAirports = false;
            airportPlaces.isChildAirport = false;
            airportPlaces.cityAirportsList = null;
        }

        return airportPlaces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Matches on airport code, ignoring case, so "jfk" equals "JFK". If either code is blank the
     * result is false, so two entries with blank codes never match.
     */
    public boolean equals(AirportPlaces airport) {
        if (StringUtils.isNotBlank(this.code) && StringUtils.isNotBlank(airport.code)) {
            return code.equalsIgnoreCase(airport.code);
        } else {
            return false;
        }
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, code);
        DataStreams.writeNullableString(out, country);
        DataStreams.writeNullableString(out, city);
        DataStreams.writeNullableString(out, name);
        DataStreams.writeNullableString(out, state);
        DataStreams.writeNullableString(out, cityId);
        DataStreams.writeBoolean(out, allAirports);
        DataStreams.writeBoolean(out, isChildAirport);
        DataStreams.writeExternalizableCollection(out, cityAirportsList);
        DataStreams.writeNullableString(out, countryCode);
    }

    public String getCity() {
        return city;
    }

    public List<AirportPlaces> getCityAirportsList() {
        return cityAirportsList;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        code = DataStreams.readNullableString(in);
        country = DataStreams.readNullableString(in);
        city = DataStreams.readNullableString(in);
        name = DataStreams.readNullableString(in);
        state = DataStreams.readNullableString(in);
        cityId = DataStreams.readNullableString(in);
        allAirports = DataStreams.readBoolean(in);
        isChildAirport = DataStreams.readBoolean(in);
        // Reads back the child collection that externalize wrote with
        // writeExternalizableCollection.
        cityAirportsList = DataStreams.readArrayList(AirportPlaces.class, in, 0);
        countryCode = DataStreams.readNullableString(in);
    }

    public boolean isAllAirports() {
        return allAirports;
    }

    public boolean isChildAirport() {
        return isChildAirport;
    }

    @Override
    public boolean isValidForParam(String paramValue) {
        return true;
    }

    public void setAllAirports(boolean allAirports) {
        this.allAirports = allAirports;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityAirportsList(List<AirportPlaces> cityAirportsList) {
        this.cityAirportsList = cityAirportsList;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIsChildAirport(boolean isChildAirport) {
        this.isChildAirport = isChildAirport;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: the allAirports byte, the strings, the
        // typed child list, cityId, and then the isChildAirport byte.
        dest.writeByte((byte) (allAirports ? 1 : 0));
        dest.writeString(code);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(city);
        dest.writeString(name);
        dest.writeString(state);
        // Each child is written through its own writeToParcel. A null list is written as null and
        // read back as null.
        dest.writeTypedList(cityAirportsList);
        dest.writeString(cityId);
        dest.writeByte((byte) (isChildAirport ? 1 : 0));
    }
}
