/*
 * Records a modification as a date-time string plus the NameIdType of who made it. Gson maps the
 * JSON key "by" onto modifiedBy. The binary stream writes the date string before the nested
 * modifier, and internalize reads them back in that order.
 */
package com.welderel.tripsapi.scheme;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Modifier implements KeepPersistable
{
	public String dateTime;
	@SerializedName("by")
	public NameIdType modifiedBy;

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Modifier modifier = (Modifier) o;

		// Both fields must match, with a null equal only to a null.
		if (dateTime != null ? !dateTime.equals(modifier.dateTime) : modifier.dateTime != null) return false;
		return modifiedBy != null ? modifiedBy.equals(modifier.modifiedBy) : modifier.modifiedBy == null;

	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		DataStreams.writeNullableString(output, dateTime);
		DataStreams.writeExternalizable(output, modifiedBy);
	}

	@Override
	public void internalize(DataInput input) throws IOException {
		dateTime   = DataStreams.readNullableString(input);
		modifiedBy = (NameIdType) DataStreams.readNullableInstance(NameIdType.class, input);
	}
}
