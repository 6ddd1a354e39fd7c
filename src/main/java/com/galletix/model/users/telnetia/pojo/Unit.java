/*
 * Holds a unit's id and country code and stores them as two nullable strings. Company writes and
 * reads a unit right after its own name.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The unit of a company a user belongs to, with the country it is in.
 */
public class Unit implements LoadedInRuntime, Persistable {

    public String id;

    public String countryCode;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, id);
        DataStreams.writeNullableString(out, countryCode);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Fields are read in the order externalize writes them, id then country code; changing one
        // order without the other would swap them.
        id = DataStreams.readNullableString(in);
        countryCode = DataStreams.readNullableString(in);
    }
}
