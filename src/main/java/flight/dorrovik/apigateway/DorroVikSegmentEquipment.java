/*
 * Carries an aircraft's type and name, filled from JSON keys of the same names and moved between
 * Android components as a Parcelable.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Aircraft of a flight segment, filled by Gson.
 */
public class DorroVikSegmentEquipment implements LoadedInRuntime, Parcelable {

    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.SerializedName("name")
    public String name;

    /**
     * Reads type then name, the order writeToParcel writes them; changing one order without the
     * other swaps the two values.
     */
    protected DorroVikSegmentEquipment(Parcel in) {
        type = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<DorroVikSegmentEquipment> CREATOR = new Creator<DorroVikSegmentEquipment>() {
        @Override
        public DorroVikSegmentEquipment createFromParcel(Parcel in) {
            return new DorroVikSegmentEquipment(in);
        }

        @Override
        public DorroVikSegmentEquipment[] newArray(int size) {
            return new DorroVikSegmentEquipment[size];
        }
    };
}
