/*
 * Holds a user's FlightServices and stores it in a data stream through the flight object's own
 * persistence methods. As a result the stream holds only the flight part, in FlightServices' own
 * layout.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The services set up for a user; only flights are described.
 */
public class ServicesSetup implements LoadedInRuntime, Persistable {

    public FlightServices flight;

    public ServicesSetup() {
    }

    public ServicesSetup(FlightServices flight) {
        this.flight = flight;
    }

    public FlightServices getFlight() {
        return flight;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, flight);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // FlightServices.class tells readNullableInstance what to build; this read must match the
        // writeExternalizable call in externalize.
        flight = (FlightServices) DataStreams.readNullableInstance(FlightServices.class, in);
    }
}
