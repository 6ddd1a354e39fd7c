/*
 * Models a train booking as an ordered list of TrainLeg objects. The first leg alone supplies the
 * booking's dates, its specific location and its reporting values. Country collection and country
 * lookup walk every leg, and the last leg gives the final country code. getTrainLegs creates the
 * list when it is first needed and getFirstLeg reads through it, so with no legs the date and
 * location getters return null.
 */
package com.galletix.schemas.itinerary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrainBooking extends BaseBooking {

    protected String trainName;
    /**
     * Raw list that must hold only TrainLeg objects, because every loop casts its elements.
     */
    protected List trainLegs; // List of legs

    /**
     * Reads trainLegs directly instead of through getTrainLegs, so the list must already exist.
     * For each leg it adds the start and end countries with that leg's stored local dates.
     */
    @Override
    public void appendCountryCode(Set countries) {
        for (TrainLeg leg : (List<TrainLeg>) trainLegs) {
            if (leg.startLocation != null) {
                countries.add(new CountryData(leg.startLocation.countryCode, leg.startLocation.countryName, leg.getDatedItemStartDate()));
            }
            if (leg.endLocation != null) {
                countries.add(new CountryData(leg.endLocation.countryCode, leg.endLocation.countryName, leg.getDatedItemEndDate()));
            }
        }
    }

    /**
     * Example: legs A (Mon 08:00 to 11:00) and B (Tue 09:00 to 12:00). Tue 10:00 falls inside B
     * and gives B's end code. Mon 07:00 comes before A ends and gives getLastCountryCode, which is
     * also B's end code. Wed gives null.
     */
    @Override
    public String getFirstCountryCodeAfterUTC(Date utcLocalDay) {
        // return first country code until the end day of the booking,
        // return just the last one afterwards.
        for (TrainLeg leg : (List<TrainLeg>) trainLegs) {
            // Legs missing either UTC date are skipped. A leg containing utcLocalDay returns its own
            // end country code; otherwise the first leg whose UTC end is not before utcLocalDay
            // returns the last leg's end country code. When utcLocalDay is past every leg, the
            // result is null.
            if (leg.startDateUtc != null && leg.endDateUtc != null) {
                if ((utcLocalDay.compareTo(leg.startDateUtc) >= 0) && (utcLocalDay.compareTo(leg.endDateUtc) <= 0)) {
                    // Needs endLocation on the matching leg.
                    return leg.endLocation.countryCode;
                } else if (utcLocalDay.compareTo(leg.endDateUtc) <= 0) {
                    return getLastCountryCode();
                }

            }
        }
        return null;
    }

    /**
     * Needs at least one leg, and the last leg must have an endLocation.
     */
    public String getLastCountryCode() {
        return ((TrainLeg) trainLegs.get(trainLegs.size() - 1)).endLocation.countryCode;
    }

    @Override
    public String getInternalDisplayName() {
        return "Train";
    }

    /**
     * With no legs the map is empty. Otherwise every value comes from the first leg, and any of
     * them may be null.
     */
    @Override
    public Map getReportingProperties() {
        Map result = new HashMap<>();
        TrainLeg leg = getFirstLeg();
        if (leg != null) {
            result.put("Currency", leg.currency);
            result.put("Class", leg.travelClass);
            result.put("Notes", leg.notes);
            result.put("Total Price", leg.totalPrice);
            result.put("Seat", leg.seat);
            result.put("Membership Program", leg.membershipProgram);
            result.put("Program Number", leg.programNumber);
            result.put("Program Points", leg.programPoints);
            // True only when a PNR exists, ItineraryHelper.isBookingCreator(this) holds and the
            // booking is not past; evaluation stops at the first false condition.
            result.put("Get tickets button displayed", (getPNR() != null && ItineraryHelper.isBookingCreator(this) && !getIsPast()));
        }

        return result;
    }

    @Override
    public int getTypeId() {
        return TYPE_TRAIN;
    }

    public final TrainLeg getFirstLeg() {
        List legs = getTrainLegs();
        if (legs.isEmpty()) {
            return null;
        }

        return (TrainLeg) legs.get(0);
    }

    /**
     * Takes the end date from the first leg, not the last, so a multi-leg booking ends, for these
     * getters, when its first leg ends.
     */
    @Override
    public final Date getDatedItemEndDate() {
        TrainLeg leg = getFirstLeg();
        return leg == null ? null : leg.getEndDate();
    }

    @Override
    public final Date getDatedItemEndDateUTC() {
        TrainLeg leg = getFirstLeg();
        return leg == null ? null : leg.getEndDateUtc();
    }

    @Override
    public final Date getDatedItemStartDate() {
        TrainLeg leg = getFirstLeg();
        return leg == null ? null : leg.getStartDate();
    }

    @Override
    public final Date getDatedItemStartDateUTC() {
        TrainLeg leg = getFirstLeg();
        return leg == null ? null : leg.getStartDateUtc();
    }

    /**
     * Returns the first leg's start or end location, which may be null, and returns null when
     * there are no legs.
     */
    @Override
    public Location getSpecificLocation(final boolean start) {
        final TrainLeg leg = getFirstLeg();
        if (leg != null) {
            return start ? leg.startLocation : leg.endLocation;
        }
        return null;
    }

    public void setName(String name) {
        this.trainName = name;
    }

    /**
     * Returns the live list, so legs are added through it. Calling it also creates the list that
     * appendCountryCode and getFirstCountryCodeAfterUTC need.
     */
    public List<TrainLeg> getTrainLegs() {
        if (trainLegs == null) {
            trainLegs = new ArrayList();
        }
        return trainLegs;
    }

    @Override
    public String toString() {
        // trainLegs prints as null when getTrainLegs was never called; each leg appears through
        // its own toString.
        return "TrainType [name=" + trainName + ", trainLeg=" + trainLegs + ", clientId=" + clientId
                + ", confirmationNumber=" + confirmationNumber + ", contacts=" + contacts + ", creator=" + creator
                + ", creatorId=" + creatorId + ", events=" + events + ", id=" + id + ", lastModifier=" + lastModifier
                + ", lastModifierId=" + lastModifierId + ", lastUpdate=" + lastUpdate + ", notes=" + notes + ", pnr="
                + pnr + ", state=" + state + ", version=" + version + "]";
    }

    /**
     * Returns the name stored by setName.
     */
    public String getTitle() {
        return trainName;
    }

    public String getBookingId() {
        return getId();
    }
}
