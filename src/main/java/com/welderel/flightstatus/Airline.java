/*
 * Pairs an airline code with its name, persists both through DataStreams and matches them against
 * typed search text.
 */
package com.welderel.flightstatus;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Airline implements KeepPersistable
{
	private String name;
	private String code;

	@Keep
	public Airline()
	{
	}

	public Airline(String code, String name)
	{
		this.code = code;
		this.name = name;
	}

	/**
	 * Writes code before name; internalize reads in the same order, so the two must change
	 * together.
	 */
	public void externalize(DataOutput out) throws IOException
	{
		DataStreams.writeNullableString(out, code);
		DataStreams.writeNullableString(out, name);
	}

	/**
	 * Prefix match on the lower-cased code, then on the lower-cased name. constraint itself is not
	 * lower-cased, so it must already be lower case to match. For example, "ba" matches code "BA"
	 * but "BA" does not. An empty constraint matches any airline with a non-null code or name.
	 */
	public boolean filter(String constraint)
	{
		String s = getCode();
		if (s != null)
		{
			s = StringUtils.toLowerCaseLocale(s);
			if (s.startsWith(constraint))
			{
				return true;
			}
		}
		s = getName();
		if (s != null)
		{
			s = StringUtils.toLowerCaseLocale(s);
			if (s.startsWith(constraint))
			{
				return true;
			}
		}
		return false;
	}

	public String getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	public void internalize(DataInput in) throws IOException
	{
		code = DataStreams.readNullableString(in);
		name = DataStreams.readNullableString(in);
	}

	@Override
	public String toString()
	{
		// A null field prints as "null".
		return String.format("%s %s", code, name);
	}

}
