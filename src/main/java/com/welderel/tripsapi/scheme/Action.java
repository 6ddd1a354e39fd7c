/*
 * Action is a persistable record of two nullable strings plus a location. It is written to a data
 * stream and read back from it in one fixed order: segmentType, then type, then location. Two
 * actions are compared field by field.
 */
package com.welderel.tripsapi.scheme;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import static com.utils.common.utils.DataStreams.readNullableInstance;
import static com.utils.common.utils.DataStreams.readNullableString;
import static com.utils.common.utils.DataStreams.writeExternalizable;
import static com.utils.common.utils.DataStreams.writeNullableString;

public class Action implements KeepPersistable {
    public String segmentType;
    public String type;
    public TripsApiLocation location;

    @Keep
    public Action() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Action action = (Action) o;

        // Each comparison is null-safe, so a null field matches only a null field on the other
        // object.
        if (type != null ? !type.equals(action.type) : action.type != null) return false;
        if (segmentType != null ? !segmentType.equals(action.segmentType) : action.segmentType != null) return false;
        return location != null ? location.equals(action.location) : action.location == null;
    }

    @Override
    public void externalize(final DataOutput out) throws IOException {
        writeNullableString(out, segmentType);
        writeNullableString(out, type);
        writeExternalizable(out, location);
    }

    @Override
    public int hashCode() {
        // Returns the same constant for every instance, which stays consistent with equals
        // whatever the field values are.
        return 0;
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        // Must read in exactly the order externalize writes, because reordering either side
        // misaligns the stream and misreads stored data.
        segmentType = readNullableString(in);
        type = readNullableString(in);
        location = (TripsApiLocation) readNullableInstance(TripsApiLocation.class, in);
    }
}
