/*
 * Holds a company's id and name and the unit within it, and writes them to or reads them from a
 * data stream. externalize and internalize must keep the same field order: id, name, then the
 * unit.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The company a user travels for and the unit within it.
 */
public class Company implements LoadedInRuntime, Persistable {

    public String id;

    public String name;

    public Unit unit;

    public String getName() {
        return name;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, id);
        DataStreams.writeNullableString(out, name);
        // The unit is written through its own externalize, so its two strings follow the company's
        // name in the stream.
        DataStreams.writeExternalizable(out, unit);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        id = DataStreams.readNullableString(in);
        name = DataStreams.readNullableString(in);
        // Unit.class tells readNullableInstance what to build, and that is why the cast holds.
        unit = (Unit) DataStreams.readNullableInstance(Unit.class, in);
    }
}
