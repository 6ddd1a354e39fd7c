/*
 * Reads the "content" and "message" strings from a push Bundle through PushMessages.getString,
 * which may throw ParseException. It also copies those same two keys from a property map into an
 * Intent's extras.
 */
package com.welderel.push.v1;

import android.content.Intent;
import android.os.Bundle;

import com.welderel.push.PushMessages;

import java.text.ParseException;
import java.util.Map;

public abstract class PushBundleHelper extends PushMessages
{
	public static String getContent(final Bundle aBundle) throws ParseException
	{
		return getString(aBundle, "content");
	}

	public static String getMessage(final Bundle aBundle) throws ParseException
	{
		return getString(aBundle, "message");
	}

	public static void putMessageExtras(final Intent aIntent, final Map<String, String> aProperties)
	{
		putMappedValue(aIntent, "message", aProperties);
		putMappedValue(aIntent, "content", aProperties);
	}
}
