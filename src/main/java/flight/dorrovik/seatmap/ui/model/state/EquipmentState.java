/*
 * Holds an aircraft equipment's type and name copied from the model so they can be written to a
 * Parcel and take part in the shared validation pass. Apart from the Parcel constructor,
 * fromEquipment is the only place that fills the fields. validate and initialize check and prepare
 * nothing here, so any equipment passes.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import flight.dorrovik.seatmap.model.Equipment;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;

/**
 * Version of {@link flight.dorrovik.seatmap.model.Equipment} used in UI.
 */
@SuppressWarnings("unused")
public class EquipmentState implements Parcelable, ContextValidatable {
    @Nullable
    private String type;
    @Nullable
    private String name;

    EquipmentState() {
    }

    /**
     * Reads type and then name, the same order writeToParcel writes them; changing one order
     * without the other swaps the two strings.
     */
    protected EquipmentState(Parcel parcel) {
        type = parcel.readString();
        name = parcel.readString();
    }

    /**
     * A null model yields null rather than an empty state, so SeatMapState keeps a null equipment
     * field.
     */
    public static EquipmentState fromEquipment(Equipment equipment) {
        if (equipment != null) {
            EquipmentState result = new EquipmentState();
            result.type = equipment.type;
            result.name = equipment.name;
            return result;
        }
        return null;
    }

    @Override
    public void validate(ArgumentChecker checker) {
        // Only pushes and pops this path segment, which keeps the checker's path balanced; no
        // error can come from this object.
        checker.pushPath("EquipmentState");
        checker.popPath();
    }

    @Override
    public void initialize(Context context) {
    }

    @Nullable
    public String getName() {
        return name;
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

    public static final Parcelable.Creator<EquipmentState> CREATOR = new Parcelable.Creator<EquipmentState>() {
        @Override
        public EquipmentState createFromParcel(Parcel in) {
            return new EquipmentState(in);
        }

        @Override
        public EquipmentState[] newArray(int size) {
            return new EquipmentState[size];
        }
    };

}
