/*
 * Holds a pair of nullable strings, a current and a previous value, that compares by value and
 * writes itself to a stream as two strings in a fixed order.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CurrentPrevious implements KeepPersistable {
    public String current;
    public String previous;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CurrentPrevious that = (CurrentPrevious) o;

        // Null-aware comparison: two nulls match, so a pair with both fields empty equals another
        // such pair.
        if (current != null ? !current.equals(that.current) : that.current != null) return false;
        return previous != null ? previous.equals(that.previous) : that.previous == null;

    }

    @Override
    public int hashCode() {
        // Same value for every instance, which stays consistent with equals whatever current and
        // previous hold.
        return 0;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        // current is written before previous, and internalize reads them in that order.
        DataStreams.writeNullableString(output, current);
        DataStreams.writeNullableString(output, previous);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        current = DataStreams.readNullableString(input);
        previous = DataStreams.readNullableString(input);
    }

}
