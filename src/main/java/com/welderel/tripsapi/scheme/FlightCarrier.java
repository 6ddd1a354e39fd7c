/*
 * Holds a carrier's code and name together with a flight number and a departure date-time kept as
 * a plain string. It compares them by value and streams them as four nullable strings in
 * declaration order, which are read back in the same order.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FlightCarrier implements KeepPersistable {
    public String code;
    public String name;
    public String flightNumber;
    public String departureDateAndTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so no separate null check is needed, and subclasses with
        // equal fields compare equal.
        if (!(o instanceof FlightCarrier)) return false;

        FlightCarrier that = (FlightCarrier) o;

        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (flightNumber != null ? !flightNumber.equals(that.flightNumber) : that.flightNumber != null) return false;
        return departureDateAndTime != null ? departureDateAndTime.equals(that.departureDateAndTime) : that.departureDateAndTime == null;

    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        // internalize reads the same four fields in this order; changing one side alone would
        // assign values to the wrong fields.
        DataStreams.writeNullableString(output, code);
        DataStreams.writeNullableString(output, name);
        DataStreams.writeNullableString(output, flightNumber);
        DataStreams.writeNullableString(output, departureDateAndTime);

    }

    @Override
    public void internalize(DataInput input) throws IOException {
        code = DataStreams.readNullableString(input);
        name = DataStreams.readNullableString(input);
        flightNumber = DataStreams.readNullableString(input);
        departureDateAndTime = DataStreams.readNullableString(input);
    }
}
