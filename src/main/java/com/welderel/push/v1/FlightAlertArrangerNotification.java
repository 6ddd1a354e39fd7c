/*
 * Flight alert sent to a travel arranger, with type code 6 passed to the base. On top of the
 * flight component parsing, it reads accountId and arrangeesCount from the message's additional
 * properties.
 */
package com.welderel.push.v1;

import java.util.HashMap;

import com.galletix.parsers.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightAlertArrangerNotification extends FlightComponentNotification {

	private int arrangeesCount;
	private String accountId;

	protected FlightAlertArrangerNotification()
	{
		super(6);
	}

	public static FlightAlertArrangerNotification fromJson(final JSONObject aMessage, final JSONObject aSelf, final Long aUtcTime) throws JSONException
	{
		if (aSelf == null) return null;
		final FlightAlertArrangerNotification aResult = new FlightAlertArrangerNotification();
		aResult.parse(aMessage, aSelf, aUtcTime);
		return aResult;
	}

	@Override
	protected void onParseExtra(final JSONObject aSelf)
	{
		super.onParseExtra(aSelf);
        // A missing property, or a count that parseIntOrDefault cannot parse, leaves
        // arrangeesCount at 0. With no map, both fields are reset so that a reparse keeps no old
        // values.
        final HashMap<String, String> map = parseAdditionalProperties(aSelf);
		if (map != null)
		{
			accountId = map.get("accountId"); //$NON-NLS-1$
			arrangeesCount = BaseParser.parseIntOrDefault(map.get("arrangeesCount"), 0); //$NON-NLS-1$
		}
		else
		{
			arrangeesCount = 0;
            accountId = null;
		}
	}

	public int getArrangeesCount()
	{
		return arrangeesCount;
	}
}
