/*
 * Gathers the contact children of the current element into an ItemList, handing each contact start
 * tag to SupplierDetailsParser.parseContact, which consumes that contact up to its own end tag.
 * Events are examined before advancing, so the parent's start tag passes through the switch first.
 * Other children are not skipped, only walked over event by event.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.ItemList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ContactListParser extends BaseParser {
	public static ItemList parseContactList(XmlPullParser parser, String parentTag)
			throws IOException,
			XmlPullParserException {

		ItemList contacts = null;

		int event = parser.getEventType();
		String tagName = parser.getName();

		// XmlElement template is to verify we are at right position
		if (event == XmlPullParser.START_TAG && tagName.equals(parentTag)) {
			contacts = new ItemList();
		} else {
			// Gives null instead of throwing when the parser is not on the expected start tag.
			return null;
		}

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

				case XmlPullParser.TEXT:

					parser.getText();
					break;

				case XmlPullParser.END_TAG: {
					// Check if its end of current parent
					tagName = parser.getName();
					if (tagName.equals(parentTag)) {
						return contacts;
					}

					switch( hashName(tagName) ) {

					} // close switch

					break;
				}

				case XmlPullParser.START_TAG:

					tagName = parser.getName();

					switch( hashName(tagName) ) {

						case -1319275099: // contact

							contacts.getItems().add( SupplierDetailsParser.parseContact(parser, "contact") );

							break;

						default:
							break;

					}

					break;

				default:
					break;
			}// EVENT Switch

			event = parser.next();

		}// While

		return contacts;
	}
}
