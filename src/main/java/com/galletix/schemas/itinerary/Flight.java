/*
 * Models a flight booking as an ordered list of FlightLeg objects plus flight-level details such
 * as gates, terminals, barcode data and live statuses. Most leg accessors and the dated-item start
 * and end dates read or write only the first leg, returning null or doing nothing when no leg
 * exists; getLegs or addLeg creates the list lazily. The class works out whether another flight
 * connects to this one, whether the ticketing-in-progress notice is shown, and a map of reporting
 * properties. It crosses Android process boundaries as a Parcelable, so its Parcel constructor and
 * writeToParcel must keep one field order.
 */
package com.galletix.schemas.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.time.SystemTimeSource;
import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Flight extends BaseBooking
    implements
        Parcelable {
    private String baggageClaim;
    private String departureGate;
    private boolean ticketingInProgress;
    private String terminal;
    private String creatorName;
    private String eticket;
    private String creatorDisplay;
    private String notes2;
    private String confirmationNumber2;
    private String clientId2;
    private Date arrivalDateLocal;
    private Date arrivalDateUTC;
    private Date arrivalDate;
    private Date departureDateUTC;
    /**
     * Raw list of FlightLeg elements, read back by casting. It stays null until getLegs or addLeg
     * creates it; appendCountryCode and getFirstCountryCodeAfterUTC iterate the field itself, so
     * it must already exist when they run.
     */
    private ArrayList legs;
    private boolean meal;
    /**
     * Both statuses start at FlightStatusImpl.EMPTY, and their setters pass new values through
     * FlightStatusImpl.orEmpty. The Parcel constructor does not read them, so a flight rebuilt
     * from a Parcel keeps EMPTY.
     */
    private Described status = FlightStatusImpl.EMPTY;
    private Described otherStatus = FlightStatusImpl.EMPTY;
    private String activityStatus;
    private Date arrivalActual;
    private Date arrivalEstimated;
    private String arrivalPreviousGate;
    private String arrivalPreviousTerminal;
    private Date departureActual;
    private Date departureEstimated;
    private String departurePreviousGate;
    private String departurePreviousTerminal;
    private String boardingPassBarcodeData;
    private String boardingPassBarcodeType;
    private Boolean cancellationPending;
    private Boolean eTicketFlag;
    private String timeStatus;

    /**
     * The Android framework uses this to recreate flights from a Parcel through the Parcel
     * constructor; newArray only sizes the array and leaves every slot null.
     */
    public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
        @Override
        public Flight createFromParcel(final Parcel source) {
            return new Flight(source);
        }

        @Override
        public Flight[] newArray(final int size) {
            return new Flight[size];
        }
    };

    public Flight() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: legs, the two identifiers,
     * dates and strings, then the two booleans as bytes, where any nonzero byte means true.
     * Reordering one side without the other shifts every later value. Fields outside that list,
     * such as the statuses, actual and estimated times, previous gates and terminals, barcode data
     * and timeStatus, keep their initial values.
     */
    public Flight(final Parcel in) {
        this.legs = in.createTypedArrayList(FlightLeg.CREATOR);
        this.confirmationNumber2 = in.readString();
        this.clientId2 = in.readString();
        this.departureDateUTC = (Date) in.readSerializable();
        this.arrivalDate = (Date) in.readSerializable();
        this.notes2 = in.readString();
        this.creatorDisplay = in.readString();
        this.arrivalDateLocal = (Date) in.readSerializable();
        this.arrivalDateUTC = (Date) in.readSerializable();
        this.baggageClaim = in.readString();
        this.eticket = in.readString();
        this.creatorName = in.readString();
        this.terminal = in.readString();
        this.departureGate = in.readString();
        this.ticketingInProgress = in.readByte() != 0;
        this.meal = in.readByte() != 0;
    }

    /**
     *
     * @return baggage claim
     */
    public String getBaggageClaim() {
        return baggageClaim;
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @param meal Sets the first leg's arrival terminal
     */
    public void setLegMeal(final String meal) {
        FlightLeg firstLeg = getFirstLeg();
        if (firstLeg != null) {
            firstLeg.setLegArrivalTerminal(meal);
        }
    }

    public String getDepartureGate() {
        return departureGate;
    }

    public void setTicketingInProgress(final boolean ticketingInProgress) {
        this.ticketingInProgress = ticketingInProgress;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setStatus(Described status) {
        this.status = FlightStatusImpl.orEmpty(status);
    }

    public Date getDepartureDateUTC() {
        return departureDateUTC;
    }

    public void setCreatorId2(final String creatorId2) {
        this.clientId2 = creatorId2;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public String getCreatorDisplay() {
        return creatorDisplay;
    }

    public String getNotes2() {
        return notes2;
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @return LegDepartureDate
     */
    public Date getLegDepartureDate() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegDepartureDate();
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @return LegTerminal
     */
    public String getLegTerminal() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegArrivalTerminal();
    }

    /**
     * Goes through getLegs, so it also creates the empty list on first use. It returns null rather
     * than throwing when the list is empty, and every first-leg accessor here relies on that null
     * to return null or skip its update. Being final, subclasses cannot point those accessors at
     * another leg.
     */
    public final FlightLeg getFirstLeg() {
        List lg = getLegs();
        return lg.isEmpty() ? null : (FlightLeg) lg.get(0);
    }

    /**
     * Returns the live list rather than a copy, so callers that add to it change this flight;
     * setFlightLeg relies on this.
     */
    public List<FlightLeg> getLegs() {
        if (legs == null) {
            legs = new ArrayList();
        }
        return legs;
    }

    public Described getStatus2() {
        return status;
    }

    public String getClientId2() {
        return clientId2;
    }

    /**
     * Only the first leg of each flight is compared. This leg's legNotes must equal follows'
     * origin airport code under StringUtils.equalsNullable, and follows must depart (UTC) no
     * earlier than this leg arrives and less than 43,200,000 ms after. Example: arrival 10:00 UTC
     * with the next departure at 21:59 gives 43,140,000 ms, so true; 22:00 gives exactly
     * 43,200,000 ms and fails the strict test; 09:30 gives a negative gap and fails. A null
     * flight, a missing first leg or a missing date gives false.
     */
    public boolean isConnectedTo(final Flight follows) {
        if (follows != null) {
            final FlightLeg first = this.getFirstLeg();
            final FlightLeg second = follows.getFirstLeg();
            if (first != null && second != null) {
                if (com.utils.common.utils.StringUtils.equalsNullable(first.getLegNotes(), second.getLegOriginAirport())) {
                    final Date secondDep = second.getDatedItemStartDateUTC();
                    final Date firstArr = first.getDatedItemEndDateUTC();
                    if (secondDep != null && firstArr != null) {
                        // Subtracting epoch milliseconds makes the gap independent of time zones.
                        final long difference = secondDep.getTime() - firstArr.getTime();
                        // connected when the next flight leaves within 12 hours
                        return difference >= 0 && difference < 43200000L;
                    }
                }
            }
        }
        return false;
    }

    public boolean isTicketingInProgress() {
        return ticketingInProgress;
    }

    /**
     * All conditions must hold, and evaluation stops at the first that fails. The
     * "ticketing-in-progress-android" flag (default false) is tested first, so every call,
     * including the one in getReportingProperties, reaches LaunchDarklyFeatureFlagManager. The
     * status must not pass FlightStatusImpl.isLxOrDcsn, the first leg must exist and have no
     * baggage claim, the creator must equal BOOKING or PROVISIONING_API ignoring case,
     * ticketingInProgress must be set, and isInPast must be false against a new SystemTimeSource.
     */
    public boolean isTicketingVisible() {
        final FlightLeg firstLeg = getFirstLeg();
        final LaunchDarklyFeatureFlagManager instance = LaunchDarklyFeatureFlagManager.getInstance();
        return instance.boolVariation("ticketing-in-progress-android", false)
                       && !FlightStatusImpl.isLxOrDcsn(status)
                       && firstLeg != null
                       && !firstLeg.hasBaggageClaim()
                       && StringUtils.isNotBlank(creator)
                       && ("BOOKING".equalsIgnoreCase(creator) || "PROVISIONING_API".equalsIgnoreCase(creator))
                       && isTicketingInProgress()
                       && !isInPast(new SystemTimeSource());
    }

    public void setConfirmationNumber2(final String confirmationNumber2) {
        this.confirmationNumber2 = confirmationNumber2;
    }

    public void setArrivalDateUTC(final Date arrivalDateUTC) {
        this.arrivalDateUTC = arrivalDateUTC;
    }

    public void setArrivalDate(final Date arrivalDate) {
        this.arrivalDateLocal = arrivalDate;
    }

    public void setOtherStatus(final Described otherStatus) {
        this.otherStatus = FlightStatusImpl.orEmpty(otherStatus);
    }

    /**
     * Adds one CountryData per known location of each leg, in leg order: legLocation with the
     * leg's local start date and legLocationInfo with its local end date. A leg missing one
     * location contributes only the other. The legs list must already exist.
     */
    @Override
    public void appendCountryCode(final Set cc) {
        final Iterator i = legs.iterator();
        while (i.hasNext()) {
            final FlightLeg l = (FlightLeg) i.next();
            if (l.legLocation != null) {
                cc.add(new CountryData(l.legLocation.countryCode, l.legLocation.countryName, l
                    .getDatedItemStartDate()));
            }
            if (l.legLocationInfo != null) {
                cc.add(new CountryData(l.legLocationInfo.countryCode, l.legLocationInfo.countryName,
                    l
                        .getDatedItemEndDate()));
            }
        }
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @param gate sets Leg Gate
     */
    public void setLegGate(final String gate) {
        FlightLeg firstLeg = getFirstLeg();
        if (firstLeg != null) {
            firstLeg.setLegOriginGate(gate);
        }
    }

    public void setArrivalTerminal(final String arrivalTerminal) {
        this.creatorName = arrivalTerminal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDepartureTerminal(final String departureTerminal) {
        this.eticket = departureTerminal;
    }

    /**
     * Writes the first leg's local end date, which getDatedItemEndDate and getLegArrivalDate then
     * return; it does nothing until a leg has been added.
     */
    public void setLegArrivalDate(final Date arrivalDate) {
        FlightLeg firstLeg = getFirstLeg();
        if (firstLeg != null) {
            firstLeg.setEndDateLocal(arrivalDate);
        }
    }

    public void setLegNotes(final String notes) {
        FlightLeg firstLeg = getFirstLeg();
        if (firstLeg != null) {
            firstLeg.setLegSeatNumber(notes);
        }
    }

    /**
     * The four dated-item dates come from the first leg only, so for a multi-leg flight the end
     * dates describe the first leg's arrival rather than the last leg's. Each is null when there
     * are no legs.
     */
    @Override
    public final Date getDatedItemEndDate() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getDatedItemEndDateLocal();
    }

    @Override
    public final Date getDatedItemEndDateUTC() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegArrivalDateUTC();
    }

    @Override
    public final Date getDatedItemStartDate() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegDepartureDate();
    }

    @Override
    public final Date getDatedItemStartDateUTC() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegDepartureDateUTC();
    }

    /**
     * Walks the legs in list order and returns the legLocationInfo country code of the first leg
     * whose arrival UTC is at or after date; a date inside a leg's departure-to-arrival window
     * also meets that condition. Example: legs arriving at 10:00 and 18:00 UTC with date 12:00
     * skip the first leg and return the second leg's code. A date after every arrival, or an empty
     * list, gives null. date, the list, and each visited leg's UTC dates and legLocationInfo must
     * be non-null.
     */
    @Override
    public String getFirstCountryCodeAfterUTC(final Date date) {
        String cc = null;
        final Iterator i = legs.iterator();
        while (i.hasNext()) {
            final FlightLeg leg = (FlightLeg) i.next();
            if (date.compareTo(leg.departureDateUTC) >= 0
                && date.compareTo(leg.arrivalDateUTC) <= 0) {
                cc = leg.legLocationInfo.countryCode;
                break;
            } else {
                if (date.compareTo(leg.arrivalDateUTC) <= 0) {
                    cc = leg.legLocationInfo.countryCode;
                    break;
                }
            }
        }
        return cc;
    }

    @Override
    public String getInternalDisplayName() {
        return "Flight";
    }

    @Override
    public int getTypeId() {
        return TYPE_FLIGHT;
    }

    /**
     * Returns an empty map when there are no legs. Otherwise every value comes from the first leg,
     * except three: Baggage Claim Shown tests this flight's own baggageClaim, Flight Status is the
     * current status title, and Ticketing made by comes from getCreator. Values may be null, which
     * HashMap accepts. Building the map calls isTicketingVisible, so it queries the feature flag
     * each time.
     */
    @Override
    public Map getReportingProperties() {
        final Map map = new HashMap();
        if (CollectionUtils.isNotEmptyCollection(legs)) {
            final FlightLeg firstLeg = (FlightLeg) legs.get(0);
            map.put("Airline Name", firstLeg.airlineName);
            map.put("Airline Code", firstLeg.airlineCode);
            map.put("Arrival Date", firstLeg.arrivalDateUTC);
            map.put("Arrival Gate", getLegGate());
            map.put("Arrival Terminal", getLegArrivalTerminal());
            map.put("Baggage Claim Shown",
                ItineraryCityUtils.notBlank(baggageClaim));
            map.put("Currency", firstLeg.legProgram);
            map.put("Departure Date", firstLeg.departureDateUTC);
            map.put("Departure Gate", firstLeg.legDisplayName);
            map.put("Departure Terminal",
                firstLeg.legArrivalTerminal);
            map.put("Origin Airport Code", firstLeg.originAirport);
            map.put("Destination Airport Code", firstLeg.legNotes);
            map.put("Flight Duration in Minutes", firstLeg.legPrice);
            map.put("Eticket", firstLeg.legBaggageClaim);
            map.put("Flight Check In", firstLeg.flightCheckIn);
            map.put("Flight Number", firstLeg.flightNumber);
            map.put("Meal", firstLeg.legNotesText);
            map.put("Airplane", firstLeg.getLegAirplaneModel());
            map.put("Flight Status", getStatus2().getTitle());
            map.put("Membership Program", firstLeg.legProgramNumber);
            map.put("Program Number", firstLeg.legMembership);
            map.put("Notes", firstLeg.notes);
            map.put("Seat", firstLeg.legDuration);
            map.put("Total Price", firstLeg.legCheckIn);
            map.put("ETicket Number Shown",
                ItineraryCityUtils.notBlank(firstLeg.legBaggageClaim));
            map.put("Ticketing in progress viewed",
                isTicketingVisible() ? "Yes" : "No");
            map.put("Ticketing made by", getCreator());
        }
        return map;
    }

    /**
     * true returns the first leg's legLocation and false its legLocationInfo, the same pairing
     * appendCountryCode uses with start and end dates; the result is null when there are no legs.
     */
    @Override
    public Location getSpecificLocation(final boolean start) {
        final FlightLeg firstLeg = getFirstLeg();
        if (firstLeg != null) {
            return start ? firstLeg.legLocation : firstLeg.legLocationInfo;
        } else {
            return null;
        }
    }

    /**
     * @param baggageClaim Sets baggage claim
     */
    public void setBaggageClaim(final String baggageClaim) {
        this.baggageClaim = baggageClaim;
    }

    public void setDepartureGate(final String departureGate) {
        this.departureGate = departureGate;
    }

    public void setTerminal(final String terminal) {
        this.terminal = terminal;
    }

    public void setMeal(final boolean isMeal) {
        this.meal = isMeal;
    }

    /**
     * Null legs are ignored, and the list is created on the first non-null leg. Legs keep
     * insertion order, so the first leg added is the one every first-leg accessor uses.
     */
    public void addLeg(final FlightLeg leg) {
        if (leg != null) {
            ArrayList list = legs;
            if (list == null) {
                legs = list = new ArrayList();
            }
            list.add(leg);
        }
    }

    public void setDepartureDateUTC(final Date departureDateUTC) {
        this.departureDateUTC = departureDateUTC;
    }

    public Date getArrivalDateUTC() {
        return arrivalDateUTC;
    }

    public Date getArrivalDateLocal() {
        return arrivalDateLocal;
    }

    public void setArrivalDateLocal(final Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @param baggageClaim Sets the first leg's display name
     */
    public void setLegBaggageClaim(final String baggageClaim) {
        FlightLeg firstLeg = getFirstLeg();
        if (firstLeg != null) {
            firstLeg.setLegDisplayName(baggageClaim);
        }
    }

    public Described getOtherStatusValue() {
        return otherStatus;
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @return LegGate
     */
    public String getLegGate() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegOriginGate();
    }

    public void setClientId2(final String clientId2) {
        this.creatorDisplay = clientId2;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getEticket() {
        return eticket;
    }

    public void setNotes2(final String notes2) {
        this.notes2 = notes2;
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @return getLegArrivalDate
     */
    public Date getLegArrivalDate() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getDatedItemEndDateLocal();
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @param arrivalDate the first leg's departure date
     */
    public void setLegDepartureDate(final Date arrivalDate) {
        FlightLeg firstLeg = getFirstLeg();
        if (firstLeg != null) {
            firstLeg.setDepartureDate(arrivalDate);
        }
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @return getLegArrivalTerminal
     */
    public String getLegArrivalTerminal() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegArrivalTerminal();
    }

    /**
     * NOTE: Class is only using the first Leg
     *
     * @return Leg display name
     */
    public String getLegDisplayName() {
        FlightLeg firstLeg = getFirstLeg();
        return firstLeg == null ? null : firstLeg.getLegDisplayName();
    }

    public boolean isMeal() {
        return meal;
    }

    /**
     * Lists the legs and the booking fields declared outside this class; the flight-level fields
     * declared here are not included.
     */
    @Override
    public String toString() {
        return "FlightType [flightLeg=" + legs + ", clientId=" + clientId + ", confirmationNumber="
               + confirmationNumber + ", contacts=" + contacts + ", creator=" + creator
               + ", creatorId="
               + creatorId + ", events=" + events + ", id=" + id + ", lastModifier="
               + lastModifier
               + ", lastModifierId=" + lastModifierId + ", lastUpdate=" + lastUpdate + ", notes="
               + notes
               + ", pnr=" + pnr + ", state=" + state + ", version=" + version + "]";
    }

    /**
     * Writes in the order the Parcel constructor reads. Booleans go out as byte 1 or 0 and dates
     * through writeSerializable. writeTypedList flattens each leg with FlightLeg.writeToParcel,
     * and FlightLeg.CREATOR restores it.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this.legs);
        dest.writeString(this.confirmationNumber2);
        dest.writeString(this.clientId2);
        dest.writeSerializable(this.departureDateUTC);
        dest.writeSerializable(this.arrivalDate);
        dest.writeString(this.notes2);
        dest.writeString(this.creatorDisplay);
        dest.writeSerializable(this.arrivalDateLocal);
        dest.writeSerializable(this.arrivalDateUTC);
        dest.writeString(this.baggageClaim);
        dest.writeString(this.eticket);
        dest.writeString(this.creatorName);
        dest.writeString(this.terminal);
        dest.writeString(this.departureGate);
        dest.writeByte((byte) (this.ticketingInProgress ? 1 : 0));
        dest.writeByte((byte) (this.meal ? 1 : 0));
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public Date getArrivalActual() {
        return arrivalActual;
    }

    public void setArrivalActual(Date arrivalActual) {
        this.arrivalActual = arrivalActual;
    }

    public Date getArrivalEstimated() {
        return arrivalEstimated;
    }

    public void setArrivalEstimated(Date arrivalEstimated) {
        this.arrivalEstimated = arrivalEstimated;
    }

    public String getArrivalPreviousGate() {
        return arrivalPreviousGate;
    }

    public void setArrivalPreviousGate(String arrivalPreviousGate) {
        this.arrivalPreviousGate = arrivalPreviousGate;
    }

    public String getArrivalPreviousTerminal() {
        return arrivalPreviousTerminal;
    }

    public void setArrivalPreviousTerminal(String arrivalPreviousTerminal) {
        this.arrivalPreviousTerminal = arrivalPreviousTerminal;
    }

    public Date getDepartureActual() {
        return departureActual;
    }

    public void setDepartureActual(Date departureActual) {
        this.departureActual = departureActual;
    }

    public Date getDepartureEstimated() {
        return departureEstimated;
    }

    public void setDepartureEstimated(Date departureEstimated) {
        this.departureEstimated = departureEstimated;
    }

    public String getDeparturePreviousGate() {
        return departurePreviousGate;
    }

    public void setDeparturePreviousGate(String departurePreviousGate) {
        this.departurePreviousGate = departurePreviousGate;
    }

    public String getDeparturePreviousTerminal() {
        return departurePreviousTerminal;
    }

    public void setDeparturePreviousTerminal(String departurePreviousTerminal) {
        this.departurePreviousTerminal = departurePreviousTerminal;
    }

    public String getBarcodeData() {
        return boardingPassBarcodeData;
    }

    public void setBoardingPassBarcodeData(String boardingPassBarcodeData) {
        this.boardingPassBarcodeData = boardingPassBarcodeData;
    }

    public String getBarcodeType() {
        return boardingPassBarcodeType;
    }

    public void setBoardingPassBarcodeType(String boardingPassBarcodeType) {
        this.boardingPassBarcodeType = boardingPassBarcodeType;
    }

    public void setCancellationPending(Boolean cancellationPending) {
        this.cancellationPending = cancellationPending;
    }

    /**
     * A flight whose cancellation is pending cannot be modified; a missing flag counts as false.
     */
    public boolean isModifyDisabled() {
        return Boolean.TRUE.equals(cancellationPending);
    }

    public void setETicketFlag(Boolean eTicketFlag) {
        this.eTicketFlag = eTicketFlag;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public String getStatusName() {
        return timeStatus;
    }

    /**
     * Cancelled when the status code (held as the description) is LX.
     */
    public boolean isCancelled() {
        return "LX".equalsIgnoreCase(status.getDescription());
    }

    /**
     * Each FlightLeg element of the document is added to the legs, in document order.
     */
    public void setFlightLeg(FlightLeg flightLeg) {
        // Unlike addLeg, a null argument is added to the list; if it lands first, getFirstLeg
        // returns null and every first-leg accessor treats the flight as having no legs.
        getLegs().add(flightLeg);
    }

    public FlightLeg getFlightLeg() {
        return getFirstLeg();
    }

    public FlightLeg getMainLeg() {
        return getFirstLeg();
    }

    public Described getCurrentStatus() {
        return status;
    }
}
