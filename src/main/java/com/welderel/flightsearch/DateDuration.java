/*
 * Holds a from and to Date pair, either of which may be null, persisted in two formats. A Parcel
 * stores each Date with Java serialization, while KeepPersistable streams use DataStreams date
 * helpers. The byte layouts differ, so each reader must be paired with its own writer, always from
 * before to.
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
import java.util.Date;

public class DateDuration implements KeepPersistable, Parcelable {
    protected Date from;
    protected Date to;

    @Keep
    public DateDuration() {
    }

    protected DateDuration(Parcel in) {
        // The casts rely on writeToParcel having stored Date objects, or null, in this exact
        // order.
        from = (Date) in.readSerializable();
        to = (Date) in.readSerializable();
    }

    public static final Creator<DateDuration> CREATOR = new Creator<DateDuration>() {
        @Override
        public DateDuration createFromParcel(Parcel in) {
            return new DateDuration(in);
        }

        @Override
        public DateDuration[] newArray(int size) {
            return new DateDuration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void externalize(DataOutput os) throws IOException {
        // Written in the same order that internalize reads, from before to.
        DataStreams.writeDate(os, this.from);
        DataStreams.writeDate(os, this.to);
    }

    public Date getFrom() {
        return this.from;
    }

    public Date getTo() {
        return this.to;
    }

    @Override
    public void internalize(DataInput is) throws IOException {
        this.from = DataStreams.readDate(is);
        this.to = DataStreams.readDate(is);
    }

    public void setFrom(Date date) {
        this.from = date;
    }

    public void setTo(Date date) {
        this.to = date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Date is written as a serialized null and is read back as null.
        dest.writeSerializable(from);
        dest.writeSerializable(to);
    }
}
