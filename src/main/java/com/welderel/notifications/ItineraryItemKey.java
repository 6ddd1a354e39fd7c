/*
 * Identifies one itinerary item by itinerary id, item id and a sequence number, and gives it
 * ordering, equality, hashing and a versioned binary form. Its fields can be changed through set,
 * copyFrom and clear, so one instance can be reused. compareTo, equals and hashCode all read the
 * same three fields, and internalize reads exactly what externalize writes.
 */
package com.welderel.notifications;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ItineraryItemKey implements Comparable<ItineraryItemKey>, Persistable {

    private String itineraryId;
    private String itemId;
    private int sequence;

    /**
     * Starts empty, with both ids null and sequence 0, which is the same state clear produces.
     */
    public ItineraryItemKey() {
        this(null, null, 0);
    }

    public ItineraryItemKey(String itineraryId, String itemId, int sequence) {
        this.itineraryId = itineraryId;
        this.itemId = itemId;
        this.sequence = sequence;
    }

    public final String getItineraryId() {
        return itineraryId;
    }

    public final String getItemId() {
        return itemId;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Brackets each field, and null ids print as the text null, giving output such as
     * ItineraryItemKey[T1][H2][3].
     */
    private StringBuilder appendFields(StringBuilder sb) {
        sb.append('[').append(itineraryId).append(']');
        sb.append('[').append(itemId).append(']');
        sb.append('[').append(sequence).append(']');
        return sb;
    }

    @Override
    public String toString() {
        return appendFields(new StringBuilder().append(this.getClass().getSimpleName())).toString();
    }

    @Override
    public int compareTo(ItineraryItemKey that) {
        // Orders by itinerary id, then by item id, then by sequence, and ranks any key above null.
        if (that == this) {
            return 0;
        }
        if (that == null) {
            return 1;
        }
        int diff = StringUtils.compareNullable(this.itineraryId, that.itineraryId);
        if (diff != 0) {
            return diff;
        }
        diff = StringUtils.compareNullable(this.itemId, that.itemId);
        if (diff != 0) {
            return diff;
        }
        return this.sequence - that.sequence;
    }

    @Override
    public boolean equals(Object that) {
        // Equality means compareTo returns 0, so it agrees with the ordering; null and other types
        // are unequal.
        if (!(that instanceof ItineraryItemKey)) {
            return false;
        }
        return compareTo((ItineraryItemKey) that) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that decide equality, and a null id contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
        result = prime * result + sequence;
        result = prime * result + ((itineraryId == null) ? 0 : itineraryId.hashCode());
        return result;
    }

    public void copyFrom(ItineraryItemKey that) {
        // A null source resets this key instead of throwing.
        if (that == null) {
            this.clear();
        } else {
            this.itineraryId = that.itineraryId;
            this.itemId = that.itemId;
            this.sequence = that.sequence;
        }
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        // The record is a version marker byte, the nullable itinerary id, the nullable item id,
        // then the sequence as an int. readByte is signed, but 0x11 is below 128, so the
        // comparison still works.
        final byte version = in.readByte();
        if (version != 0x11) {
            throw new IOException("corrupt");
        }
        this.itineraryId = DataStreams.readNullableString(in);
        this.itemId = DataStreams.readNullableString(in);
        this.sequence = in.readInt();
    }

    @Override
    public void externalize(final DataOutput out) throws IOException {
        // write(int) emits only the low byte, which is the single marker byte that internalize
        // checks.
        out.write(0x11);
        DataStreams.writeNullableString(out, this.itineraryId);
        DataStreams.writeNullableString(out, this.itemId);
        out.writeInt(this.sequence);
    }

    public void clear() {
        this.itineraryId = null;
        this.itemId = null;
        this.sequence = 0;
    }

    public void set(String itineraryId, String itemId, int sequence) {
        this.itineraryId = itineraryId;
        this.itemId = itemId;
        this.sequence = sequence;
    }
}
