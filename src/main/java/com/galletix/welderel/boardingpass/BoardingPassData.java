/*
 * Holds what BoardingPassParser reads from one pass: one UniqueData, then the legs in the order
 * they appear in the bar code. Fields are set once in the constructors and only read afterwards,
 * and nothing here checks their values. A lenient parse that stops early keeps only the legs it
 * read, so the list can be shorter than getNumberOfLegs reports.
 */
package com.galletix.welderel.boardingpass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A boarding pass read from its bar code (IATA BCBP): the data that appears once, then one entry
 * per flight leg.
 */
public class BoardingPassData {

    private final UniqueData uniqueData;
    private final List<Leg> legs;

    public BoardingPassData(UniqueData uniqueData, List<Leg> legs) {
        this.uniqueData = uniqueData;
        // A null list becomes an empty one, so getLeg and getFirstLeg never need a null check and
        // just return null.
        this.legs = legs == null ? new ArrayList<Leg>() : legs;
    }

    public UniqueData getUniqueData() {
        return uniqueData;
    }

    /** The leg at the index, or null past the last one. */
    public Leg getLeg(int index) {
        // Both ends are checked: with two legs, index 2 or -1 gives null instead of an exception,
        // and getFirstLeg on a pass with no legs gives null.
        return index >= 0 && index < legs.size() ? legs.get(index) : null;
    }

    public Leg getFirstLeg() {
        return getLeg(0);
    }

    /** The fields that appear once: leg count, passenger, date of issue and security data. */
    public static class UniqueData {
        /**
         * The count the pass declares in its header, not the size of the legs list.
         */
        private final int numberOfLegs;
        private final String passengerName;
        /**
         * Null when the first leg's conditional part has no readable date; otherwise the year is
         * rebuilt from one digit within five years of the reference year, e.g. reference year 2024
         * with digit 8 gives 2028, with digit 9 gives 2019.
         */
        private final Calendar dateOfIssue;
        /**
         * The text after "^" and its hexadecimal size, cut short if the pass ends first; null when
         * there is none.
         */
        private final String securityData;

        public UniqueData(int numberOfLegs, String passengerName, Calendar dateOfIssue, String securityData) {
            this.numberOfLegs = numberOfLegs;
            this.passengerName = passengerName;
            this.dateOfIssue = dateOfIssue;
            this.securityData = securityData;
        }

        public int getNumberOfLegs() {
            return numberOfLegs;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public Calendar getDateOfIssue() {
            return dateOfIssue;
        }

        public String getSecurityData() {
            return securityData;
        }
    }

    /** One flight leg: booking reference, airports, operating carrier and flight, date and seat. */
    public static class Leg {
        private final String pnr;
        private final String fromCityAirportCode;
        private final String toCityAirportCode;
        private final String operatingCarrierDesignator;
        /**
         * The parser strips leading zeros here and from seat and sequence number, but keeps one
         * digit: "00012" becomes "12", "00000" becomes "0".
         */
        private final String flightNumber;
        /**
         * Null when the three-digit day field is not 1 to 366; otherwise that day in the year
         * before, of or after the reference year, whichever lies nearest the reference.
         */
        private final Calendar dateOfFlight;
        private final String seat;
        private final String sequenceNumber;

        public Leg(String pnr, String fromCityAirportCode, String toCityAirportCode, String operatingCarrierDesignator,
                    String flightNumber, Calendar dateOfFlight, String seat, String sequenceNumber) {
            this.pnr = pnr;
            this.fromCityAirportCode = fromCityAirportCode;
            this.toCityAirportCode = toCityAirportCode;
            this.operatingCarrierDesignator = operatingCarrierDesignator;
            this.flightNumber = flightNumber;
            this.dateOfFlight = dateOfFlight;
            this.seat = seat;
            this.sequenceNumber = sequenceNumber;
        }

        public String getPnr() {
            return pnr;
        }

        public String getFromCityAirportCode() {
            return fromCityAirportCode;
        }

        /**
         * Returns the same field as getFromCityAirportCode; the other second-name getters below do
         * the same.
         */
        public String getFromAirportCode() {
            return fromCityAirportCode;
        }

        public String getToCityAirportCode() {
            return toCityAirportCode;
        }

        public String getToAirportCode() {
            return toCityAirportCode;
        }

        public String getOperatingCarrierDesignator() {
            return operatingCarrierDesignator;
        }

        public String getAirlineCode() {
            return operatingCarrierDesignator;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public Calendar getDateOfFlight() {
            return dateOfFlight;
        }

        public String getSeat() {
            return seat;
        }

        public String getSequenceNumber() {
            return sequenceNumber;
        }
    }
}
