/*
 * Identifies an item inside one itinerary by type id and item id, for use as a TreeMap or HashMap
 * key. Ordering, equality and hashing all use both fields and accept a null item id. The key
 * persists as an int followed by a nullable string.
 */
package com.welderel.sync;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class InnerItemKey implements Comparable<InnerItemKey>, Persistable {
	protected String itemId;
	protected int typeId;

	public InnerItemKey(int typeId, String itemId) {
		this.typeId = typeId;
		this.itemId = itemId;
	}

	/**
	 * Blank key for internalize to fill in from a stream.
	 */
	protected InnerItemKey() {
		this.typeId = 0;
		this.itemId = null;
	}

	@Override
	public int compareTo(InnerItemKey another) {
		int result;
		if (this == another) {
			return 0;
		}
		if (another == null) {
			result = 1;
		} else {
			// Orders by type id first, so type 2 sorts before type 5 whatever the item ids; the
			// item id only decides ties.
			result = (this.typeId - another.typeId);
			if (result == 0) {
				result = com.welderel.common.utils.StringUtils.compareNullable(this.itemId, another.itemId);
			}
		}
		return result;
	}

	public final int getTypeId() {
		return this.typeId;
	}

	@Override // java.lang.Object
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof InnerItemKey)) {
			return false;
		}
		InnerItemKey other = (InnerItemKey) obj;
		if (this.typeId != other.typeId) {
			return false;
		}
		if (!StringUtils.equalsNullable(this.itemId, other.itemId)) {
			return false;
		}
		return true;
	}

    @Override
    public void externalize(DataOutput out) throws IOException {
		out.writeInt(this.typeId);
		DataStreams.writeNullableString(out, this.itemId);
	}

	public final String getItemId() {
		return this.itemId;
	}

    @Override
    public int hashCode() {
		// Consistent with equals, which compares the same two fields. For example, a null item id
		// with type 4 gives (0 + 31) * 31 + 4 = 965.
		return ((((this.itemId == null ? 0 : this.itemId.hashCode()) + 31) * 31) + this.typeId);
	}

    @Override
    public void internalize(DataInput in) throws IOException {
		this.typeId = in.readInt();
		this.itemId = DataStreams.readNullableString(in);
	}
}
