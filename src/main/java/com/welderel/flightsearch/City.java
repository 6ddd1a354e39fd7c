/*
 * Carries one nullable city name over two channels: Android parcels, via writeToParcel, the Parcel
 * constructor and CREATOR, and data streams, via externalize and internalize. Each reader takes
 * back exactly what its partner writes, so any new field must be written and read in the same
 * order in both pairs.
 */
package com.welderel.flightsearch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * City of an airport in a flight schedules response; only its name is kept.
 */
public class City implements KeepPersistable, Parcelable {
    protected String name;

    /**
     * Leaves name null until setName or internalize fills it.
     */
    @Keep
    public City() {
    }

    protected City(Parcel in) {
        name = in.readString();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void externalize(DataOutput os) throws IOException {
        // The nullable writer lets a null name come back as null from internalize.
        DataStreams.writeNullableString(os, this.name);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void internalize(DataInput is) throws IOException {
        this.name = DataStreams.readNullableString(is);
    }

    public void setName(String str) {
        this.name = str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
