/*
 * Carries a seat map aircraft's type and name and moves them between Android components as a
 * Parcelable.
 */
package flight.dorrovik.seatmap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model object representing the aircraft of a seat map.
 */
public class Equipment implements LoadedInRuntime, Parcelable {
    public String type;
    public String name;

    /**
     * Kept because the Parcel constructor removes Java's implicit no-argument one.
     */
    public Equipment() {
    }

    /**
     * Must read type then name, the order writeToParcel writes them, or the two values swap.
     */
    protected Equipment(Parcel in) {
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
     * Android reads this public static field to rebuild instances from a Parcel.
     */
    public static final Creator<Equipment> CREATOR = new Creator<Equipment>() {
        @Override
        public Equipment createFromParcel(Parcel in) {
            return new Equipment(in);
        }

        @Override
        public Equipment[] newArray(int size) {
            return new Equipment[size];
        }
    };
}
