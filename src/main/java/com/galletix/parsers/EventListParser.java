package com.galletix.parsers;

import com.galletix.schemas.itinerary.ItineraryItem;
import com.galletix.schemas.itinerary.ItineraryItemBase;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class EventListParser extends BaseParser {
	/**
	 * Returns a list of items from EventParser, empty when there are no Event children. The parser
	 * must start on the parentElementName START_TAG, and other children are skipped.
	 */
	public static ArrayList parseEvents(XmlPullParser parser, String parentElementName, ItineraryItemBase parentItem)
			throws IOException, XmlPullParserException {

		ArrayList events = null;

		int event = parser.getEventType();
		String item = parser.getName();

		// XmlElement template is to verify we are at right position
		if( event == XmlPullParser.START_TAG && item.equals(parentElementName)) {
			events = new ArrayList();

		} else {
			throw new XmlPullParserException("Unexpected end of parsing");
		}

		while( (event = parser.next()) != XmlPullParser.END_DOCUMENT  ) {

			switch( event ) {

				case XmlPullParser.START_DOCUMENT:
					throw new XmlPullParserException("Unexpected START_DOCUMENT");

				case XmlPullParser.END_TAG:
					// any end tag at this level closes the current parent
					return events;

				case XmlPullParser.START_TAG:
					item = parser.getName();

					switch( hashName(item) ) {

						// event parsing
						case -511599734: { // Event
							if( "Event".equals(item) ) {
								ItineraryItem parsedEvent = EventParser.parseEvent(parser, item);
								// Set before adding, so every event in the list already has
								// parentItem as its provider.
								parsedEvent.setProvider( parentItem );
								events.add(parsedEvent);
								break;
							}
							// hash matched another name: fall through and skip it
						}

						default:
							skipSubtree(parser);
							break;

					} // END Switch
					break;

			} // switch event type

		} // while events



		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
