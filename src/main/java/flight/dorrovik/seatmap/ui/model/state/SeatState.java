/*
 * The UI copy of one seat: id and label, fee, premium and exit-row flags, selectability,
 * occupancy, two fee amounts and a missing flag. fromSeat copies these from the model seat and
 * turns occupancy and fees into their State types. initialize passes the Context to both fees, and
 * validate then requires a non-empty seatId and label and a non-null occupancy. isAvailable and
 * isFree decide bookability for RowItemState.isBookableSeat, and getSeatType picks a display
 * label.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flight.dorrovik.seatmap.model.Seat;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;
import flight.dorrovik.seatmap.viewmodel.SeatMapUtils;

/**
 * Version of {@link flight.dorrovik.seatmap.model.Seat} used in UI: non-null fields are enforced.
 */
@SuppressWarnings("unused")
public class SeatState implements Parcelable, ContextValidatable {

	@Nullable
	private String seatId;
	@Nullable
	private String label;
	private boolean premium;
	private boolean feeApplies;
	private boolean inExitRow;
	private boolean selectable;
	@Nullable
	private OccupancyStateState occupancyState;
	@Nullable
	private EdFeeState quotedFee;
	@Nullable
	private EdFeeState localizedFee;
	@NonNull
	private boolean missing = false;

	SeatState() {
	}

	/**
	 * Field order must match writeToParcel; each boolean is one byte, nonzero meaning true.
	 */
	protected SeatState(Parcel parcel) {
		seatId = parcel.readString();
		label = parcel.readString();
		premium = parcel.readByte() != 0;
		feeApplies = parcel.readByte() != 0;
		inExitRow = parcel.readByte() != 0;
		selectable = parcel.readByte() != 0;
		occupancyState = parcel.readParcelable(OccupancyStateState.class.getClassLoader());
		quotedFee = parcel.readParcelable(EdFeeState.class.getClassLoader());
		localizedFee = parcel.readParcelable(EdFeeState.class.getClassLoader());
		missing = parcel.readByte() != 0;
	}

	public static SeatState fromSeat(Seat seat) {
		if (seat != null) {
			SeatState result = new SeatState();
			result.seatId = seat.seatId;
			result.label = seat.label;
			result.premium = seat.premium;
			result.feeApplies = seat.feeApplies;
			result.inExitRow = seat.inExitRow;
			result.selectable = seat.selectable;
			// A null model occupancy becomes null here, and validate reports it.
			result.occupancyState = OccupancyStateState.initialCopy(seat.occupancyState);
			result.quotedFee = EdFeeState.fromEdFee(seat.quotedFee);
			result.localizedFee = EdFeeState.fromEdFee(seat.localizedFee);
			result.missing = seat.isMissing;
			return result;
		}
		return null;
	}

	/**
	 * Validate that all the required fields are non-null: seatId, label, occupancyState.
	 */
	@Override
	public void validate(ArgumentChecker checker) {
		// The label goes into the path segment so errors name the seat; a null label shows as
		// "null" in the path.
		checker.pushPath("Seat " + label);
		checker.checkNotEmpty("seatId", seatId);
		checker.checkNotEmpty("label", label);
		checker.checkNotNull("occupancyState", occupancyState);
		checker.checkValidatable(quotedFee, "quotedFee", true);
		checker.checkValidatable(localizedFee, "localizedFee", true);
		checker.popPath();
	}

	@Override
	public void initialize(Context context) {
		SeatMapUtils.runValidator(quotedFee, context);
		SeatMapUtils.runValidator(localizedFee, context);
	}

	@Nullable
	public String getLabel() {
		return label;
	}

	@Nullable
	public OccupancyStateState getOccupancyState() {
		return occupancyState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getSeatType() {
		// Checks run in fixed precedence: exit row, then fee, then premium, else "Available".
		// Example: a premium seat with a fee outside an exit row reads "Paid Seat", and the same
		// seat in an exit row reads "EXIT Row". Occupancy and selectability are not consulted.
		return (isInExitRow())? "EXIT Row" : ((isFeeApplies())? "Paid Seat" : ((isPremium())? "Premium seat" : "Available"));
	}

	public String getSeatId() {
		return seatId;
	}

	public boolean isFeeApplies() {
		return feeApplies;
	}

	public boolean isInExitRow() {
		return inExitRow;
	}

	public boolean isMissing() {
		return missing;
	}

	public boolean isPremium() {
		return premium;
	}

	/**
	 * Tells whether this seat can be bookable.
	 *
	 * @return {@code true} for AVAILABLE seats
	 */
	public boolean isAvailable() {
		// Both conditions must hold: a selectable seat that is ASSIGNED or UNAVAILABLE, an
		// AVAILABLE seat that is not selectable, or a null occupancy each give false.
		return selectable && occupancyState == OccupancyStateState.AVAILABLE;
	}

	/**
	 * Tells whether this seat can be bookable w/o additional fee.
	 *
	 * @return {@code true} for free and AVAILABLE seats
	 */
	public boolean isFree() {
		// Example: a seat that is selectable and AVAILABLE with feeApplies set gives isAvailable
		// true but isFree false.
		return isAvailable() && !feeApplies;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes in the order the Parcel constructor reads; the enum and both fees go through
		// writeParcelable, which also accepts null.
		dest.writeString(seatId);
		dest.writeString(label);
		dest.writeByte((byte) (premium ? 1 : 0));
		dest.writeByte((byte) (feeApplies ? 1 : 0));
		dest.writeByte((byte) (inExitRow ? 1 : 0));
		dest.writeByte((byte) (selectable ? 1 : 0));
		dest.writeParcelable(occupancyState, flags);
		dest.writeParcelable(quotedFee, flags);
		dest.writeParcelable(localizedFee, flags);
		dest.writeByte((byte) (missing ? 1 : 0));
	}

	public static final Parcelable.Creator<SeatState> CREATOR = new Parcelable.Creator<SeatState>() {
		@Override
		public SeatState createFromParcel(Parcel in) {
			return new SeatState(in);
		}

		@Override
		public SeatState[] newArray(int size) {
			return new SeatState[size];
		}
	};
}
