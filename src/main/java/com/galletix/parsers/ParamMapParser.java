/*
 * Collects the Param children of an element into a map from each ReferenceCode's code to its
 * description; ParamParser reads each entry.
 */
package com.galletix.parsers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.galletix.schemas.itinerary.ReferenceCode;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ParamMapParser extends BaseParser {
	static public Map parseParamMap(XmlPullParser parser, String prefixParam)
			throws IOException, XmlPullParserException {
		String presentTagName = null;
		int eventType = parser.getEventType();

		// A wrong starting position returns null here rather than throwing. The cursor is not
		// advanced first, so the loop's first event is the container's own start tag.
		if (eventType == XmlPullParser.START_TAG && parser.getName().equals(prefixParam)) {

			Map retValue = new HashMap();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					presentTagName = parser.getName();
					if ("Param".equals(presentTagName)) {
						ReferenceCode param = ParamParser.parseParam(parser, "Param");
						// As with any HashMap, a repeated code replaces the earlier description.
						retValue.put(param.getCode(), param.getDescription());
					}
					break;

				case XmlPullParser.END_TAG:
					presentTagName = parser.getName();
					// End tags of other elements pass through, and only the container's own name
					// ends the map. Running out of document returns the entries gathered so far.
					if (presentTagName.equals(prefixParam)) {
						return retValue;
					}
					break;
				}

				eventType = parser.next();
			}

			return retValue;
		}

		return null;
	}
}
