/*
 * Holds a name and id pair, compared field by field with a null equal only to a null, and streamed
 * as two nullable strings, name before id.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NameIdType implements KeepPersistable
{
	public String name;
	public String id;

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NameIdType that = (NameIdType) o;

		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		return id != null ? id.equals(that.id) : that.id == null;

	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		DataStreams.writeNullableString(output, name);
		DataStreams.writeNullableString(output, id);
	}

	/**
	 * Reads the same two strings in the same order that externalize writes them. Swapping either
	 * side would exchange the name and the id.
	 */
	@Override
	public void internalize(DataInput input) throws IOException {
		name = DataStreams.readNullableString(input);
		id   = DataStreams.readNullableString(input);
	}
}
