/*
 * Holds a notification's screen data: a payload object, timestamps, and display strings such as
 * title, body and link. The values are set through setters and read back by the notification
 * classes.
 */
package com.welderel.push.v1;

public class PushMetadata
{
	private Object payload;
	private Long timestamp, expiresAt;
	private String category, tag, channel, title, body, link;

	public final Object getPayload()
	{
		return payload;
	}

    /**
     * Returns null both when payload is null and when it is not an instance of aClass.
     */
    public Object getPayloadAs(final Class aClass) {
        final Object aResult = payload;

        return aClass.isInstance(aResult) ? aClass.cast(aResult) : null;
    }

	public final String getCategory()
	{
		return category;
	}

	public final String getLink()
	{
		return link;
	}

	public boolean isValidAt(final long aUtcTime)
	{
		final Long aExpires = expiresAt;

		if (aExpires == null) return true;

		final long aReference = aExpires;

		// A null or non-positive expiry means no expiry. Otherwise the time is valid up to and
		// including the expiry: with expiresAt 1000, a time of 1000 is valid and 1001 is not.
		return (aReference <= 0 || aUtcTime <= aReference);
	}

	public final void setPayload(final Object aPayload)
	{
		payload = aPayload;
	}

	public final void setChannel(final String aChannel)
	{
		channel = aChannel;
	}

	public final void setTag(final String aTag)
	{
		tag = aTag;
	}

	public final void setExpiresAt(final Long aExpiresAt)
	{
		expiresAt = aExpiresAt;
	}

	public final void setBody(final String aBody)
	{
		body = aBody;
	}

	public final void setCategory(final String aCategory)
	{
		category = aCategory;
	}

	public final void setTitle(final String aTitle)
	{
		title = aTitle;
	}

	public final void setTimestamp(final Long aTimestamp)
	{
		timestamp = aTimestamp;
	}

	public final void setLink(final String aLink)
	{
		link = aLink;
	}
}
