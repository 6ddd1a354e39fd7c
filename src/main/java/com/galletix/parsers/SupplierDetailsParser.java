/*
 * Builds a SupplierDetails from the element it starts on (ContactListParser passes contact): the
 * id comes from its id attribute, and each other field from the text of a child element, assigned
 * when that child's end tag arrives. tempVal keeps the last text seen and is cleared after every
 * end tag, so a child's value is the last text since the previous end tag. It stops at the end tag
 * named like the parent, or at end of document.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.SupplierDetails;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SupplierDetailsParser extends BaseParser {
	public static SupplierDetails parseContact(XmlPullParser parser, String parentTag)
			throws IOException,
			XmlPullParserException {

		SupplierDetails contact = null;

		int event = parser.getEventType();
		String tagName = parser.getName();

		// XmlElement template is to verify we are at right position
		if (event == XmlPullParser.START_TAG && tagName.equals(parentTag)) {
			contact = new SupplierDetails();
			contact.setId(parseLong(parser.getAttributeValue(null, "id")));
		} else {
			// Gives null, not an exception, when not on the expected start tag; ContactListParser
			// adds whatever this returns to its list.
			return null;
		}

		String tempVal = null;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

				case XmlPullParser.TEXT:
					tempVal = parser.getText();
					break;

				case XmlPullParser.END_TAG: {
					// Check if its end of current parent
					tagName = parser.getName();
					if (tagName.equals(parentTag)) {
						return contact;
					}

					switch( hashName(tagName) ) {

						case 1067192225:
							contact.setCreatedTimestamp(parseLong(tempVal));
							break;

						case -878896528:
							contact.setSupplierCode(asString(tempVal));
							break;

						case -511938097:
							contact.setCancellable(parseBoolean(tempVal));
							break;

						case -585580188:
							contact.setSupplierName(asString(tempVal));
							break;

						case -511976228:
							contact.setReference(asString(tempVal));
							break;

						case 222043649:
							contact.setRemarks(asString(tempVal));
							break;

					} // close switch

					tempVal = null;

					break;
				}

				case XmlPullParser.START_TAG:

					tagName = parser.getName();

					switch( hashName(tagName) ) {

						default:
							break;

					}

					break;

				default:
					break;
			}// EVENT Switch

			event = parser.next();

		}// While

		return contact;
	}
}
