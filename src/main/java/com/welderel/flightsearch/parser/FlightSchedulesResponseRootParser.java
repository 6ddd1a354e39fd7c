/*
 * Serves as the entry point for a whole flight schedules document: it moves the pull parser to the
 * flight-schedules-response element and hands that element to FlightSchedulesResponseParser. The
 * result is never null; if the element is not found, an exception is thrown instead.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.utils.common.utils.xml.XmlElementReader;
import com.welderel.flightsearch.FlightSchedulesResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is the root parser for a flight schedules parser
 * 
 */
public abstract class FlightSchedulesResponseRootParser extends BaseParser
		implements XmlElementReader {

	
	private static FlightSchedulesResponse parseFlightSchedulesResponse(
			final XmlPullParser p, final String elementName)
			throws IOException, XmlPullParserException {
		return FlightSchedulesResponseParser
				.parseFlightSchedulesResponseElement(p, elementName);
	}

	public static FlightSchedulesResponse parseFlightSchedulesDocument(final XmlPullParser p)
			throws IOException, XmlPullParserException {
		FlightSchedulesResponse fresp = null;
		// The response parser requires p to be on the start tag, so it runs only when
		// seekTagWithin reports success.
		if ((seekTagWithin(p, "flight-schedules-response",
				false))) {
			fresp = parseFlightSchedulesResponse(p, "flight-schedules-response");
		}
		// fresp stays null only when the seek fails, since the response parser either returns an
		// object or throws.
		if (fresp == null) {
			throw new XmlPullParserException("expected element not found");
		} else {
			return fresp;
		}

	}

}
