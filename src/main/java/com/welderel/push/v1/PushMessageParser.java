/*
 * Decodes a push payload into a PushMessage. The content string is decoded to bytes whose first
 * byte selects plain UTF-8 or gzip, and the resulting text is parsed as JSON. The metadata string
 * supplies the timestamp stored in a PushCounter. Malformed content, an unknown header byte and
 * invalid JSON all surface as ParseException.
 */
package com.welderel.push.v1;

import com.utils.common.utils.ByteFormatter;
import com.utils.common.utils.DataStreams;
import com.welderel.push.PushCounter;
import com.welderel.push.PushMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushMessageParser extends PushMessages
{
	/**
	 * aMetadata is a query string, and only "timestamp" is read from it. A null string, a missing
	 * or unparsable value, or a value of 0 all fall back to the current time; for example,
	 * "timestamp=abc" parses to nothing, stays 0 and becomes now.
	 */
	private static PushCounter createMetadata(final String aMetadata)
	{
		final PushCounter aResult = new PushCounter();
		long aTimestamp = 0;

		if (aMetadata != null)
		{
			final Map<String,String> aFields = DataStreams.parseQueryString(aMetadata);

			final String aTimestampString = aFields.get("timestamp");

			if (aTimestampString != null)
			{
				try
				{
					aTimestamp = Long.parseLong(aTimestampString);
				}
				catch (Exception e)
				{
					aTimestamp = 0;
				}
			}
		}

		if (aTimestamp == 0)
		{
			aTimestamp = System.currentTimeMillis();
		}
		aResult.setCount(aTimestamp);

		return aResult;
	}

	public static PushMessage parse(final String aMetadata, final String aContent) throws IOException, ParseException
	{
		if (aContent == null) throw new ParseException("Can't create message - no content", 0);

		final PushCounter aCounter = createMetadata(aMetadata);
		// A null decode result counts as length 0 and is rejected below.
		final byte[] aActualContent = ByteFormatter.decode(aContent, 0);
		final int aContentLength = aActualContent == null ? 0 : aActualContent.length;

		if (aContentLength <= 1) throw new ParseException("Invalid message format", 0); // must contain at least one byte of header and something else

		final String aContentAsText;

		// the first byte tells whether the rest is plain UTF-8 text (0) or gzip compressed (1)
		switch (aActualContent[0]) // the header
		{
			case 0:
				aContentAsText = new String(aActualContent, 1, aActualContent.length - 1, StandardCharsets.UTF_8);
				break;

			case 1:
				// The stream starts after the header byte, so gzip sees only the compressed data.
				final ByteArrayInputStream aStream = new ByteArrayInputStream(aActualContent, 1, aActualContent.length - 1);
				GZIPInputStream aZip = new GZIPInputStream(aStream);

				try
				{
					final ByteArrayOutputStream aOutput = new ByteArrayOutputStream();
					DataStreams.copyStream(aZip, aOutput, 512);
					aZip.close();
					// Clearing aZip after a successful close keeps the finally block from closing
					// it again. If copying throws, the finally block closes it quietly.
					aZip = null;

					aContentAsText = new String(aOutput.toByteArray(), StandardCharsets.UTF_8);
					DataStreams.flushAndClose(aOutput);
				}
				finally
				{
					if (aZip != null) DataStreams.closeQuietly(aZip);
				}

				break;

			default:
				throw new ParseException("Invalid message format", 1);
		}

		try
		{
			final JSONObject aObject = new JSONObject(aContentAsText);

			// The counter's timestamp and the current time are both handed on. A JSONException
			// raised while building the PushMessage is also turned into a ParseException here.
			return PushMessage.parse(System.currentTimeMillis(), aCounter, aObject);
		}
		catch (JSONException e)
		{
			throw new ParseException("Invalid message format: " + e.getMessage(), 1);
		}
	}
}
