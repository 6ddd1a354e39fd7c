/*
 * Pairs a local wall-clock Date with its GMT Date. Both are streamed as millisecond longs, local
 * first, and internalize builds new Date objects from them in that order. Equality compares both
 * dates, and a null matches only a null.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class LocGmtDate implements KeepPersistable
{
	public Date local;
	public Date gmt;

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		LocGmtDate that = (LocGmtDate) o;

		if (local != null ? !local.equals(that.local) : that.local != null) return false;
		return gmt != null ? gmt.equals(that.gmt) : that.gmt == null;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		output.writeLong(local.getTime());
		output.writeLong(gmt.getTime());
	}

	@Override
	public void internalize(DataInput input) throws IOException {
		local = new Date(input.readLong());
		gmt   = new Date(input.readLong());
	}

	/**
	 * Assigns both dates exactly as given, without copying them.
	 */
	public void setLocGmtDate(Date local, Date gmt) throws ParseException
	{
		this.local = local;
		this.gmt = gmt;
	}
}
