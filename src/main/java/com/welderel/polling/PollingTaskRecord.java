/*
 * Base persisted record for one polling task. It holds a fixed id, a key built from that id and a
 * name, a timestamp, a state int and typed content. externalize writes those fields in that order
 * and leaves the content encoding to writeContent. internalize checks the id before it replaces
 * any field and gets the content back from readContent. Subclasses also define how raw input is
 * parsed into a value.
 */
package com.welderel.polling;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;

public abstract class PollingTaskRecord<D, P> implements Persistable {

    // D is the persisted content type

    private final int id;
    /**
     * Rebuilt on every internalize, and null if the stream marked the key absent.
     */
    private PollingTaskKey key;
    private long timestamp;
    private int state;
    private D value;

    /**
     * The constructor is package-private, so only classes in this package can extend the record.
     */
    PollingTaskRecord(int id, String name) {
        this.id = id;
        this.key = new PollingTaskKey(id, name);
        this.timestamp = 0;
        this.state = 0;
        this.value = null;
    }

    public final int getId() {
        return id;
    }

    public PollingTaskKey getKey() {
        return key;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(D value) {
        this.value = value;
    }

    public D getValue() {
        return this.value;
    }

    public abstract boolean parseValue(Object value) throws IOException, ParseException;

    protected abstract void writeContent(DataOutput output, D value) throws IOException;

    protected abstract D readContent(DataInput input) throws IOException;

    public void externalize(DataOutput output) throws IOException {
        D content = this.value;
        output.writeInt(this.id);
        PollingTaskKey value = this.key;
        // The name is written only when the key is present, after the flag recording whether it
        // exists.
        if (DataStreams.writeNullFlag(output, value)) {
            DataStreams.writeNullableString(output, value.getName());
        }
        output.writeLong(this.timestamp);
        output.writeInt(this.state);
        writeContent(output, content);
    }

    public void internalize(DataInput input) throws IOException {
        int type = input.readInt();
        // A stream whose id differs from this record's id is rejected before any field changes, so
        // records of another task type cannot be loaded into this one.
        if (type != this.id) {
            throw new IOException("corrupt");
        }

        PollingTaskKey key;

        if (DataStreams.readNullFlag(input)) {
            String name = DataStreams.readNullableString(input);
            // The key is rebuilt from the id just read and the stored name.
            key = new PollingTaskKey(type, name);
        } else {
            key = null;
        }
        this.key = key;
        this.timestamp = input.readLong();
        this.state = input.readInt();
        // The content comes last and is decoded by the subclass.
        this.value = readContent(input);
    }
}
