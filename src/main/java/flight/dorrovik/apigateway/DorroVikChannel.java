/*
 * Holds a channel record of four Gson-mapped strings (type, gdsCode, pcc and hap) and carries them
 * through a Parcel. The Parcel constructor reads them in the same order writeToParcel writes them.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikChannel implements LoadedInRuntime, Parcelable {
    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.SerializedName("gdsCode")
    public String gdsCode;
    @com.google.gson.annotations.SerializedName("pcc")
    public String pcc;
    @com.google.gson.annotations.SerializedName("hap")
    public String hap;

    /**
     * Reads type, gdsCode, pcc and hap in order; any field added here must be added at the same
     * position in writeToParcel.
     */
    protected DorroVikChannel(Parcel in) {
        type = in.readString();
        gdsCode = in.readString();
        pcc = in.readString();
        hap = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(gdsCode);
        dest.writeString(pcc);
        dest.writeString(hap);
    }

    /**
     * Recreates single channels and arrays of them from a parcel.
     */
    public static final Parcelable.Creator<DorroVikChannel> CREATOR = new Parcelable.Creator<DorroVikChannel>() {
        @Override
        public DorroVikChannel createFromParcel(Parcel in) {
            return new DorroVikChannel(in);
        }

        @Override
        public DorroVikChannel[] newArray(int size) {
            return new DorroVikChannel[size];
        }
    };
}
