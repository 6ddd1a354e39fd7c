/*
 * Immutable longitude/latitude pair with a validity flag, built from an Android Address or
 * Location or read from a data stream. write and read form a matching pair: a null flag comes
 * first, then the validity boolean, longitude and latitude, so the two must change together.
 * Invalid instances carry 0,0, and hasCoordinate is the null-safe test callers use before reading
 * the values.
 */
package com.utils.common.pojo;

import android.location.Address;
import android.location.Location;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LocationCoordinates {

    private final boolean valid;
    private final double longitude;
    private final double latitude;

    /**
     * Invalid placeholder at 0,0; the coordinates carry no meaning unless isValid is true.
     */
    public LocationCoordinates() {
        this(false, 0, 0);
    }

    /**
     * The argument order is longitude before latitude, which is easy to swap by mistake.
     */
    public LocationCoordinates(boolean valid, double longitude, double latitude) {
        super();
        this.valid = valid;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public static void write(LocationCoordinates instance, DataOutput out) throws IOException {
        // The fields are written only when writeNullFlag returns true, so a null instance takes up
        // only the flag.
        if (DataStreams.writeNullFlag(out, instance)) {
            DataStreams.writeBoolean(out, instance.isValid());
            out.writeDouble(instance.getLongitude());
            out.writeDouble(instance.getLatitude());
        }
    }

    public static LocationCoordinates fromAddress(Address address) {
        // Both coordinates must be present; an Address with only one of them yields the invalid
        // default.
        if (address != null && address.hasLongitude() && address.hasLatitude()) {
            return new LocationCoordinates(true, address.getLongitude(), address.getLatitude());
        }
        return new LocationCoordinates();
    }

    public static LocationCoordinates fromLocation(Location location) {
        if (location == null) {
            return new LocationCoordinates();
        }
        // Any non-null Location counts as valid.
        return new LocationCoordinates(true, location.getLongitude(), location.getLatitude());
    }

    public static LocationCoordinates read(DataInput in) throws IOException {
        LocationCoordinates result = null;

        // Reads in the same order write uses; when the flag marks absence the method returns null,
        // not an invalid instance.
        if (DataStreams.readNullFlag(in)) {
            boolean valid = DataStreams.readBoolean(in);
            double longitude = in.readDouble();
            double latitude = in.readDouble();
            result = new LocationCoordinates(valid, longitude, latitude);
        }

        return result;
    }

    public static boolean hasCoordinate(LocationCoordinates instance) {
        return (instance != null && instance.isValid());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isValid() {
        return valid;
    }
}
