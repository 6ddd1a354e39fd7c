/*
 * Base implementation of a persisted local item that carries itinerary and item ids, a last-update
 * time and an optional notification tag with its numeric id. externalize writes a leading type
 * byte and then the fields. internalize reads that byte and decodes the fields through
 * internalizeFields only when it equals this instance's type; otherwise it defers to
 * internalizeUnknown, which throws by default. The notification tag doubles as the title, and its
 * count is reported as change flags only while a tag is set, so getChangeFlags drives both
 * isNotifiable and cancelNotification.
 */
package com.welderel.sync;

import android.app.NotificationManager;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class LocalItemBase implements LocalItem
{
	protected final byte type;
	/**
	 * Transient: getTypeId reports it, but externalize never writes it.
	 */
	private final transient int typeId;
	private String itineraryId;
	private String itemId;
	private Long lastUpdate;
	private String notificationTag;
	private int notificationCount = 0;
	
	protected LocalItemBase(byte type, int typeId, Long lastUpdate)
	{
		this.type = type;
		this.typeId = typeId;
		this.lastUpdate = lastUpdate;
	}

	@Override
	public Persistable getAs(Class clazz)
	{
		return clazz.isInstance(this) ? this : null;
	}

	@Override
	public void updateFrom(LocalItem previous)
	{
		// Carries the previous item's notification over only when this item has none yet, so an
		// already assigned tag survives when the stored item is replaced.
		if ((notificationTag == null) && (previous != null) && (previous != this))
		{
			setNotification(previous.getTitle(), previous.getChangeFlags());
		}
	}

	@Override
	public String getTitle()
	{
		return notificationTag;
	}

	protected void internalizeUnknown(DataInput in, byte type) throws IOException
	{
		throw new IOException("corrupt");
	}

	public final Long getLastUpdate()
	{
		return this.lastUpdate;
	}

	@Override
	public int getChangeFlags()
	{
		return (notificationTag == null) ? 0 : notificationCount;
	}

	protected void internalizeFields(DataInput in) throws IOException
	{
		itineraryId = DataStreams.readNullableString(in);
		itemId = DataStreams.readNullableString(in);
		// The read order must mirror externalize field for field, or every later field shifts.
		lastUpdate = DataStreams.readNullableLongValue(in);
		notificationTag = DataStreams.readNullableString(in);
		notificationCount = in.readInt();
	}

	protected final void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		out.writeByte(type);
		DataStreams.writeNullableString(out, itineraryId);
		DataStreams.writeNullableString(out, itemId);
		DataStreams.writeNullableLong(out, lastUpdate);
		DataStreams.writeNullableString(out, notificationTag);
		out.writeInt(notificationCount);
	}

	protected final void setItineraryId(String itineraryId)
	{
		this.itineraryId = itineraryId;
	}

	public void setNotification(String title, int count)
	{
		this.notificationTag = title;
		this.notificationCount = count;
	}

	@Override
	public final String getItemId()
	{
		return this.itemId;
	}

	@Override
	public final String getItineraryId()
	{
		return this.itineraryId;
	}

	@Override
	public final int getTypeId()
	{
		return typeId;
	}

	@Override
	public final void internalize(DataInput in) throws IOException
	{
		byte type = in.readByte();
		if (type == this.type)
		{
			internalizeFields(in);
		}
		else
		{
			internalizeUnknown(in, type);
		}
	}

	@Override
	public void cancelNotification(NotificationManager manager)
	{
		// A zero id means no notification was set, so nothing is cancelled.
		final int tag = getChangeFlags();
		if (tag != 0)
		{
			ExtrasHelper.cancelNotification(manager, getTitle(), tag);
		}
	}

	@Override
	public boolean isNotifiable()
	{
		return getChangeFlags() != 0;
	}

}
