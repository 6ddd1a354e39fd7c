/*
 * Identifies an item across itineraries by pairing an itinerary id with an InnerItemKey, and
 * either part may be null. Ordering sorts by itinerary id, then by inner key. On the stream, the
 * key writes the nullable itinerary id, then a tag byte: 0 for no inner key, or 1 followed by the
 * inner key's own bytes.
 */
package com.welderel.sync;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.ObjectUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ItemKey implements Comparable<ItemKey>, Persistable {
	protected InnerItemKey innerKey;
	protected String itineraryId;

	protected ItemKey() {
		this.innerKey = null;
		this.itineraryId = null;
	}

	/**
	 * Any tag other than 0 or 1 means the stream is out of step and raises IOException. Tag 1
	 * refills the existing key object when there is one instead of allocating a new one.
	 */
	private static InnerItemKey readInnerKey(DataInput in, InnerItemKey existing) throws IOException {
		InnerItemKey key;
		switch (in.readByte()) {
			case 0:
				key = null;
				break;
			case 1:
				if (existing == null) {
					existing = new InnerItemKey();
				}
				existing.internalize(in);
				key = existing;
				break;
			default:
				throw new IOException();
		}
		return key;
	}

	private static void writeInnerKey(DataOutput out, InnerItemKey key) throws IOException {
		if (key == null) {
			out.writeByte((byte) 0);
		} else {
			out.writeByte((byte) 1);
			key.externalize(out);
		}
	}

	@Override
	public int compareTo(ItemKey another) {
		int result;
		if (this == another) {
			return 0;
		}
		if (another == null) {
			result = 1;
		} else {
			result = com.welderel.common.utils.StringUtils.compareNullable(this.itineraryId, another.itineraryId);
			if (result == 0) {
				result = ObjectUtils.compareNullableComparable(this.innerKey, another.innerKey);
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ItemKey)) {
			return false;
		}
        ItemKey other = (ItemKey) obj;
		if (!StringUtils.equalsNullable(this.itineraryId, other.itineraryId)) {
			return false;
		}
		if (!ObjectUtils.equalsNullable(this.innerKey, other.innerKey)) {
			return false;
		}
		return true;
	}

    @Override
    public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, this.itineraryId);
		writeInnerKey(out, this.innerKey);
	}

	@Override
	public int hashCode() {
		// Same scheme as InnerItemKey: (itinerary hash + 31) * 31 + inner hash, using 0 for a null
		// part.
		return (((((this.itineraryId == null ? 0 : this.itineraryId.hashCode()) + 31) * 31) + (this.innerKey != null ? this.innerKey.hashCode() : 0)));
	}

    @Override
    public void internalize(DataInput in) throws IOException {
		this.itineraryId = DataStreams.readNullableString(in);
		// Passing the current inner key lets a reused ItemKey overwrite it in place; tag 0 sets it
		// to null.
		this.innerKey = readInnerKey(in, this.innerKey);
	}
}
