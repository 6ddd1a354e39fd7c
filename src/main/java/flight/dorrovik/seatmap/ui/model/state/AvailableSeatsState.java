/*
 * Parcelable copy of the four available-seat counts. fromAvailableSeats copies them from the
 * loaded model, the parcel constructor and writeToParcel move them through a Parcel, and validate
 * checks them through an ArgumentChecker path.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import flight.dorrovik.seatmap.model.AvailableSeats;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;

/**
 * State object that contains info about available seats.
 */
public class AvailableSeatsState implements Parcelable, ContextValidatable {

    public static final Creator<AvailableSeatsState> CREATOR = new Creator<AvailableSeatsState>() {
        @Override
        public AvailableSeatsState createFromParcel(Parcel in) {
            return new AvailableSeatsState(in);
        }

        @Override
        public AvailableSeatsState[] newArray(int size) {
            return new AvailableSeatsState[size];
        }
    };
    private int freeSeats;
    private int premiumFreeSeats;
    private int feeSeats;
    private int premiumFeeSeats;

    /*package*/ AvailableSeatsState() {

    }

    /**
     * Reads the ints in the same order writeToParcel writes them: free, premium free, fee, premium
     * fee. Changing one order without the other would swap counts.
     */
    protected AvailableSeatsState(Parcel in) {
        freeSeats = in.readInt();
        premiumFreeSeats = in.readInt();
        feeSeats = in.readInt();
        premiumFeeSeats = in.readInt();
    }

    /**
     * Returns null for null input instead of a state with zero counts.
     */
    public static AvailableSeatsState fromAvailableSeats(AvailableSeats data) {
        AvailableSeatsState result = null;
        if (data != null) {
            result = new AvailableSeatsState();
            result.freeSeats = data.freeSeats;
            result.premiumFreeSeats = data.premiumFreeSeats;
            result.feeSeats = data.feeSeats;
            result.premiumFeeSeats = data.premiumFeeSeats;
        }
        return result;
    }

    @Override
    public void validate(ArgumentChecker checker) {
        // The pushed path is popped afterwards so later checks report under the caller's path; of
        // the four counts, freeSeats alone is checked here.
        checker.pushPath("AvailableSeats");
        checker.checkNotNegative("freeSeats", freeSeats);
        checker.popPath();
    }

    @Override
    public void initialize(Context context) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(freeSeats);
        dest.writeInt(premiumFreeSeats);
        dest.writeInt(feeSeats);
        dest.writeInt(premiumFeeSeats);
    }
}
