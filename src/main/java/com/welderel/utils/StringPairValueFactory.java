/*
 * Reads each value as two nullable strings, first then second, into a Pair2 and writes them back
 * in the same order.
 */
package com.welderel.utils;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.Pair2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Reads and writes values that are pairs of nullable strings.
 * */
public class StringPairValueFactory extends ListSerializer {

	@Override
	public Pair2 createPersistableValue(DataInput in) throws IOException {
        // Java evaluates arguments left to right, so the first string read becomes the first
        // element.
        return Pair2.of(DataStreams.readNullableString(in), DataStreams.readNullableString(in));
    }

	public void writeValue(DataOutput out, Pair2 value) throws IOException {
        // Both elements are cast to String, so a pair holding other types fails when written.
        DataStreams.writeNullableString(out, (String) value.getFirst());
        DataStreams.writeNullableString(out, (String) value.getSecond());
    }

	@Override
	public void writePersistableValue(DataOutput out, Object value) throws IOException {
		writeValue(out,  (Pair2) value);
	}

	
}
