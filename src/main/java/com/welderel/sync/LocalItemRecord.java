/*
 * Wraps one stored local item with a hit counter and a flags int whose bits mark removed, expired
 * and keep-alive, and persists all three in that order. setState and clearState always set or
 * clear the removed and expired bits together and leave keep-alive alone. A record is live only
 * while neither bit is set.
 */
package com.welderel.sync;

import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.MathUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LocalItemRecord implements Persistable
{
	// bit indices within flags
	private static final int BIT_REMOVED = 0;
	private static final int BIT_EXPIRED = 1;
	private static final int BIT_KEEPALIVE = 2;

	private LocalItem item = null;
	private int hits = 0;
	private int flags;

	public LocalItemRecord()
	{
		super();
		// New records start with the keep-alive bit set; upsertRecord clears it when an existing
		// record's item is replaced.
		setRetained(true);
	}

	public void reset()
	{
		hits = 0;
		if (item != null)
		{
			item.clearPendingState();
		}
	}

	public int getHits()
	{
		return hits;
	}

	public final LocalItem getItem()
	{
		return item;
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		LocalItemCodec.writeItem(out, item);
		out.writeInt(hits);
		out.writeInt(flags);
	}

	public boolean isPending()
	{
		// A record is pending when it was hit since the last reset, or, with zero hits, when the
		// item reports itself dirty; a null item with zero hits is never pending.
		if (hits == 0)
		{
			return (item == null) ? false : (item.isDirty());
		}
		return true;
	}

	public int incrementHits()
	{
		return ++hits;
	}

	public final boolean isLive()
	{
		return !isRemoved() && !isExpired();
	}

	public final boolean isExpired()
	{
		return MathUtils.isBitSet(flags, BIT_EXPIRED);
	}

	public final boolean isRemoved()
	{
		return MathUtils.isBitSet(flags, BIT_REMOVED);
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		item = LocalItemCodec.readItem(in);
		hits = in.readInt();
		flags = in.readInt();
	}

	public final void clearState()
	{
		flags = MathUtils.setBit(flags, BIT_EXPIRED, false);
		flags = MathUtils.setBit(flags, BIT_REMOVED, false);
	}

	public final void setState()
	{
		flags = MathUtils.setBit(flags, BIT_EXPIRED, true);
		flags = MathUtils.setBit(flags, BIT_REMOVED, true);
	}

	public final void setItem(LocalItem item)
	{
		this.item = item;
	}

	public final void setRetained(boolean keepAlive)
	{
		flags = MathUtils.setBit(flags, BIT_KEEPALIVE, keepAlive);
	}

	public final void markRemoved()
	{
		flags = MathUtils.setBit(flags, BIT_REMOVED, true);
	}

}
