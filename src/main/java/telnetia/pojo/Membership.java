/*
 * Holds a membership record (number, preferred flag, type and vendor code) and moves it along two
 * separate paths. One path goes through DataOutput and DataInput using the DataStreams nullable
 * helpers. The other goes through an Android Parcel, written by writeToParcel and rebuilt by the
 * protected Parcel constructor that CREATOR calls. Each reader must consume fields in the write
 * order of its own path, and the two paths encode the boolean differently.
 */
package telnetia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.app.f;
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
    public Membership() { }

    public Membership(String number, boolean preferred, String type, String vendorCode) {
        this.number = number;
        this.preferred = preferred;
        this.type = type;
        this.vendorCode = vendorCode;
    }

    /**
     * Copies the four fields one by one. The string references are shared, which is harmless
     * because String is immutable. A null argument throws NullPointerException on the first field
     * access.
     */
    public Membership(Membership membership) {
        this.number = membership.number;
        this.preferred = membership.preferred;
        this.type = membership.type;
        this.vendorCode = membership.vendorCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    @Override
    public String toString() {
        return "Membership{" +
                "number='" + number + '\'' +
                ", preferred=" + f.a(preferred) +
                ", type='" + type + '\'' +
                ", vendorCode='" + vendorCode + '\'' +
                '}';
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, number);
        // The boolean sits between two strings, so internalize must read it second. The order is
        // number, preferred, type, vendorCode.
        DataStreams.writeNullableBoolean(out, preferred);
        DataStreams.writeNullableString(out, type);
        DataStreams.writeNullableString(out, vendorCode);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        number = DataStreams.readNullableString(in);
        preferred = DataStreams.readNullableBoolean(in);
        type = DataStreams.readNullableString(in);
        vendorCode = DataStreams.readNullableString(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        // The flag goes out as a byte, 1 for true and 0 for false.
        dest.writeByte(preferred ? (byte) 1 : 0);
        dest.writeString(type);
        dest.writeString(vendorCode);
    }

    /**
     * Android uses CREATOR to rebuild single Membership objects and arrays from a Parcel.
     * createFromParcel delegates to the protected Parcel constructor.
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

    /**
     * Reads in writeToParcel order: string, byte, string, string. Only a zero byte gives false, so
     * a byte of 1 and a byte of 2 both give preferred true.
     */
    protected Membership(Parcel in) {
        number = in.readString();
        preferred = in.readByte() != 0;
        type = in.readString();
        vendorCode = in.readString();
    }
}
