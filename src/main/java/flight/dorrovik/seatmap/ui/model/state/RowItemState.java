/*
 * One slot in a seat row: its position, its kind and, for seats, the seat itself. Instances come
 * from fromRowItem, from the Parcel constructor, or from createEmpty when RowState pads a row.
 * validate checks that only SEAT items carry a seat, compare orders items for RowState's sorts,
 * and isBookableSeat feeds RowState.countSelectable.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flight.dorrovik.seatmap.model.RowItem;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;

/**
 * Version of {@link flight.dorrovik.seatmap.model.RowItem} used in UI: non-null fields are enforced.
 */
@SuppressWarnings("unused")
public class RowItemState implements Parcelable, ContextValidatable {
    private int position;
    @Nullable
    private RowItemTypeState type;
    @Nullable
    private SeatState seat;

    RowItemState() {
    }

    /**
     * Field order must match writeToParcel: position, type, seat.
     */
    protected RowItemState(Parcel parcel) {
        position = parcel.readInt();
        type = parcel.readParcelable(RowItemTypeState.class.getClassLoader());
        seat = parcel.readParcelable(SeatState.class.getClassLoader());
    }

    /**
     * Nulls sort after every item: compare(null, x) gives 1 and compare(x, null) gives -1, so
     * sorted lists end with any nulls. Integer.compare avoids the overflow a subtraction of
     * positions could hit.
     */
    public static int compare(RowItemState lhs, RowItemState rhs) {
        return lhs == null ? (rhs == null ? 0 : 1) : (rhs == null ? -1 : Integer.compare(lhs.position, rhs.position));
    }

    /**
     * Builds a placeholder of type EMPTY with no seat; validate accepts it, since only SEAT items
     * need a seat.
     */
    static RowItemState createEmpty(int positionInRow) {
        RowItemState result = new RowItemState();
        result.position = positionInRow;
        result.type = RowItemTypeState.EMPTY;
        result.seat = null;
        return result;
    }

    public static RowItemState fromRowItem(RowItem rowItem) {
        if (rowItem != null) {
            RowItemState result = new RowItemState();
            result.position = rowItem.positionInRow;
            // A model type other than AISLE or SEAT becomes a null type here, which validate then
            // reports.
            result.type = RowItemTypeState.initialCopy(rowItem.type);
            result.seat = SeatState.fromSeat(rowItem.seat);
            return result;
        }
        return null;
    }


    /**
     * Validate that all the required fields are non-null.
     */
    @Override
    public void validate(ArgumentChecker checker) {
        checker.pushPath("RowItem");
        checker.checkNotNegative("positionInRow", position);
        checker.checkNotNull("type", type);
        // A SEAT item must pass the seat's own validation. Any other type, a null type included,
        // is reported if it still holds a seat.
        if (type == RowItemTypeState.SEAT) {
            checker.checkValidatable(seat, "seat", false);
        } else {
            if (seat != null) {
                checker.reportError("seat", "should be null for type " + type);
            }
        }
        checker.popPath();
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPosition() {
        return position;
    }

    @Nullable
    public SeatState getSeat() {
        return seat;
    }

    @Nullable
    public RowItemTypeState getType() {
        return type;
    }

    public boolean isAisle() {
        return type == RowItemTypeState.AISLE;
    }

    public boolean isSeat() {
        return type == RowItemTypeState.SEAT;
    }

    /**
     * Tells whether the seat is both available and free of fee.
     */
    boolean isBookableSeat() {
        // Example: a SEAT item whose seat is selectable and AVAILABLE but has feeApplies set is
        // not bookable, because isFree excludes fees.
        return type == RowItemTypeState.SEAT
                && seat != null
                && seat.isFree();
    }

    @NonNull
    public SeatState requireSeat() {
        // Throws instead of returning null; check isSeat or run validate before calling.
        if (seat == null) {
            throw new IllegalStateException("seat invalid");
        }
        return seat;
    }

    @NonNull
    public RowItemTypeState requireType() {
        if (type == null) {
            throw new IllegalStateException("seat invalid");
        }
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(seat, flags);
    }

    public static final Parcelable.Creator<RowItemState> CREATOR = new Parcelable.Creator<RowItemState>() {
        @Override
        public RowItemState createFromParcel(Parcel in) {
            return new RowItemState(in);
        }

        @Override
        public RowItemState[] newArray(int size) {
            return new RowItemState[size];
        }
    };
}
