/*
 * Mirrors the model occupancy states as a Parcelable enum: initialCopy maps each listed model
 * constant to the constant of the same name, and the Parcel form is only the constant's name.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import flight.dorrovik.seatmap.model.OccupancyState;

/**
 * Version of {@link OccupancyState} used by UI models.
 */
@SuppressWarnings("unused")
public enum OccupancyStateState implements Parcelable {
    AVAILABLE,
    UNAVAILABLE,
    ASSIGNED, ;
    public static final Creator<OccupancyStateState> CREATOR = new Creator<OccupancyStateState>() {
        @Override
        public OccupancyStateState createFromParcel(Parcel in) {
            // Enum.valueOf throws when the string read back is null or names no constant, so each
            // read has to pair with a name written by writeToParcel.
            return OccupancyStateState.valueOf(in.readString());
        }

        @Override
        public OccupancyStateState[] newArray(int size) {
            return new OccupancyStateState[size];
        }
    };

    public static OccupancyStateState initialCopy(OccupancyState value) {
        // The null guard is needed because switching on a null enum throws; null input, or any
        // model constant not listed, returns null.
        if (value != null) {
            switch (value) {
                case AVAILABLE:
                    return AVAILABLE;
                case UNAVAILABLE:
                    return UNAVAILABLE;
                case ASSIGNED:
                    return ASSIGNED;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
