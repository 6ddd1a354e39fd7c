/*
 * Wraps one optional nested record holding a single id string and streams it. The outer object
 * writes only that record and the record writes only its id, so reading back follows the same
 * nesting.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ExternalData implements KeepPersistable {
    public Welderel welderel;

    @Override
    public void externalize(DataOutput output) throws IOException {
        // welderel may be null; the read side restores it with readNullableInstance.
        DataStreams.writeExternalizable(output, welderel);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        // Yields null when the stream says no record was written.
        welderel = DataStreams.readNullableInstance(Welderel.class, input);
    }

    public static final class Welderel implements LoadedInRuntime, Persistable {
        public String id;

        @Override
        public void externalize(DataOutput output) throws IOException {
            // A null id comes back as null because it is written and read as a nullable string.
            DataStreams.writeNullableString(output, id);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            id = DataStreams.readNullableString(input);
        }
    }
}
