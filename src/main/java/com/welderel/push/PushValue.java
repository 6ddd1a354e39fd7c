/*
 * Base holder for a pushed value with a creation timestamp, an error message and a timeout that
 * defaults to zero.
 */
package com.welderel.push;

public abstract class PushValue
{
	private String errorMessage;
	private Object value;
	private long timeout = 0;
	private long timestamp;

	protected PushValue(final long timestamp)
	{
		this.timestamp = timestamp;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Returns the value cast to clazz, or null when the value is null or not an instance of clazz.
	 */
	public Object getValueAs(Class clazz)
	{
		return (clazz.isInstance(value)) ? clazz.cast(value) : null;
	}

	protected void setErrorMessage(final String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	protected void setValue(final Object value)
	{
		this.value = value;
	}

	public void setTimeout(final long timeout)
	{
		this.timeout = timeout;
	}
}
