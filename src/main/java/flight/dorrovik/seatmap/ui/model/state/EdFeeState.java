/*
 * Parcelable copy of a fee amount and currency code. fromEdFee builds it from the loaded fee
 * model, the Parcel carries the amount and then the code, and validate checks both values.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import flight.dorrovik.seatmap.model.EdFee;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;

public class EdFeeState implements Parcelable, ContextValidatable {
    public static final Creator<EdFeeState> CREATOR = new Creator<EdFeeState>() {
        @Override
        public EdFeeState createFromParcel(Parcel in) {
            return new EdFeeState(in);
        }

        @Override
        public EdFeeState[] newArray(int size) {
            return new EdFeeState[size];
        }
    };
    private float amount;
    private String currencyCode;

    /*package*/ EdFeeState() {

    }

    protected EdFeeState(Parcel in) {
        // Float first, then string, mirroring writeToParcel.
        amount = in.readFloat();
        currencyCode = in.readString();
    }

    /**
     * Returns null for null input rather than a zero-amount fee.
     */
    public static EdFeeState fromEdFee(EdFee data) {
        EdFeeState result = null;
        if (data != null) {
            result = new EdFeeState();
            result.amount = data.amount;
            result.currencyCode = data.currencyCode;
        }
        return result;
    }

    @Override
    public void validate(ArgumentChecker checker) {
        checker.pushPath("EdFee");
        // checkFalse receives the condition amount < 0, so zero passes and -0.5 is reported as
        // "should not be negative"; NaN also passes because every comparison with it is false.
        checker.checkFalse("amount", amount < 0, "should not be negative");
        checker.checkNotEmpty("currencyCode", currencyCode);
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
        dest.writeFloat(amount);
        dest.writeString(currencyCode);
    }
}
