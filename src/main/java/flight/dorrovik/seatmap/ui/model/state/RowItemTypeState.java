/*
 * Parcelable enum of the kinds of slot in a seat row; it is written to a Parcel as its constant
 * name.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import flight.dorrovik.seatmap.model.TypeEnum;

/**
 * Version of {@link flight.dorrovik.seatmap.model.TypeEnum} used by UI models.
 */
@SuppressWarnings("unused")
public enum RowItemTypeState implements Parcelable {
    AISLE, SEAT,
    EMPTY,
    ;
    public static final Creator<RowItemTypeState> CREATOR = new Creator<RowItemTypeState>() {
        @Override
        public RowItemTypeState createFromParcel(Parcel in) {
            // valueOf throws when the name read back is null or unknown, so each read has to pair
            // with writeToParcel.
            return RowItemTypeState.valueOf(in.readString());
        }

        @Override
        public RowItemTypeState[] newArray(int size) {
            return new RowItemTypeState[size];
        }
    };

    /**
     * Only AISLE and SEAT map across; null and any other model constant give null. EMPTY never
     * comes from here and is made only by RowItemState.createEmpty for padded positions.
     */
    public static RowItemTypeState initialCopy(TypeEnum value) {
        if (value != null) {
            switch (value) {
            case AISLE:
                return AISLE;
            case SEAT:
                return SEAT;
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
