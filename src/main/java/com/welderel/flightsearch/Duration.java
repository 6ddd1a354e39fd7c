/*
 * Holds a scheduled duration, always present, and an actual duration that may be null. It is
 * persisted as a Parcel and through KeepPersistable streams. Each format writes the scheduled int
 * first and then the actual value, marked so that null can be told apart from zero.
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

public class Duration implements KeepPersistable, Parcelable {
    /**
     * Primitive, so it defaults to 0 and can never be null.
     */
    protected int scheduled;
    protected Integer actual;

    @Keep
    public Duration() {
    }

    protected Duration(Parcel in) {
        scheduled = in.readInt();
        // A zero presence byte means actual was null and no int follows. Otherwise the next int is
        // the actual value.
        if (in.readByte() == 0) {
            actual = null;
        } else {
            actual = in.readInt();
        }
    }

    public static final Creator<Duration> CREATOR = new Creator<Duration>() {
        @Override
        public Duration createFromParcel(Parcel in) {
            return new Duration(in);
        }

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void externalize(DataOutput os) throws IOException {
        os.writeInt(this.scheduled);
        // Nullable write paired with readNullableInt, so an absent actual stays null instead of
        // becoming 0.
        DataStreams.writeNullableInt(os, this.actual);
    }

    public Integer getActual() {
        return this.actual;
    }

    public int getScheduled() {
        return this.scheduled;
    }

    @Override
    public void internalize(DataInput is) throws IOException {
        this.scheduled = is.readInt();
        // Read in the written order, scheduled before actual; swapping them would misread both
        // fields.
        this.actual = DataStreams.readNullableInt(is);
    }

    public void setActual(Integer num) {
        this.actual = num;
    }

    public void setScheduled(int i) {
        this.scheduled = i;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scheduled);
        // Writes a presence byte before the value: 0 alone for null, or 1 followed by the int. For
        // example, actual 95 writes 1, then 95.
        if (actual == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(actual);
        }
    }
}
