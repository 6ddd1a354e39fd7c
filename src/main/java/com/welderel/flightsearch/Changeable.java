/*
 * Holds a name and a nullable changed flag on top of FlightAlertSettings, carried both as a Parcel
 * and through KeepPersistable streams. Both formats keep a null changed flag distinct from false.
 * In each format the name comes first, then the flag.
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

public class Changeable extends FlightAlertSettings implements KeepPersistable, Parcelable {
    protected String name;
    protected Boolean changed;

    @Keep
    public Changeable() {
    }

    protected Changeable(Parcel in) {
        name = in.readString();
        byte tmpChanged = in.readByte();
        // Byte 0 becomes null and byte 1 becomes true; any other value, including the 2 written
        // for false, becomes false.
        changed = tmpChanged == 0 ? null : tmpChanged == 1;
    }

    public static final Creator<Changeable> CREATOR = new Creator<Changeable>() {
        @Override
        public Changeable createFromParcel(Parcel in) {
            return new Changeable(in);
        }

        @Override
        public Changeable[] newArray(int size) {
            return new Changeable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void externalize(DataOutput os) throws IOException {
        DataStreams.writeNullableString(os, this.name);
        // The flag is written as a nullable Boolean, so null survives a round trip through
        // internalize.
        DataStreams.writeNullableBoolean(os, this.changed);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void internalize(DataInput is) throws IOException {
        this.name = DataStreams.readNullableString(is);
        // Read back in the order externalize wrote: name first, then flag.
        this.changed = DataStreams.readNullableBoolean(is);
    }

    public Boolean isChanged() {
        return this.changed;
    }

    public void setChanged(Boolean changed) {
        this.changed = changed;
    }

    public void setName(String str) {
        this.name = str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Null is encoded as 0, true as 1 and false as 2, the mapping the Parcel constructor
        // decodes.
        dest.writeByte((byte) (changed == null ? 0 : changed ? 1 : 2));
    }
}
