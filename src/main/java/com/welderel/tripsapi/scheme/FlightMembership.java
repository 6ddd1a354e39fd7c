/*
 * Holds a membership name and number as two nullable strings that are compared field by field,
 * hashed together, and streamed in name-then-number order.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FlightMembership implements KeepPersistable
{
	public String name;
	public String number;

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FlightMembership that = (FlightMembership) o;
		return (name != null ? name.equals(that.name) : that.name == null)
				&& (number != null ? number.equals(that.number) : that.number == null);
	}

	/**
	 * This is the usual 31-multiplier hash over both fields, with a null field counted as 0. For
	 * example, a null name and a number of "A" give 31*0 + 65 = 65.
	 */
	@Override
	public int hashCode()
	{
		int result = name != null ? name.hashCode() : 0;
		return 31 * result + (number != null ? number.hashCode() : 0);
	}

	@Override
	public void externalize(DataOutput output) throws IOException
	{
		DataStreams.writeNullableString(output, name);
		DataStreams.writeNullableString(output, number);
	}

	@Override
	public void internalize(DataInput input) throws IOException
	{
		name = DataStreams.readNullableString(input);
		number = DataStreams.readNullableString(input);
	}
}
