/*
 * Carries a country code, name and trip date between Android components through a Parcel.
 * writeToParcel and CREATOR must handle the fields in the same order (code, name, then time), or
 * every field after the first mismatch reads back wrong.
 */
package com.galletix.schemas.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

/**
 * A country an itinerary passes through, with the date the trip is there. Two entries for the same
 * country are equal whatever their dates, so a set keeps each country once.
 */
public class CountryData implements Parcelable {

    public final String countryCode;
    public final String countryName;
    public final Date dateOfTrip;

    public CountryData(String countryCode, String countryName, Date dateOfTrip) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.dateOfTrip = dateOfTrip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CountryData)) return false;
        CountryData that = (CountryData) o;
        return Objects.equals(countryCode, that.countryCode) && Objects.equals(countryName, that.countryName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so entries that are equal always share a hash.
        // Adding dateOfTrip to one method but not the other would break sets and maps.
        return Objects.hash(countryCode, countryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
        // A null date is written as the marker Long.MIN_VALUE, because a long slot cannot hold
        // null.
        dest.writeLong(dateOfTrip == null ? Long.MIN_VALUE : dateOfTrip.getTime());
    }

    public static final Creator<CountryData> CREATOR = new Creator<CountryData>() {
        @Override
        public CountryData createFromParcel(Parcel in) {
            String code = in.readString();
            String name = in.readString();
            long time = in.readLong();
            // Turns the Long.MIN_VALUE marker back into a null date. Any other value becomes a
            // Date with that time in milliseconds.
            return new CountryData(code, name, time == Long.MIN_VALUE ? null : new Date(time));
        }

        @Override
        public CountryData[] newArray(int size) {
            return new CountryData[size];
        }
    };
}
