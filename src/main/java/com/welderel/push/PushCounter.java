/*
 * Mutable holder for a single long count, starting at zero.
 */
package com.welderel.push;

public class PushCounter
{
	private long count = 0;

	public long getCount()
	{
		return count;
	}

	public void setCount(final long count)
	{
		this.count = count;
	}
}
