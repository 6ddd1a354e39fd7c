/*
 * Describes one bookable seat on a flight segment: the route, schedule, airline, seat flags,
 * aircraft Equipment and occupancy state. It moves across Android component boundaries as a
 * Parcel. writeToParcel and the Parcel constructor walk the same sixteen fields in the same order.
 * The public no-arg constructor lets callers fill the public fields directly.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.seatmap.model.Equipment;

public class BookableFlightSeat implements Parcelable, LoadedInRuntime {

    /**
     * The Android framework uses this to rebuild seats, singly or as arrays, from parcels written
     * by writeToParcel.
     */
    public static final Creator<BookableFlightSeat> CREATOR = new Creator<BookableFlightSeat>() {
        @Override
        public BookableFlightSeat createFromParcel(Parcel in) {
            return new BookableFlightSeat(in);
        }

        @Override
        public BookableFlightSeat[] newArray(int size) {
            return new BookableFlightSeat[size];
        }
    };

    public String seatId;
    public String fromAirportCode;
    public String toAirportCode;
    public String departureDate;
    public String departureTime;
    public String arrivalDate;
    public String arrivalTime;
    public String marketingAirlineCode;
    public String marketingAirlineName;
    public String flightNumber;
    public String label;
    public boolean premium;
    public boolean feeApplies;
    public Equipment equipment;
    public boolean inExitRow;
    public String occupancyState;

    public BookableFlightSeat() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding or moving a field on one side only shifts every later value into the wrong
     * field.
     */
    protected BookableFlightSeat(Parcel in) {
        seatId = in.readString();
        fromAirportCode = in.readString();
        toAirportCode = in.readString();
        departureDate = in.readString();
        departureTime = in.readString();
        arrivalDate = in.readString();
        arrivalTime = in.readString();
        marketingAirlineCode = in.readString();
        marketingAirlineName = in.readString();
        flightNumber = in.readString();
        label = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        premium = in.readByte() != 0;
        feeApplies = in.readByte() != 0;
        // The Equipment class loader lets the nested Parcelable's class be resolved when it is
        // unmarshalled; reading it here, between feeApplies and inExitRow, mirrors the write
        // position.
        equipment = in.readParcelable(Equipment.class.getClassLoader());
        inExitRow = in.readByte() != 0;
        occupancyState = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seatId);
        dest.writeString(fromAirportCode);
        dest.writeString(toAirportCode);
        dest.writeString(departureDate);
        dest.writeString(departureTime);
        dest.writeString(arrivalDate);
        dest.writeString(arrivalTime);
        dest.writeString(marketingAirlineCode);
        dest.writeString(marketingAirlineName);
        dest.writeString(flightNumber);
        dest.writeString(label);
        dest.writeByte((byte) (premium ? 1 : 0));
        dest.writeByte((byte) (feeApplies ? 1 : 0));
        dest.writeParcelable(equipment, flags);
        dest.writeByte((byte) (inExitRow ? 1 : 0));
        dest.writeString(occupancyState);
    }
}
