/*
 * Reads a flight-details or operated-by-flight-details element into a FlightDetails from its
 * carrier-code, carrier-name and number attributes. Nested elements are skipped, and the element's
 * end tag returns the object. One method serves both tags because the caller supplies the name
 * checked on entry.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.FlightDetails;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a parser for flight details
 * 
 */
public abstract class FlightDetailsParser extends BaseParser {

	public static FlightDetails parseFlightDetails(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final FlightDetails fd = new FlightDetails();
		// set attributes
		fd.setCarrierCode(asString(p
				.getAttributeValue(null, "carrier-code")));
		fd.setCarrierName(asString(p.getAttributeValue(null,
				"carrier-name")));
		// number is converted with parseIntStrict, while the two carrier fields are kept as
		// strings.
		fd.setNumber(parseIntStrict(p.getAttributeValue(null, "number")));

		int pp = p.next();
		while (pp != XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				hashName(p.getName());
				skipSubtree(p);
				break;
			// Reached only after all children have been skipped, so this is the element's own end
			// tag.
			case XmlPullParser.END_TAG:
				return fd;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			}

			pp = p.next();
		}

		throw new XmlPullParserException("Unexpected end of parsing");

	}

}
