/*
 * Models a place with an optional postal address, a two-number point, an id, a type, a name and a
 * time zone. It can be read from JSON through Gson field names and from binary streams through
 * DataStreams. Static getters pull the city, country, country code, state or street text out of a
 * location, returning an empty string when the location or a needed nested object is null. The
 * point is stored as longitude, then latitude. getLongitude and getLatitude return 0 unless the
 * point has exactly two entries, and serialization goes through them.
 */
package com.welderel.tripsapi.scheme;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class TripsApiLocation implements KeepPersistable {
    public Address address;
    public double[] point;
    /**
     * Gson maps the JSON key "id" to this field, and the next annotation maps "type" to
     * locationType.
     */
    @SerializedName("id")
    public String locId;
    @SerializedName("type")
    public String locationType;
    public String name;
    public String timeZone;

    @Keep
    public TripsApiLocation() {
    }

    public static String getCity(TripsApiLocation loc) {
        String city = "";
        if (loc != null && loc.address != null && loc.address.city != null) {
            // Returns the name as stored, which may itself be null; the empty string covers only a
            // missing location, address or city.
            city = loc.address.city.name;
        }
        return city;
    }

    public static String getCountry(TripsApiLocation loc) {
        String country = "";
        if (loc != null && loc.address != null && loc.address.country != null) {
            country = loc.address.country.name;
        }
        return country;
    }

    public static String getCountryCode(TripsApiLocation loc) {
        String countryCode = "";
        if (loc != null && loc.address != null && loc.address.country != null) {
            // The country code is the id of the same country entry that supplies the name in
            // getCountry.
            countryCode = loc.address.country.id;
        }
        return countryCode;
    }

    public static String getState(TripsApiLocation loc) {
        String state = "";
        if (loc != null && loc.address != null && loc.address.state != null) {
            state = loc.address.state.name;
        }
        return state;
    }

    public static String getStreetAddress(TripsApiLocation loc) {
        String streetAddress = "";
        if (loc != null && loc.address != null) {
            // Unlike the other getters, this reads a plain string field, so an address without a
            // street yields null rather than "".
            streetAddress = loc.address.streetAddress;
        }
        return streetAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TripsApiLocation location = (TripsApiLocation) o;

        if (address != null ? !address.equals(location.address) : location.address != null) return false;
        // Arrays.equals compares the point arrays entry by entry and treats two null arrays as
        // equal.
        if (!Arrays.equals(point, location.point)) return false;
        if (locId != null ? !locId.equals(location.locId) : location.locId != null) return false;
        if (name != null ? !name.equals(location.name) : location.name != null) return false;
        if (timeZone != null ? !timeZone.equals(location.timeZone) : location.timeZone != null) return false;
        return locationType != null ? locationType.equals(location.locationType) : location.locationType == null;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, address);
        // Longitude is written before latitude through the getters, so a null or wrongly sized
        // point is written as 0, 0.
        out.writeDouble(getLongitude());
        out.writeDouble(getLatitude());
        DataStreams.writeNullableString(out, locId);
        DataStreams.writeNullableString(out, name);
        DataStreams.writeNullableString(out, timeZone);
        DataStreams.writeNullableString(out, locationType);
    }

    public double getLatitude() {
        double lat = 0;
        // point is stored as [longitude, latitude]
        if (point != null && point.length == 2) {
            lat = point[1];
        }
        return lat;
    }

    public String getLocId() {
        return this.locId;
    }

    public double getLongitude() {
        double lng = 0;
        if (point != null && point.length == 2) {
            lng = point[0];
        }
        return lng;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        address = (Address) DataStreams.readNullableInstance(Address.class, in);
        // A fresh two-entry array is always built here, so a location written with a null point
        // reads back as {0, 0}.
        point = new double[2];
        point[0] = in.readDouble();
        point[1] = in.readDouble();
        locId = DataStreams.readNullableString(in);
        name = DataStreams.readNullableString(in);
        timeZone = DataStreams.readNullableString(in);
        locationType = DataStreams.readNullableString(in);
    }

    /**
     * Postal address of a location. city, state and country are NameIdType values, and all fields
     * are written and read in declaration order.
     */
    public static class Address implements LoadedInRuntime, Persistable {
        public String postalCode;
        public String streetAddress;
        public NameIdType city;
        public NameIdType state;
        public NameIdType country;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Address address = (Address) o;

            if (postalCode != null ? !postalCode.equals(address.postalCode) : address.postalCode != null) return false;
            if (streetAddress != null ? !streetAddress.equals(address.streetAddress) : address.streetAddress != null)
                return false;
            if (city != null ? !city.equals(address.city) : address.city != null) return false;
            if (state != null ? !state.equals(address.state) : address.state != null) return false;
            return country != null ? country.equals(address.country) : address.country == null;
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            DataStreams.writeNullableString(out, postalCode);
            DataStreams.writeNullableString(out, streetAddress);
            DataStreams.writeExternalizable(out, city);
            DataStreams.writeExternalizable(out, state);
            DataStreams.writeExternalizable(out, country);
        }

        @Override
        public int hashCode() {
            // Constant hash, consistent with equals.
            return 0;
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            // This read order must mirror externalize: postal code, street, then city, state and
            // country as nested instances.
            postalCode = DataStreams.readNullableString(in);
            streetAddress = DataStreams.readNullableString(in);
            city = (NameIdType) DataStreams.readNullableInstance(NameIdType.class, in);
            state = (NameIdType) DataStreams.readNullableInstance(NameIdType.class, in);
            country = (NameIdType) DataStreams.readNullableInstance(NameIdType.class, in);
        }
    }
}
