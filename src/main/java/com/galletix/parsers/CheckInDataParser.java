/*
 * Reads a check-in element into CheckInData. Its two pages are filled from the web and mobile
 * children through CheckInWebPageParser, and any other child is skipped. The parser must start on
 * the prefixParam start tag. The method returns at that element's end tag, and throws if the tag
 * differs or the document ends first.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.CheckInData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class CheckInDataParser extends BaseParser{
	static public CheckInData parseCheckInData(XmlPullParser parser, String prefixParam)
			throws IOException, XmlPullParserException {
		String presentTagName = null;
		int eventType = parser.getEventType();

		presentTagName = parser.getName();
		if (eventType == XmlPullParser.START_TAG && presentTagName.equals(prefixParam)) {

			CheckInData retValue = new CheckInData();

			eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}

				switch (eventType) {
				case XmlPullParser.START_TAG:
					presentTagName = parser.getName();
					int tagHash = hashName(presentTagName);
					boolean continueParsing = true;
					// The web child fills the second page and the mobile child the first; the name
					// comparison backs up the hash test.
					if (tagHash == -1392478967 && "web".equals(presentTagName)) {

						// Parse check in webPage
						retValue.setSecondPage(CheckInWebPageParser.parseCheckInWebPage(parser, presentTagName));
						continueParsing = false;
					} else if (tagHash == -658606922 && "mobile".equals(presentTagName)) {

						// Parse check in webPage
						retValue.setFirstPage(CheckInWebPageParser.parseCheckInWebPage(parser, presentTagName));
						continueParsing = false;
					}

					// Unrecognised children are skipped whole, so their end tags are not taken for
					// the check-in element's own.
					if (continueParsing) {
						skipSubtree(parser);
					}

					break;

				case XmlPullParser.END_TAG:
					return retValue;
				}

				eventType = parser.next();
			}
		}

		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
