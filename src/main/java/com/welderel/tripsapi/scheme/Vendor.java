/*
 * Holds a vendor record of four nullable strings that writes itself to a binary stream and
 * compares by value. externalize writes the fields in a fixed order and internalize reads them
 * back in that same order, so the two methods must change together. equals compares every field
 * and treats two nulls as equal. hashCode returns the same value for every instance, so equal
 * objects always share a hash.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Vendor implements KeepPersistable {

	public String code;
	public String name;
	public String vendorClassCode;
	public String vendorClassification;

	@Override
	public void externalize(DataOutput out) throws IOException {
		// Field order here is the stream format: code, name, class code, classification.
		DataStreams.writeNullableString(out, code);
		DataStreams.writeNullableString(out, name);
		DataStreams.writeNullableString(out, vendorClassCode);
		DataStreams.writeNullableString(out, vendorClassification);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Reads must mirror the write order exactly; swapping two lines would shift each value
		// into the wrong field without any error.
		code = DataStreams.readNullableString(in);
		name = DataStreams.readNullableString(in);
		vendorClassCode = DataStreams.readNullableString(in);
		vendorClassification = DataStreams.readNullableString(in);
	}

	@Override
	public int hashCode() {
		// constant hash code, consistent with equals
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		Vendor other = (Vendor) o;

		// Null-safe comparison: when this field is null the other must also be null, otherwise
		// equals is used.
		if (this.code != null ? !(this.code.equals(other.code))
				: other.code != null)
			return false;

		if (this.name != null ? !(this.name.equals(other.name))
				: other.name != null)
			return false;

		if (this.vendorClassCode != null ? !(this.vendorClassCode
				.equals(other.vendorClassCode)) : other.vendorClassCode != null)
			return false;

		if (this.vendorClassification != null ? !(this.vendorClassification
				.equals(other.vendorClassification))
				: other.vendorClassification != null)
			return false;

		return true;
	}

}
