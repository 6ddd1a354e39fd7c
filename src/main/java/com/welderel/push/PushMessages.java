/*
 * Reads and writes the extras of push intents: the sender in from, the registration id, and the
 * schema version that chooses how a message map is copied into an intent. Only versions 1 and 2
 * are accepted; a missing version counts as 1, and anything else raises ParseException.
 */
package com.welderel.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welderel.push.v1.PushBundleHelper;
import com.welderel.push.v2.PushBundles;

import java.text.ParseException;
import java.util.Map;

public abstract class PushMessages
{
	public static String getFrom(@NonNull Bundle bundle) throws ParseException
	{
		return getString(bundle, "from");
	}

	/**
	 * Reads schema version from the 'pushSchemaVersion' bundle field and normalizes
	 * it<br/>
	 * in case of {@code null} returns default value<br/>
	 * in case of unsupported value throws ParseException
	 */
	public static String getSchemaVersion(@NonNull Bundle bundle) throws ParseException
	{
		return normalizeSchemaVersion(getString(bundle, "pushSchemaVersion"));
	}

	/**
	 * Turns a ClassCastException from the bundle into a ParseException at offset 0; an absent key
	 * returns null.
	 */
	protected static String getString(@NonNull final Bundle bundle, @NonNull final String key) throws ParseException
	{
		try
		{
			return bundle.getString(key);
		}
		catch(ClassCastException e)
		{
			throw new ParseException("String expected", 0);
		}
	}

	public static void setFrom(final Intent intent, final String value)
	{
		intent.putExtra("from", value);
	}

	/**
	 * Casts the map value to String, so a non-string value under key throws ClassCastException,
	 * and a missing one stores null.
	 */
	protected static void putMappedValue(final Intent intent, final String key, final Map map)
	{
		intent.putExtra(key, (String) map.get(key));
	}

	public static void setRegistrationId(Intent intent, String registrationId, String from)
	{
		intent.putExtra("registration_id", registrationId);
		setFrom(intent, from);
	}


	/**
	 * Reuses the given intent or creates a new one. from is always written, while
	 * pushSchemaVersion and the message extras are added only for a non-null message. For example,
	 * a map without pushSchemaVersion is stored as version "1" and handed to
	 * PushBundleHelper.putMessageExtras.
	 */
	public static Intent buildIntent(final Intent intent, final String from, final Map message) throws ParseException
	{
		final Intent result = intent != null ? intent : new Intent();

		result.putExtra("from", from);
		if (message != null) {
			final String pushSchemaVersion = normalizeSchemaVersion((String) message.get("pushSchemaVersion"));
			result.putExtra("pushSchemaVersion", pushSchemaVersion);
			switch (pushSchemaVersion)
			{
				case "1":
				{
					PushBundleHelper.putMessageExtras(result, message);
				}
				break;
				case "2":
				{
					PushBundles.putPayload(result, message);
				}
				break;
			}
		}

		return result;
	}

	/**
	 * null and "1" map to "1", and "2" stays "2"; any other value, such as "3", throws
	 * ParseException.
	 */
	public static String normalizeSchemaVersion(final String original) throws ParseException
	{
		final String result;

		if(null == original || "1".equals(original))
		{
			result = "1";
		}
		else if("2".equals(original))
		{
			result = "2";
		}
		else
		{
			throw new ParseException("Unsupported version: " + original, 0);
		}

		return result;
	}
}
