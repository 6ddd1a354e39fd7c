/*
 * Describes a flight alert as a message subtype: which flight it concerns and a list of changes,
 * each with a kind, an old value and a new one. Writing goes top-down: Message's own fields first,
 * then the content block, which writes the flight info followed by the change list. Reading
 * mirrors that order exactly. The content class passes itself to DataStreams when reading the
 * list, supplying the empty list and each element through its factory methods. Every nested type
 * compares by value with null-aware field checks and returns a constant hash.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class FlightAlertMessage extends Message {
    public FlightAlertMessageContent flight;

    /**
     * Known values for FlightAlertChange.type; the code here only stores and compares type as a
     * plain string and does not check it against these constants.
     */
    public static final String FLIGHT_CHANGE_CANCELED = "CANCELED";
    public static final String FLIGHT_CHANGE_DIVERTED = "DIVERTED";
    public static final String FLIGHT_CHANGE_ARRIVAL_GATE = "ARRIVAL_GATE";
    public static final String FLIGHT_CHANGE_ARRIVAL_TERMINAL = "ARRIVAL_TERMINAL";
    public static final String FLIGHT_CHANGE_ARRIVAL_TIME = "ARRIVAL_TIME";
    public static final String FLIGHT_CHANGE_DEPARTURE_GATE = "DEPARTURE_GATE";
    public static final String FLIGHT_CHANGE_DEPARTURE_TERMINAL = "DEPARTURE_TERMINAL";
    public static final String FLIGHT_CHANGE_DEPARTURE_TIME = "DEPARTURE_TIME";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlightAlertMessage that = (FlightAlertMessage) o;

        // Two alerts are equal when their flight contents are equal, with both null counting as
        // equal.
        return flight != null ? flight.equals(that.flight) : that.flight == null;

    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        // Message's fields are written first and internalize reads them first too, so the flight
        // block starts where the base data ends.
        super.externalize(output);
        DataStreams.writeExternalizable(output, flight);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        super.internalize(input);
        flight = DataStreams.readNullableInstance(FlightAlertMessageContent.class, input);
    }

    public static class FlightAlertChange implements LoadedInRuntime, Persistable {
        public String type;
        public String original;
        public String current;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FlightAlertChange that = (FlightAlertChange) o;

            if (type != null ? !type.equals(that.type) : that.type != null) return false;
            if (original != null ? !original.equals(that.original) : that.original != null)
                return false;
            return current != null ? current.equals(that.current) : that.current == null;

        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            // The three strings are written in field order, and internalize reads them back in the
            // same order.
            DataStreams.writeNullableString(output, type);
            DataStreams.writeNullableString(output, original);
            DataStreams.writeNullableString(output, current);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            type = DataStreams.readNullableString(input);
            original = DataStreams.readNullableString(input);
            current = DataStreams.readNullableString(input);
        }
    }

    public static class FlightAlertInfo implements LoadedInRuntime, Persistable {
        public String airlineCode;
        public String flightNumber;
        public String departureAirportCode;
        public LocGmtDate departureDate;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FlightAlertInfo that = (FlightAlertInfo) o;

            if (airlineCode != null ? !airlineCode.equals(that.airlineCode) : that.airlineCode != null)
                return false;
            if (flightNumber != null ? !flightNumber.equals(that.flightNumber) : that.flightNumber != null)
                return false;
            if (departureAirportCode != null ? !departureAirportCode.equals(that.departureAirportCode) : that.departureAirportCode != null)
                return false;
            // Delegates to LocGmtDate's own equality; a null date equals only another null date.
            return departureDate != null ? departureDate.equals(that.departureDate) : that.departureDate == null;

        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            DataStreams.writeNullableString(output, airlineCode);
            DataStreams.writeNullableString(output, flightNumber);
            DataStreams.writeNullableString(output, departureAirportCode);
            // The date goes last, after the three strings, as a nullable nested block that
            // internalize restores with readNullableInstance.
            DataStreams.writeExternalizable(output, departureDate);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            airlineCode = DataStreams.readNullableString(input);
            flightNumber = DataStreams.readNullableString(input);
            departureAirportCode = DataStreams.readNullableString(input);
            departureDate = DataStreams.readNullableInstance(LocGmtDate.class, input);
        }
    }

    public static class FlightAlertMessageContent implements LoadedInRuntime, Persistable, DataStreams.CollectionReader {
        public FlightAlertInfo info;
        public ArrayList<FlightAlertChange> changes;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FlightAlertMessageContent that = (FlightAlertMessageContent) o;

            if (info != null ? !info.equals(that.info) : that.info != null) return false;
            // ArrayList.equals compares element by element in order using
            // FlightAlertChange.equals, so the same changes in a different order make the contents
            // unequal.
            return changes != null ? changes.equals(that.changes) : that.changes == null;

        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            DataStreams.writeExternalizable(output, info);
            // The info block comes first, then the list; internalize reads in the same order.
            DataStreams.<FlightAlertChange>writeList(output, changes);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            info = DataStreams.readNullableInstance(FlightAlertInfo.class, input);
            // This object serves as the reader for the list; the cast holds as long as the
            // collection handed back is the ArrayList that createPersistableCollection builds.
            changes = (ArrayList<FlightAlertChange>) DataStreams.readCollectionInto(this, input, changes);
        }

        @Override
        public ArrayList<FlightAlertChange> createPersistableCollection() {
            // Supplies the empty list that the reader fills while reading changes.
            return new ArrayList<FlightAlertChange>();
        }

        @Override
        public FlightAlertChange createPersistableValue(DataInput input) throws IOException {
            // Builds each list element by reading its three strings straight from the stream, in
            // the order FlightAlertChange.internalize expects.
            FlightAlertChange result = new FlightAlertChange();
            result.internalize(input);
            return result;
        }
    }
}
