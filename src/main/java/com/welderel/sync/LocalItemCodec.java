/*
 * Encodes a nullable local item as a marker byte, 0 for null and 1 for present. A present item is
 * followed by an int type id and the item's own externalized form. Only type id 2 is accepted, and
 * on read that int is checked before CurrentItemFlight.read decodes the rest.
 */
package com.welderel.sync;

import com.welderel.push.item.CurrentItemFlight;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class LocalItemCodec
{
	private static final LocalItem readFlightItem(DataInput in) throws IOException
	{
		final int version = in.readInt();
		if (version != 2)
		{
			throw new IOException("not supported");
		}
		return CurrentItemFlight.read(in);
	}

	public static final LocalItem readItem(DataInput in) throws IOException
	{
		byte marker = in.readByte();
		switch (marker)
		{
		case 0:
			return null;
		case 1:
			return readFlightItem(in);
		default:
			throw new IOException();
		}
	}

	public static final void writeItem(DataOutput out, LocalItem saved) throws IOException
	{
		if (saved == null)
		{
			out.writeByte(0);
			return;
		}

		int typeId = saved.getTypeId();
		out.writeByte(1);
		out.writeInt(typeId);

		if (typeId != 2)
		{
			throw new IOException("not supported");
		}

		saved.externalize(out);
	}

}
