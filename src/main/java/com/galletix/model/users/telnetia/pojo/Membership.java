/*
 * Membership record with number, preferred flag, type and vendor code, which can travel two ways:
 * through DataStreams via externalize/internalize, or through an Android Parcel via writeToParcel
 * and the Parcel constructor. Both formats use the order number, preferred, type, vendorCode, and
 * each reader must mirror its writer. The copy and all-fields constructors build instances
 * directly, and @Keep stops code shrinking from removing the no-argument constructor.
 */
package com.galletix.model.users.telnetia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.app.ServerDialogs;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Membership implements KeepPersistable, Parcelable {

    public String number;

    public boolean preferred;

    public String type;

    public String vendorCode;

    @Keep
    public Membership() {
    }

    /**
     * Copies every field, and throws NullPointerException if membership is null. The strings are
     * shared rather than duplicated.
     */
    public Membership(Membership membership) {
        this.number = membership.number;
        this.preferred = membership.preferred;
        this.type = membership.type;
        this.vendorCode = membership.vendorCode;
    }

    public Membership(String number, boolean preferred, String type, String vendorCode) {
        this.number = number;
        this.preferred = preferred;
        this.type = type;
        this.vendorCode = vendorCode;
    }

    /**
     * Reads in the exact order writeToParcel writes. preferred comes back true for any non-zero
     * byte, which matches the 1/0 encoding used when writing.
     */
    protected Membership(Parcel in) {
        number = in.readString();
        preferred = in.readByte() != 0;
        type = in.readString();
        vendorCode = in.readString();
    }

    /**
     * Parcelable needs this so the platform can rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Membership> CREATOR = new Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel in) {
            return new Membership(in);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, number);
        DataStreams.writeBoolean(out, preferred);
        DataStreams.writeNullableString(out, type);
        DataStreams.writeNullableString(out, vendorCode);
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public boolean isPreferred() {
        return preferred;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        number = DataStreams.readNullableString(in);
        preferred = DataStreams.readBoolean(in);
        type = DataStreams.readNullableString(in);
        vendorCode = DataStreams.readNullableString(in);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    @Override
    public String toString() {
        return "Membership{" +
                "number='" + number + '\'' +
                ", preferred=" + ServerDialogs.toColoredHtml(preferred) +
                ", type='" + type + '\'' +
                ", vendorCode='" + vendorCode + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        // Stores 1 for true and 0 for false; the Parcel constructor decodes it with a != 0 test.
        dest.writeByte((byte) (preferred ? 1 : 0));
        dest.writeString(type);
        dest.writeString(vendorCode);
    }
}
