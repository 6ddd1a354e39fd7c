package com.galletix.parsers;

import com.galletix.schemas.itinerary.LegacyBooking;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser code for {@link LegacyBooking}
 *
 */
public abstract class ErrorResponseParser extends BaseParser{

	/**
	 * Parses the ErrorMessages child into a LegacyBooking and skips every other child. The parser
	 * must be on the parentElementName START_TAG, or this throws.
	 */
	public static LegacyBooking parseErrorResponse(XmlPullParser parser, String parentElementName)
						throws IOException, XmlPullParserException {

		LegacyBooking result = null;

		int event = parser.getEventType();
		String item = parser.getName();

		// XmlElement template is to verify we are at right position
		if( event == XmlPullParser.START_TAG && item.equals(parentElementName)) {
			result = new LegacyBooking();

		} else {
			throw new XmlPullParserException("Unexpected end of parsing");
		}

		while( (event = parser.next()) != XmlPullParser.END_DOCUMENT  ) {

			switch( event ) {

				case XmlPullParser.START_DOCUMENT:
					throw new XmlPullParserException("Unexpected START_DOCUMENT");

				// This holds only because ErrorMessages and skipped elements are consumed through
				// their own end tags before control returns here.
				case XmlPullParser.END_TAG:
					// any end tag at this level closes the current parent
					return result;

				case XmlPullParser.START_TAG:
					item = parser.getName();

					switch( hashName(item) ) {

						// ErrorMessages
						case -1466108013: // ErrorMessages
							if( "ErrorMessages".equals(item) ) {
								result.setErrorMessages( SingleErrorMessagesParser.parseSingleErrorMessages(parser, item) );
								break;
							}
							// hash matched another name: fall through and skip it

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
