/*
 * Base record with a fixed int type set at construction and a nullable Long id that only
 * subclasses can assign.
 */
package com.welderel.push;

public abstract class PushRecord
{
	private final int type;
	private Long id;

	protected PushRecord(final int type)
	{
		this.type = type;
	}

	public final Long getId()
	{
		return id;
	}

	public final int getType()
	{
		return type;
	}

	protected void setId(final Long id)
	{
		this.id = id;
	}
}
