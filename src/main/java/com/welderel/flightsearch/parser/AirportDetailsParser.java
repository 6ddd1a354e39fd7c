/*
 * Reads an arrival or departure element into an AirportDetails, with elementName choosing which
 * tag is expected. Each recognised child element is handed to its own parser, which consumes it up
 * to its end tag: airport, city and time go to separate parsers, and baggage, gate and terminal
 * all go to ChangeableParser. Any other child is skipped. The pull parser must start on the
 * element's start tag, and the method returns on that element's end tag.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.AirportDetails;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a parser for airport details, used as both arrival and departure
 * 
 */
public abstract class AirportDetailsParser extends BaseParser {

	
	
	public static AirportDetails parseAirportDetails(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {
		// Callers must position p on the start tag named elementName; otherwise an exception is
		// thrown before anything is read.
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final AirportDetails airportDetails = new AirportDetails();
		int pp = p.next();
		// Reaching END_DOCUMENT before this element's end tag means truncated input, and control
		// falls through to the exception below.
		while (pp!= XmlPullParser.END_DOCUMENT) {

			// Text and other event types match no case and are passed over.
			switch (pp) {
			case XmlPullParser.START_TAG:
				boolean processed = false;
				String tagName = null;
				// case values are the hashName values of the tag names
				switch (hashName(tagName = p.getName())) {				
				case -1026039408:
					if ("baggage".equals(tagName)) {
						// One parser serves baggage, gate and terminal; the tag name passed in is
						// what its entry check requires.
						airportDetails.setBaggage(ChangeableParser.parseChangeable(p,"baggage"));
						processed = true;
					}
					break;
				case -218311750:
					if ("airport".equals(tagName)) {
						airportDetails.setAirport(AirportParser.parseAirport(p,"airport"));
						processed = true;
					}
					break;
				case -585359518:
					if ("time".equals(tagName)) {
						airportDetails.setTime(FlightTimeParser.parseFlightTime(p,"time"));
						processed = true;
					}
					break;
				case -71489839:
					if ("city".equals(tagName)) {
						airportDetails.setCity(CityParser.parseCity(p,"city"));
						processed = true;
					}
					break;
				case -71711119:
					if ("gate".equals(tagName)) {
						airportDetails.setGate(ChangeableParser.parseChangeable(p,"gate"));
						processed = true;
					}
					break;
				case -511706231:
					if ("terminal".equals(tagName)) {
						airportDetails.setTerminal(ChangeableParser.parseChangeable(p,"terminal"));
						processed = true;
					}
					break;
				default:
					// do nothing
				}
				// Unknown children, and those whose hash matched but whose name did not, are
				// consumed here so that the next END_TAG seen belongs to this element.
				if (!processed) {
					skipSubtree(p);
				}
				break;
			case XmlPullParser.END_TAG:
				// Because every child is consumed whole, the first END_TAG reached at this level
				// is this element's own.
				return airportDetails;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException(
						"Unexpected START_DOCUMENT");
			}

			pp = p.next();
		}

		throw new XmlPullParserException("Unexpected end of parsing");

	}
	
	

}
