/*
 * The UI copy of a flight's seat map: route, schedule strings, marketing airline and flight
 * number, equipment, the premium-fee flag, the decks and the available-seat summary. fromSeatMap
 * converts each nested model object through its own State factory. initialize passes the Context
 * down to equipment, every deck and the available seats, and validate then checks those same
 * children. validateDecks is a separate step, called from SeatMapResponseState.attachAndValidate,
 * that asks each non-null deck to describe its cabins. The first and second deck getters read
 * indices 0 and 1 of the deck list.
 */
package flight.dorrovik.seatmap.ui.model.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welderel.common.utils.CollectionUtils;

import flight.dorrovik.seatmap.model.SeatMap;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;
import flight.dorrovik.seatmap.viewmodel.SeatMapUtils;

import java.util.ArrayList;

/**
 * Version of {@link flight.dorrovik.seatmap.model.SeatMap} used in UI: non-null fields are enforced.
 */
@SuppressWarnings("unused")
public class SeatMapState implements Parcelable, ContextValidatable {
	private String fromAirport;
	private String toAirport;
	@Nullable
	private String departureDate;
	@Nullable
	private String departureTime;
	@Nullable
	private String arrivalDate;
	@Nullable
	private String arrivalTime;
	@Nullable
	private String marketingAirlineCode;
	@Nullable
	private String marketingAirlineName;
	@Nullable
	private String flightNumber;
	@Nullable
	private EquipmentState equipment;
	private boolean premiumSeatFeesReimbursable;
	@Nullable
	private ArrayList<DeckState> decks;
	@NonNull
	private AvailableSeatsState availableSeats;

	SeatMapState() {
	}

	/**
	 * Reads all thirteen fields in exactly the order writeToParcel writes them; a new field has to
	 * go at the same place in both.
	 */
	protected SeatMapState(Parcel parcel) {
		fromAirport = parcel.readString();
		toAirport = parcel.readString();
		departureDate = parcel.readString();
		departureTime = parcel.readString();
		arrivalDate = parcel.readString();
		arrivalTime = parcel.readString();
		marketingAirlineCode = parcel.readString();
		marketingAirlineName = parcel.readString();
		flightNumber = parcel.readString();
		equipment = parcel.readParcelable(EquipmentState.class.getClassLoader());
		premiumSeatFeesReimbursable = parcel.readByte() != 0;
		decks = parcel.createTypedArrayList(DeckState.CREATOR);
		availableSeats = parcel.readParcelable(AvailableSeatsState.class.getClassLoader());
	}

	public static SeatMapState fromSeatMap(SeatMap seatMap) {
		if (seatMap != null) {
			SeatMapState result = new SeatMapState();
			// The model's airport codes go into fromAirport and toAirport; the date and time
			// strings are copied unchanged.
			result.fromAirport = seatMap.fromAirportCode;
			result.toAirport = seatMap.toAirportCode;
			result.departureDate = seatMap.departureDate;
			result.departureTime = seatMap.departureTime;
			result.arrivalDate = seatMap.arrivalDate;
			result.arrivalTime = seatMap.arrivalTime;
			result.marketingAirlineCode = seatMap.marketingAirlineCode;
			result.marketingAirlineName = seatMap.marketingAirlineName;
			result.flightNumber = seatMap.flightNumber;
			result.equipment = EquipmentState.fromEquipment(seatMap.equipment);
			result.premiumSeatFeesReimbursable = seatMap.premiumSeatFeesReimbursable;
			// Each deck is converted with DeckState.fromDeck through SeatMapUtils.mapList.
			result.decks = SeatMapUtils.mapList(seatMap.decks, DeckState::fromDeck);
			result.availableSeats = AvailableSeatsState.fromAvailableSeats(seatMap.availableSeats);
			return result;
		}
		return null;
	}

	@Override
	public void validate(ArgumentChecker checker) {
		checker.pushPath("SeatMap");
		checker.checkValidatable(equipment, "equipment", true);
		checker.checkCollection(decks, "decks", false, false, false);
		checker.checkValidatable(availableSeats, "availableSeats", false);
		checker.popPath();
	}

	@Override
	public void initialize(Context context) {
		// Children are prepared in the same order that validate checks them.
		SeatMapUtils.runValidator(equipment, context);
		SeatMapUtils.runAllValidators(decks, context);
		SeatMapUtils.runValidator(availableSeats, context);
	}

	/**
	 * Create layout descriptions for all decks of this map.
	 *
	 * @param context for creating seat map abstraction.
	 * @param checker the error logger.
	 */
	void validateDecks(Context context, ArgumentChecker checker) {
		// Null decks are skipped and a null list describes nothing; every deck reports to the same
		// checker.
		if (decks != null) {
			for (DeckState deck : decks) {
				if (deck != null) {
					deck.describeCabins(context, checker);
				}
			}
		}
	}

	@Nullable
	public ArrayList<DeckState> getDecks() {
		return decks;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Nullable
	public EquipmentState getEquipment() {
		return equipment;
	}

	@Nullable
	public DeckState getFirstDeck() {
		return CollectionUtils.getOrNull(decks, 0);
	}

	@Nullable
	public String getFlightNumber() {
		return flightNumber;
	}

	@Nullable
	public String getMarketingAirlineCode() {
		return marketingAirlineCode;
	}

	@Nullable
	public String getMarketingAirlineName() {
		return marketingAirlineName;
	}

	@Nullable
	public DeckState getSecondDeck() {
		return CollectionUtils.getOrNull(decks, 1);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel layout is nine strings, then equipment, the fee flag as one byte, the deck
		// list and the available seats.
		dest.writeString(fromAirport);
		dest.writeString(toAirport);
		dest.writeString(departureDate);
		dest.writeString(departureTime);
		dest.writeString(arrivalDate);
		dest.writeString(arrivalTime);
		dest.writeString(marketingAirlineCode);
		dest.writeString(marketingAirlineName);
		dest.writeString(flightNumber);
		dest.writeParcelable(equipment, flags);
		dest.writeByte((byte) (premiumSeatFeesReimbursable ? 1 : 0));
		dest.writeTypedList(decks);
		dest.writeParcelable(availableSeats, flags);
	}

	public static final Parcelable.Creator<SeatMapState> CREATOR = new Parcelable.Creator<SeatMapState>() {
		@Override
		public SeatMapState createFromParcel(Parcel in) {
			return new SeatMapState(in);
		}

		@Override
		public SeatMapState[] newArray(int size) {
			return new SeatMapState[size];
		}
	};
}
