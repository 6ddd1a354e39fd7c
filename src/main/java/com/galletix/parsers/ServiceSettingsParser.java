/*
 * Reads a service settings element into ServiceSettings from its name and isEnabled attributes
 * alone; every child element is skipped.
 */
package com.galletix.parsers;

import com.galletix.request.prototype.ServiceSettings;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ServiceSettingsParser extends BaseParser{
	static public ServiceSettings parseServiceSettings(XmlPullParser parser, String prefixParam)
			throws IOException, XmlPullParserException {
		String presentTagName = null;
		int eventType = parser.getEventType();

		presentTagName = parser.getName();
		if (eventType == XmlPullParser.START_TAG && presentTagName.equals(prefixParam)) {

			ServiceSettings retValue = new ServiceSettings();
			retValue.setName(asString(parser.getAttributeValue(null, "name")));
			// isEnabled goes through parseBooleanStrict, while the other parsers here use
			// parseBoolean for their boolean fields.
			retValue.setEnabled((parseBooleanStrict( parser.getAttributeValue(null, "isEnabled"))));

			eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}

				switch (eventType) {
				case XmlPullParser.START_TAG:
					hashName(parser.getName());
					// Children carry no settings here, so each one is passed to skipSubtree.
					skipSubtree(parser);
					break;

				case XmlPullParser.END_TAG:
					// The first end tag reached after the children is the settings element's own,
					// which ends parsing.
					return retValue;
				}

				eventType = parser.next();
			}
		}

		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
