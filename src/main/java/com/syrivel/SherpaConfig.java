/*
 * Holds the trip description that SherpaServiceImpl.buildUrl serializes to JSON with Gson and
 * encodes into a URL parameter. A config carries a language, a list of SherpaSegment legs and a
 * list of SherpaTraveler entries. Each segment points at two SherpaLocation airports, and each
 * traveler starts with one default SherpaVacination. Field names become JSON keys, so renaming a
 * public field changes the payload. The default Gson builder skips nulls, so fields left null drop
 * out of the JSON.
 */
package com.syrivel;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class SherpaConfig implements LoadedInRuntime {

    /**
     * Gson writes enum constants by name, so OUTBOUND and RETURN appear as those strings in the
     * payload.
     */
    public static enum SegmentType implements LoadedInRuntime {OUTBOUND, RETURN}

    /**
     * Gson reads these public fields reflectively rather than through code, which is why the
     * unused warnings are suppressed.
     */
    @SuppressWarnings("unused")
    public String placement = "test";
    @SuppressWarnings("unused")
    public String language;
    @SuppressWarnings("unused")
    public ArrayList<SherpaSegment> segments;
    @SuppressWarnings("unused")
    public ArrayList<SherpaTraveler> travellers;

    /**
     * The lists are stored without copying, so later changes to them show up in the JSON. When
     * segments is null, as in SherpaServiceImpl.getUrl, its key is left out.
     */
    public SherpaConfig(String language, ArrayList<SherpaSegment> segments, ArrayList<SherpaTraveler> travellers) {
        this.language = language;
        this.segments = segments;
        this.travellers = travellers;
    }

    @Override
    public String toString() {
        return "SherpaConfig{" + "placement='" + placement + '\'' + ", language='" + language + '\'' + ", segments=" + segments + ", travellers=" + travellers + '}';
    }

    public static class SherpaLocation implements LoadedInRuntime {
        @SuppressWarnings("unused")
        public String countryCode;
        @SuppressWarnings("unused")
        public String airportCode;

        /**
         * Only the airport code is set, so countryCode stays null and is omitted from the JSON
         * unless a caller assigns it.
         */
        public SherpaLocation(String airportCode) {
            this.airportCode = airportCode;
        }

        @Override
        public String toString() {
            return "SherpaLocation{" + "countryCode='" + countryCode + '\'' + ", airportCode='" + airportCode + '\'' + '}';
        }
    }

    /**
     * One leg of the trip. Neither constructor sets the time fields, so they stay null and drop
     * out of the JSON unless assigned directly.
     */
    public static class SherpaSegment implements LoadedInRuntime {
        @SuppressWarnings("unused")
        public SegmentType segmentType;
        @SuppressWarnings("unused")
        public String segmentSubType;
        @SuppressWarnings("unused")
        public String travelMode = "AIR";
        @SuppressWarnings("unused")
        public String departureDate;
        @SuppressWarnings("unused")
        public String departureTime;
        @SuppressWarnings("unused")
        public String arrivalDate;
        @SuppressWarnings("unused")
        public String arrivalTime;
        @SuppressWarnings("unused")
        public SherpaLocation origin;
        @SuppressWarnings("unused")
        public SherpaLocation destination;

        public SherpaSegment(SegmentType segmentType, String segmentSubType, String departureDate, String arrivalDate, SherpaLocation origin, SherpaLocation destination) {
            this.segmentType = segmentType;
            this.segmentSubType = segmentSubType;
            this.departureDate = departureDate;
            this.arrivalDate = arrivalDate;
            this.origin = origin;
            this.destination = destination;
        }

        /**
         * Leaves segmentSubType null. This constructor is used for legs taken from the search
         * itself, where the caller passes one date as both departure and arrival.
         */
        public SherpaSegment(SegmentType segmentType, String departureDate, String arrivalDate, SherpaLocation origin, SherpaLocation destination) {
            this.segmentType = segmentType;
            this.departureDate = departureDate;
            this.arrivalDate = arrivalDate;
            this.origin = origin;
            this.destination = destination;
        }

        @Override
        public String toString() {
            return "SherpaSegment{" + "segmentType=" + segmentType + ", segmentSubType='" + segmentSubType + '\'' + ", travelMode='" + travelMode + '\'' + ", departureDate='" + departureDate + '\'' + ", departureTime='" + departureTime + '\'' + ", arrivalDate='" + arrivalDate + '\'' + ", arrivalTime='" + arrivalTime + '\'' + ", origin=" + origin + ", destination=" + destination + '}';
        }
    }

    public static class SherpaTraveler implements LoadedInRuntime {
        @SuppressWarnings("unused")
        public String nationality;
        @SuppressWarnings("unused")
        public ArrayList<SherpaVacination> vaccinations;

        /**
         * Each traveler gets its own one-entry list from defaultVaccination, so its vaccinations
         * are never empty after construction.
         */
        public SherpaTraveler(String nationality) {
            this.nationality = nationality;
            this.vaccinations = SherpaVacination.defaultVaccination();
        }

        @Override
        public String toString() {
            return "SherpaTraveler{" + "nationality='" + nationality + '\'' + ", vaccinations=" + vaccinations + '}';
        }
    }

    public static class SherpaVacination implements LoadedInRuntime {
        @SuppressWarnings("unused")
        public String type = "COVID_19";
        @SuppressWarnings("unused")
        public String status = "FULLY_VACCINATED";

        /**
         * Returns a new list on each call, so travelers never share a list instance.
         */
        public static ArrayList<SherpaVacination> defaultVaccination() {
            ArrayList<SherpaVacination> vaccinations = new ArrayList<>();
            vaccinations.add(new SherpaVacination());
            return vaccinations;
        }

        @Override
        public String toString() {
            return "SherpaVacination{" + "type='" + type + '\'' + ", status='" + status + '\'' + '}';
        }
    }
}
