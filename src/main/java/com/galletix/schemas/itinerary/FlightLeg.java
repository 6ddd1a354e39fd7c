/*
 * Holds one flight leg: carrier and flight number, origin and destination airports and locations,
 * local and UTC departure and arrival times, gates, terminals, seat, meal, loyalty, fare, baggage
 * and check-in details. The DatedItemNodeBase start and end dates map to departureDate and
 * departureDateUTC and to endDateLocal and arrivalDateUTC. As a Parcelable it writes a fixed
 * subset of its fields in one order, putting a presence byte before each boxed number, and the
 * Parcel constructor must read them back in that same order. Many values can also be read and
 * written under second names that reach the same fields as the leg-prefixed accessors.
 */
package com.galletix.schemas.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import com.welderel.common.utils.StringUtils;

import java.util.Date;

public class FlightLeg
    extends DatedItemNodeBase
    implements
        Parcelable {
    /**
     * Local departure time, shared by setDepartureDate, setDepartureTime, getLegDepartureDate,
     * getDepartureDate, getTakeOffTime and getDatedItemStartDate.
     */
    protected Date departureDate;
    /**
     * Flight.isConnectedTo matches this value against the following flight's originAirport, and
     * Flight's reporting map lists it as the destination airport code.
     */
    protected String legNotes;
    /**
     * Shared by setLegLocation and setArrivalLocation and returned by getArrivalAirport and
     * getArrivalLocation; Flight pairs it with the local start date in appendCountryCode and
     * returns it from getSpecificLocation(true).
     */
    protected Location legLocation;
    /**
     * Shared by setLegLocationInfo and setDepartureLocation and returned by getDepartureAirport
     * and getDepartureLocation; Flight reads its country code in getFirstCountryCodeAfterUTC and
     * pairs it with the local end date in appendCountryCode.
     */
    protected Location legLocationInfo;
    protected String legArrivalTerminal;
    protected String originAirport;
    protected String airlineCode;
    protected String airlineName;
    /**
     * Boxed so that a missing number stays null; the parcel carries a presence byte ahead of it.
     */
    protected Integer flightNumber;
    protected String legNotesText;
    protected Long legArrivalTimestamp;
    protected String legArrivalAirport;
    protected String legArrivalGate;
    protected String legTotalPrice;
    protected String legCurrency;
    protected String legAirplane;
    /**
     * UTC departure behind getDatedItemStartDateUTC. Flight reads it to measure a connection gap
     * and compares it directly in getFirstCountryCodeAfterUTC, where it must be non-null.
     */
    protected Date departureDateUTC;
    protected String legCheckIn;
    protected String legDuration;
    protected String flightCheckIn;
    protected String legSubtitle;
    protected String legEticket;
    protected String legBaggageClaim;
    protected String legFlightStatus;
    protected Long legDepartureTimestamp;
    /**
     * Boxed Integer with a presence byte in the parcel; Flight's reporting map lists it under the
     * flight duration in minutes.
     */
    protected Integer legPrice;
    protected String notes;
    protected String legSeatNumber;
    protected String legDisplayName;
    protected String legOriginGate;
    protected String legProgram;
    /**
     * Written by both setLegAirplaneModel and setEquipment and read by getLegAirplaneModel and
     * getAircraft; legAirplane is a separate field.
     */
    protected String legAirplaneModel;
    protected String legMembership;
    protected String legProgramNumber;
    protected String legSeat;
    protected String legTerminalDeparture;
    protected String legMeal;
    protected String legSeatDescription;
    /**
     * UTC arrival behind getDatedItemEndDateUTC and getLegArrivalDateUTC; Flight.isConnectedTo
     * measures the gap to the next flight from it.
     */
    protected Date arrivalDateUTC;
    /**
     * Local arrival time behind getDatedItemEndDate, getDatedItemEndDateLocal and getArrivalDate,
     * written by setEndDateLocal and setArrivalTime.
     */
    protected Date endDateLocal;
    /**
     * Not written to the parcel, so a leg rebuilt from a Parcel has no check-in pages even when
     * the source leg had them; CheckInData has its own externalize and internalize.
     */
    private CheckInData checkInData;
    /**
     * A null id survives the parcel as a single 0 byte with no value after it.
     */
    protected Long id;
    /**
     * This field and the ones after it are not part of the parcel and are lost when a leg crosses
     * a Parcel, except confirmationNumber, operatingNumber, operatingAirlineCode and
     * operatingAirlineName.
     */
    protected String baggageCurrency;
    protected String mileage;
    protected Long nextFlightId;
    protected String lastCheckin;
    protected String operatingNumber;
    protected String terminal;
    protected String operatingAirlineCode;
    protected String operatingAirlineName;
    protected String baggagePrice;
    protected String confirmationNumber;
    protected String fareType;
    protected String baggageAllowedAmount;
    protected String baggageAllowedWeight;
    /**
     * Set through setDuration and read by getDurationMinutes; it is independent of the string
     * legDuration.
     */
    protected Integer durationMinutes;

    public FlightLeg() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boxed number
     * (flightNumber, legPrice, the two timestamps, id) is preceded by a byte that is 0 for null
     * and otherwise followed by the value. Example: flightNumber 123 arrives as byte 1 then int
     * 123, while a null one arrives as byte 0 alone. Moving, adding or removing a field on only
     * one side misaligns every value read after it. Because the constructor is protected, outside
     * code builds legs from a Parcel through CREATOR.
     */
    protected FlightLeg(final Parcel in) {
        this.airlineCode = in.readString();
        this.airlineName = in.readString();
        if (in.readByte() == 0) {
            this.flightNumber = null;
        } else {
            this.flightNumber = in.readInt();
        }
        this.originAirport = in.readString();
        // Nested Location values are read with Location's class loader, which readParcelable needs
        // to instantiate them.
        this.legLocation = in.readParcelable(Location.class.getClassLoader());
        this.departureDate = (Date) in.readSerializable();
        this.departureDateUTC = (Date) in.readSerializable();
        this.legNotes = in.readString();
        this.legLocationInfo = in.readParcelable(Location.class.getClassLoader());
        this.flightCheckIn = in.readString();
        this.legSubtitle = in.readString();
        this.legDuration = in.readString();
        this.legEticket = in.readString();
        this.legBaggageClaim = in.readString();
        this.legFlightStatus = in.readString();
        if (in.readByte() == 0) {
            this.legPrice = null;
        } else {
            this.legPrice = in.readInt();
        }
        this.notes = in.readString();
        this.legArrivalTerminal = in.readString();
        this.legSeatNumber = in.readString();
        this.legDisplayName = in.readString();
        this.legOriginGate = in.readString();
        this.legCheckIn = in.readString();
        this.legProgram = in.readString();
        this.legAirplaneModel = in.readString();
        this.legNotesText = in.readString();
        if (in.readByte() == 0) {
            this.legDepartureTimestamp = null;
        } else {
            this.legDepartureTimestamp = in.readLong();
        }
        if (in.readByte() == 0) {
            this.legArrivalTimestamp = null;
        } else {
            this.legArrivalTimestamp = in.readLong();
        }
        this.legMembership = in.readString();
        this.legProgramNumber = in.readString();
        this.legSeat = in.readString();
        this.legTerminalDeparture = in.readString();
        this.legMeal = in.readString();
        this.legSeatDescription = in.readString();
        this.legArrivalAirport = in.readString();
        this.legArrivalGate = in.readString();
        this.legTotalPrice = in.readString();
        this.legCurrency = in.readString();
        this.legAirplane = in.readString();
        this.endDateLocal = (Date) in.readSerializable();
        this.arrivalDateUTC = (Date) in.readSerializable();
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.confirmationNumber = in.readString();
        this.operatingNumber = in.readString();
        this.operatingAirlineCode = in.readString();
        this.operatingAirlineName = in.readString();
    }

    /**
     * Flight's Parcel constructor passes this to createTypedArrayList to rebuild its legs;
     * newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<FlightLeg> CREATOR = new Parcelable.Creator<FlightLeg>() {
        @Override
        public FlightLeg createFromParcel(final Parcel source) {
            return new FlightLeg(source);
        }

        @Override
        public FlightLeg[] newArray(final int size) {
            return new FlightLeg[size];
        }
    };

    /**
     * @return Baggage Claim
     */
    public String getLegBaggageClaim() {
        return legBaggageClaim;
    }

    public void setLegBaggageClaim(final String legBaggageClaim) {
        this.legBaggageClaim = legBaggageClaim;
    }

    public void setLegFlightStatus(final String legFlightStatus) {
        this.legFlightStatus = legFlightStatus;
    }

    public String getLegEticket() {
        return this.legEticket;
    }

    public void setLegEticket(final String legEticket) {
        this.legEticket = legEticket;
    }

    public String getLegTerminalDeparture() {
        return this.legTerminalDeparture;
    }

    public void setLegTerminalDeparture(final String legTerminalDeparture) {
        this.legTerminalDeparture = legTerminalDeparture;
    }

    public String getLegNotesText() {
        return this.legNotesText;
    }

    public String getLegProgramNumber() {
        return this.legProgramNumber;
    }

    public void setLegProgramNumber(final String legProgramNumber) {
        this.legProgramNumber = legProgramNumber;
    }

    public String getLegMembership() {
        return this.legMembership;
    }

    public void setLegMembership(final String legMembership) {
        this.legMembership = legMembership;
    }

    public String getLegSeat() {
        return legSeat;
    }

    public void setLegSeat(final String legSeat) {
        this.legSeat = legSeat;
    }

    /**
     * May be null when no number was set or the parcel carried a 0 presence byte.
     */
    public Integer getFlightNumber() {
        return flightNumber;
    }

    public void setLegDepartureTimestamp(final Long legDepartureTimestamp) {
        this.legDepartureTimestamp = legDepartureTimestamp;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public void setFlightNumber(final Integer flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setLegNotesText(final String legNotesText) {
        this.legNotesText = legNotesText;
    }

    public void setLegArrivalTimestamp(final Long legArrivalTimestamp) {
        this.legArrivalTimestamp = legArrivalTimestamp;
    }

    public String getLegTotalPrice() {
        return legTotalPrice;
    }

    public void setLegTotalPrice(final String legTotalPrice) {
        this.legTotalPrice = legTotalPrice;
    }

    public String getLegCurrency() {
        return legCurrency;
    }

    public void setLegCurrency(final String legCurrency) {
        this.legCurrency = legCurrency;
    }

    public String getLegAirplane() {
        return legAirplane;
    }

    public void setLegAirplane(final String legAirplane) {
        this.legAirplane = legAirplane;
    }

    public void setOriginAirport(final String routeOrigin) {
        this.originAirport = routeOrigin;
    }

    /**
     * Local time; for the first leg, Flight.getLegDepartureDate and Flight.getDatedItemStartDate
     * return this value.
     */
    public Date getLegDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(final Date departureDate) {
        this.departureDate = departureDate;
    }

    public Date getLegDepartureDateUTC() {
        return departureDateUTC;
    }

    public void setDepartureDateUTC(final Date departureDateUTC) {
        this.departureDateUTC = departureDateUTC;
    }

    public String getLegNotes() {
        return legNotes;
    }

    public void setLegNotes(final String legNotes) {
        this.legNotes = legNotes;
    }

    public Location getLegLocation() {
        return this.legLocation;
    }

    public void setLegLocation(final Location legLocation) {
        this.legLocation = legLocation;
    }

    public String getLegArrivalTerminal() {
        return legArrivalTerminal;
    }

    public void setLegArrivalTerminal(final String routeDestination) {
        this.legArrivalTerminal = routeDestination;
    }

    public String getLegCheckIn() {
        return legCheckIn;
    }

    public void setLegCheckIn(final String legCheckIn) {
        this.legCheckIn = legCheckIn;
    }

    public String getLegDuration() {
        return legDuration;
    }

    /**
     * Flight.isTicketingVisible requires this to be false, so any non-blank legBaggageClaim hides
     * the ticketing-in-progress notice.
     */
    public boolean hasBaggageClaim() {
        return StringUtils.isNotBlank(legBaggageClaim);
    }

    public void setLegDuration(final String legDuration) {
        this.legDuration = legDuration;
    }

    public String getLegAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(final String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getLegAirlineName() {
        return airlineName;
    }

    public void setAirlineName(final String airlineName) {
        this.airlineName = airlineName;
    }

    public String getLegArrivalAirport() {
        return legArrivalAirport;
    }

    public void setLegArrivalAirport(final String legArrivalAirport) {
        this.legArrivalAirport = legArrivalAirport;
    }

    public String getLegArrivalGate() {
        return legArrivalGate;
    }

    public void setLegArrivalGate(final String legArrivalGate) {
        this.legArrivalGate = legArrivalGate;
    }

    public String getLegSeatDescription() {
        return this.legSeatDescription;
    }

    public void setLegSeatDescription(final String seatDescription) {
        this.legSeatDescription = seatDescription;
    }

    public String getLegMeal() {
        return legMeal;
    }

    public void setLegMeal(final String legMeal) {
        this.legMeal = legMeal;
    }

    /**
     * May be null: only setCheckInData assigns it, and the Parcel constructor leaves it unset.
     */
    public CheckInData getCheckInData() {
        return checkInData;
    }

    public String getLegFlightStatus() {
        return this.legFlightStatus;
    }

    public String getLegProgram() {
        return this.legProgram;
    }

    public void setLegProgram(final String legProgram) {
        this.legProgram = legProgram;
    }

    /**
     * @return Leg display name
     */
    public String getLegDisplayName() {
        return this.legDisplayName;
    }

    public void setLegDisplayName(final String legDisplayName) {
        this.legDisplayName = legDisplayName;
    }

    public void setLegSeatNumber(final String legSeatNumber) {
        this.legSeatNumber = legSeatNumber;
    }

    public void setLegOriginGate(final String legOriginGate) {
        this.legOriginGate = legOriginGate;
    }

    public void setFlightCheckIn(final String flightCheckIn) {
        this.flightCheckIn = flightCheckIn;
    }

    public void setLegSubtitle(final String legSubtitle) {
        this.legSubtitle = legSubtitle;
    }

    public void setLegAirplaneModel(final String legAirplaneModel) {
        this.legAirplaneModel = legAirplaneModel;
    }

    public void setLegPrice(final Integer legPrice) {
        this.legPrice = legPrice;
    }

    /**
     * Flight.setLegArrivalDate calls this on the first leg.
     */
    public void setEndDateLocal(final Date legEndDateLocal) {
        this.endDateLocal = legEndDateLocal;
    }

    /**
     * Supplies the arrival point from which Flight.isConnectedTo measures the gap to the next
     * flight.
     */
    public void setArrivalDateUTC(final Date legArrivalDateUTC) {
        this.arrivalDateUTC = legArrivalDateUTC;
    }

    /**
     * Same originAirport that getDepartureAirportCode returns; setOriginAirport and
     * setDepartureAirportCode write it.
     */
    public String getLegOriginAirport() {
        return originAirport;
    }

    public String getLegSeatNumber() {
        return this.legSeatNumber;
    }

    public String getLegOriginGate() {
        return this.legOriginGate;
    }

    public Location getLegLocationInfo() {
        return this.legLocationInfo;
    }

    public void setLegLocationInfo(final Location info) {
        this.legLocationInfo = info;
    }

    public Date getDatedItemEndDateLocal() {
        return endDateLocal;
    }

    public Date getLegArrivalDateUTC() {
        return arrivalDateUTC;
    }

    /**
     * These overrides are final, so subclasses cannot change which fields supply the dates;
     * Flight's own dated-item dates delegate to the first leg's getters.
     */
    @Override
    public final Date getDatedItemEndDate() {
        return getDatedItemEndDateLocal();
    }

    @Override
    public final Date getDatedItemEndDateUTC() {
        return getLegArrivalDateUTC();
    }

    @Override
    public final Date getDatedItemStartDate() {
        return getLegDepartureDate();
    }

    @Override
    public final Date getDatedItemStartDateUTC() {
        return getLegDepartureDateUTC();
    }

    public Integer getLegPrice() {
        return legPrice;
    }

    public String getLegAirplaneModel() {
        return this.legAirplaneModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor: the same order, with a presence byte of 1 or 0 before each
     * boxed number so that null survives the trip. flags is passed on to the two nested Location
     * parcelables, and dates travel through writeSerializable as Java-serialized objects.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.airlineCode);
        dest.writeString(this.airlineName);
        if (this.flightNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.flightNumber);
        }
        dest.writeString(this.originAirport);
        dest.writeParcelable(this.legLocation, flags);
        dest.writeSerializable(this.departureDate);
        dest.writeSerializable(this.departureDateUTC);
        dest.writeString(this.legNotes);
        dest.writeParcelable(this.legLocationInfo, flags);
        dest.writeString(this.flightCheckIn);
        dest.writeString(this.legSubtitle);
        dest.writeString(this.legDuration);
        dest.writeString(this.legEticket);
        dest.writeString(this.legBaggageClaim);
        dest.writeString(this.legFlightStatus);
        if (this.legPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.legPrice);
        }
        dest.writeString(this.notes);
        dest.writeString(this.legArrivalTerminal);
        dest.writeString(this.legSeatNumber);
        dest.writeString(this.legDisplayName);
        dest.writeString(this.legOriginGate);
        dest.writeString(this.legCheckIn);
        dest.writeString(this.legProgram);
        dest.writeString(this.legAirplaneModel);
        dest.writeString(this.legNotesText);
        if (this.legDepartureTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.legDepartureTimestamp);
        }
        if (this.legArrivalTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.legArrivalTimestamp);
        }
        dest.writeString(this.legMembership);
        dest.writeString(this.legProgramNumber);
        dest.writeString(this.legSeat);
        dest.writeString(this.legTerminalDeparture);
        dest.writeString(this.legMeal);
        dest.writeString(this.legSeatDescription);
        dest.writeString(this.legArrivalAirport);
        dest.writeString(this.legArrivalGate);
        dest.writeString(this.legTotalPrice);
        dest.writeString(this.legCurrency);
        dest.writeString(this.legAirplane);
        dest.writeSerializable(this.endDateLocal);
        dest.writeSerializable(this.arrivalDateUTC);
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.confirmationNumber);
        dest.writeString(this.operatingNumber);
        dest.writeString(this.operatingAirlineCode);
        dest.writeString(this.operatingAirlineName);
    }

    public void setCheckInData(final CheckInData checkInData) {
        this.checkInData = checkInData;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getBaggageCurrency() {
        return baggageCurrency;
    }

    public void setBaggageCurrency(final String baggageCurrency) {
        this.baggageCurrency = baggageCurrency;
    }

    public void setMileage(final String mileage) {
        this.mileage = mileage;
    }

    public void setNextFlightId(final Long nextFlightId) {
        this.nextFlightId = nextFlightId;
    }

    public void setLastCheckin(final String lastCheckin) {
        this.lastCheckin = lastCheckin;
    }

    public String getOperatingNumber() {
        return operatingNumber;
    }

    public void setOperatingNumber(final String operatingNumber) {
        this.operatingNumber = operatingNumber;
    }

    public void setTerminal(final String terminal) {
        this.terminal = terminal;
    }

    public String getOperatingAirlineCode() {
        return operatingAirlineCode;
    }

    public void setOperatingAirlineCode(final String operatingAirlineCode) {
        this.operatingAirlineCode = operatingAirlineCode;
    }

    public String getOperatingAirlineName() {
        return operatingAirlineName;
    }

    public void setOperatingAirlineName(final String operatingAirlineName) {
        this.operatingAirlineName = operatingAirlineName;
    }

    public String getBaggagePrice() {
        return baggagePrice;
    }

    public void setBaggagePrice(final String baggagePrice) {
        this.baggagePrice = baggagePrice;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(final String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setFareType(final String fareType) {
        this.fareType = fareType;
    }

    /**
     * fareType is set only by setFareType and is not carried across a Parcel.
     */
    public String getFlightClass() {
        return fareType;
    }

    public String getBaggageAllowedAmount() {
        return baggageAllowedAmount;
    }

    public void setBaggageAllowedAmount(final String baggageAllowedAmount) {
        this.baggageAllowedAmount = baggageAllowedAmount;
    }

    public String getBaggageAllowedWeight() {
        return baggageAllowedWeight;
    }

    public void setBaggageAllowedWeight(final String baggageAllowedWeight) {
        this.baggageAllowedWeight = baggageAllowedWeight;
    }

    public Integer getDurationMinutes() {
        return durationMinutes;
    }

    /**
     * Only durationMinutes changes; the string legDuration returned by getLegDuration is
     * untouched.
     */
    public void setDuration(final Integer durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    /**
     * Shares legAirplaneModel with setLegAirplaneModel, so whichever of the two runs last decides
     * the value.
     */
    public void setEquipment(final String equipment) {
        this.legAirplaneModel = equipment;
    }

    // The same values under the names the boarding pass, flight card and schedule screens use.

    public Date getDepartureDate() {
        return departureDate;
    }

    /**
     * Same local departureDate as getDepartureDate and getLegDepartureDate; no UTC value is
     * exposed under these names.
     */
    public Date getTakeOffTime() {
        return departureDate;
    }

    /**
     * Local arrival from endDateLocal, matching getDatedItemEndDate; the UTC arrival is available
     * only through getLegArrivalDateUTC and getDatedItemEndDateUTC.
     */
    public Date getArrivalDate() {
        return endDateLocal;
    }

    public String getCarrierCode() {
        return airlineCode;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getCarrierName() {
        return airlineName;
    }

    public String getAirlineName() {
        return airlineName;
    }

    /**
     * Returns originAirport, the same code getLegOriginAirport returns and Flight.isConnectedTo
     * compares with the previous flight's legNotes.
     */
    public String getDepartureAirportCode() {
        return originAirport;
    }

    /**
     * legArrivalAirport, written by setLegArrivalAirport or setArrivalAirportCode; it is a
     * different field from legNotes.
     */
    public String getArrivalAirportCode() {
        return legArrivalAirport;
    }

    /**
     * Both departure Location getters return legLocationInfo, the same object getLegLocationInfo
     * returns.
     */
    public Location getDepartureAirport() {
        return legLocationInfo;
    }

    public Location getDepartureLocation() {
        return legLocationInfo;
    }

    /**
     * Both arrival Location getters return legLocation, the same object getLegLocation returns.
     */
    public Location getArrivalAirport() {
        return legLocation;
    }

    public Location getArrivalLocation() {
        return legLocation;
    }

    /**
     * legOriginGate, which Flight.setLegGate writes on the first leg.
     */
    public String getDepartureGate() {
        return legOriginGate;
    }

    public String getArrivalGate() {
        return legArrivalGate;
    }

    /**
     * legTerminalDeparture; the arrival terminal below is legArrivalTerminal, which
     * Flight.getLegTerminal also returns for the first leg.
     */
    public String getDepartureTerminal() {
        return legTerminalDeparture;
    }

    public String getArrivalTerminal() {
        return legArrivalTerminal;
    }

    /**
     * Price and currency are returned as the strings stored, with no parsing or formatting.
     */
    public String getPrice() {
        return legTotalPrice;
    }

    public String getCurrency() {
        return legCurrency;
    }

    public String getETicket() {
        return legEticket;
    }

    public String getSeat() {
        return legSeat;
    }

    public String getMeal() {
        return legMeal;
    }

    public String getAircraft() {
        return legAirplaneModel;
    }

    /**
     * Same value as getLegProgramNumber; getMembershipNumber below returns the same value as
     * getLegMembership.
     */
    public String getMembershipProgram() {
        return legProgramNumber;
    }

    public String getMembershipNumber() {
        return legMembership;
    }

    /**
     * Same operatingNumber that setOperatedByFlightNumber and setOperatingNumber write.
     */
    public String getOperatingFlightNumber() {
        return operatingNumber;
    }

    /**
     * lastCheckin is set only through setLastCheckin and is not carried across a Parcel.
     */
    public String getBaggageLastCheckIn() {
        return lastCheckin;
    }

    /**
     * These setters write the same fields as setOriginAirport, setLegArrivalAirport,
     * setLegLocationInfo, setLegLocation, setDepartureDate and setEndDateLocal respectively, so a
     * later call under either name replaces an earlier one.
     */
    public void setDepartureAirportCode(final String value) {
        this.originAirport = value;
    }

    public void setArrivalAirportCode(final String value) {
        this.legArrivalAirport = value;
    }

    public void setDepartureLocation(final Location value) {
        this.legLocationInfo = value;
    }

    public void setArrivalLocation(final Location value) {
        this.legLocation = value;
    }

    public void setDepartureTime(final Date value) {
        this.departureDate = value;
    }

    public void setArrivalTime(final Date value) {
        this.endDateLocal = value;
    }

    /**
     * Writes operatingAirlineName, which setOperatingAirlineName also sets.
     */
    public void setOperatedByCarrierName(final String value) {
        this.operatingAirlineName = value;
    }

    public void setOperatedByFlightNumber(final String value) {
        this.operatingNumber = value;
    }
}
