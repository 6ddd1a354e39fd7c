/*
 * Parcelable deck state holding a level name and its cabins. fromDeck maps each loaded cabin
 * through CabinState.fromCabin, and initialize hands the cabins and context to
 * SeatMapUtils.runAllValidators. describeCabins then has every non-null cabin rebuild its column
 * titles and seat count under a "Deck <level>" checker path. validate checks only the level and
 * the cabins collection, not the cabins' contents.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import flight.dorrovik.seatmap.model.Deck;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;
import flight.dorrovik.seatmap.viewmodel.SeatMapUtils;

import java.util.ArrayList;

/**
 * State object containing data about a plane deck.
 */
public class DeckState implements Parcelable, ContextValidatable {

    public static final Creator<DeckState> CREATOR = new Creator<DeckState>() {
        @Override
        public DeckState createFromParcel(Parcel in) {
            return new DeckState(in);
        }

        @Override
        public DeckState[] newArray(int size) {
            return new DeckState[size];
        }
    };
    private String level;
    private ArrayList<CabinState> cabins;

    /*package*/ DeckState() {

    }

    /**
     * Reads the level, then the cabins, in the order writeToParcel uses.
     */
    protected DeckState(Parcel in) {
        level = in.readString();
        this.cabins = in.createTypedArrayList(CabinState.CREATOR);
    }

    /**
     * Returns null for a null Deck; cabins keep whatever mapList returns, and this class does not
     * replace that with an empty list.
     */
    public static DeckState fromDeck(Deck data) {
        DeckState result = null;
        if (data != null) {
            result = new DeckState();
            result.level = data.level;

            result.cabins = SeatMapUtils.mapList(data.cabins, CabinState::fromCabin);
        }

        return result;
    }

    @Override
    public void validate(ArgumentChecker checker) {
        checker.pushPath("Deck");
        checker.checkNotEmpty("level", level);
        checker.checkCollection(cabins, "cabins", false, false, false);
        checker.popPath();
    }

    @Override
    public void initialize(Context context) {
        SeatMapUtils.runAllValidators(cabins, context);
    }

    void describeCabins(Context context, ArgumentChecker checker) {
        // The path is pushed before the null check and popped after it, so pushes and pops stay
        // paired even when cabins is null.
        checker.pushPath("Deck " + level);
        if (cabins != null) {
            for (CabinState cabin : cabins) {
                if (cabin != null) {
                    cabin.updateRows(context, checker);
                }
            }
        }
        checker.popPath();
    }

    public ArrayList<CabinState> getCabins() {
        return cabins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeTypedList(cabins);
    }
}
