/*
 * Wraps a seat map response for the UI under a label, keeping the converted seat map and the
 * response message. fromResponse always returns an object and leaves seatMap and message null when
 * the response is null. attachAndValidate is the entry point once data is loaded: it prepares the
 * seat map with a Context, has SeatMapState.validateDecks describe each deck's cabins, then runs
 * the field checks. The deck accessors give null or zero when there is no seat map.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welderel.common.utils.CollectionUtils;

import flight.dorrovik.seatmap.model.SeatMapResponse;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;
import flight.dorrovik.seatmap.viewmodel.SeatMapUtils;

/**
 * Version of {@link SeatMapResponse} used in UI: non-null fields are enforced.
 */

@SuppressWarnings("unused")
public class SeatMapResponseState implements Parcelable, ContextValidatable {
	@NonNull
	private String label;
	@Nullable
	private SeatMapState seatMap;
	@Nullable
	private String message;

	public SeatMapResponseState(@NonNull String label) {
		this.label = label;
	}

	/**
	 * Reads label, seat map and message in the order writeToParcel writes them.
	 */
	protected SeatMapResponseState(Parcel parcel) {
		label = parcel.readString();
		seatMap = parcel.readParcelable(SeatMapState.class.getClassLoader());
		message = parcel.readString();
	}

	/**
	 * Create layout descriptions for decks.
	 *
	 * @param context for creating seat map abstraction.
	 * @param checker the error logger.
	 */
	private void validateSeatMap(Context context, ArgumentChecker checker) {
		if (seatMap != null) {
			seatMap.validateDecks(context, checker);
		}
	}

	public static SeatMapResponseState fromResponse(String airline, SeatMapResponse seatMapResponse) {
		// The airline argument becomes the label used in the validation path.
		SeatMapResponseState result = new SeatMapResponseState(airline);
		if (seatMapResponse != null) {
			result.seatMap = SeatMapState.fromSeatMap(seatMapResponse.seatMap);
			result.message = seatMapResponse.message;
		}
		return result;
	}

	@Override
	public void validate(ArgumentChecker checker) {
		// The label is part of the path segment, so errors show which response they come from.
		checker.pushPath("SeatMapResponse " + label);
		checker.checkValidatable(seatMap, "seatMap", false);
		checker.popPath();
	}

	@Override
	public void initialize(Context context) {
		SeatMapUtils.runValidator(seatMap, context);
	}

	public void attachAndValidate(Context context, ArgumentChecker checker) {
		// initialize runs before the deck descriptions and field checks, so both see the seat map
		// after the Context has been passed down.
		initialize(context);
		validateSeatMap(context, checker);
		validate(checker);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Nullable
	public DeckState getFirstDeck() {
		return seatMap == null ? null : seatMap.getFirstDeck();
	}

	public int getDeckCount() {
		return seatMap == null ? 0 : CollectionUtils.sizeOf(seatMap.getDecks());
	}

	@Nullable
	public SeatMapState getSeatMap() {
		return seatMap;
	}

	@Nullable
	public DeckState getSecondDeck() {
		return seatMap == null ? null : seatMap.getSecondDeck();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeParcelable(seatMap, flags);
		dest.writeString(message);
	}

	public static final Parcelable.Creator<SeatMapResponseState> CREATOR = new Parcelable.Creator<SeatMapResponseState>() {
		@Override
		public SeatMapResponseState createFromParcel(Parcel in) {
			return new SeatMapResponseState(in);
		}

		@Override
		public SeatMapResponseState[] newArray(int size) {
			return new SeatMapResponseState[size];
		}
	};
}
