package com.galletix.parsers;

import com.galletix.schemas.itinerary.CheckInWebPage;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser code for {@link CheckInWebPage}
 *
 */
public abstract class CheckInWebPageParser extends BaseParser {
	/**
	 * Reads one check-in page element. The parser must be on its START_TAG named
	 * parentElementName, and the method returns on that element's END_TAG.
	 */
	public static CheckInWebPage parseCheckInWebPage(XmlPullParser parser, String parentElementName)
			throws IOException,
			XmlPullParserException {

		CheckInWebPage page = null;

		int event = parser.getEventType();
		// This is null when the parser is not on a tag. The START_TAG test below runs first, so it
		// is never dereferenced in that case.
		String item = parser.getName();

		// template is to verify we are at right position
		if( event == XmlPullParser.START_TAG && item.equals(parentElementName)) {
			page = new CheckInWebPage();
		} else {
			throw new XmlPullParserException("Unexpected end of parsing");
		}

		// Attributes are read before next() because XmlPullParser only exposes them while the
		// parser is on the START_TAG.
		page.setPageUrl( asString(parser.getAttributeValue(null,"url")) ); // url
		page.setPageNumber( parseIntSafe(parser.getAttributeValue(null,"availabilityFromMinutes")) ); // availabilityFromMinutes
		page.setTotalPages( parseIntSafe(parser.getAttributeValue(null,"availabilityNoLessThanMinutes")) ); // availabilityNoLessThanMinutes
		page.setTitle( asString(parser.getAttributeValue(null,"checkinAvailabilityDisplayText")) ); // checkinAvailabilityDisplayText
		page.setPrimaryState(parseBooleanOr(parser.getAttributeValue(null,"suppressClientSideAutomation"), null)); // suppressClientSideAutomation
		page.setSecondaryState(parseBooleanOr(parser.getAttributeValue(null,"suppressClientSideHelper"), null)); // suppressClientSideHelper

		while( (event = parser.next()) != XmlPullParser.END_DOCUMENT  ) {

			switch( event ) {

				case XmlPullParser.START_DOCUMENT:
					throw new XmlPullParserException("Unexpected START_DOCUMENT");

				// This relies on each child being consumed through its own end tag before control
				// returns here. Text events match no case and are ignored.
				case XmlPullParser.END_TAG:
					// any end tag at this level closes the current parent
					return page;

				case XmlPullParser.START_TAG:
					item = parser.getName();


					switch( hashName(item) ) {
						// pageParams
						case -1466332670: { // pageParams
							if( "pageParams".equals(item) ) {
								page.setParams( HtmlPageParamsParser.parseParams(parser, item) );
								break;
							}
							// hash matched another name: fall through and skip it
						}

						default: {
							skipSubtree(parser);

						}
					}
					break;

			} // switch event type

		} // while events


		// Input that ends before the parent closes is an error, not a partial page.
		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
