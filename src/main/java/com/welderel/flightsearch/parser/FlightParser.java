/*
 * Reads a flights element into a list of Flight objects, and each flight element into a Flight
 * with its legs. parseFlights walks the children, sends each flight element to parseFlight and
 * skips anything else. parseFlight reads the flight's attributes and hands each leg child to
 * FlightLegParser, adding the legs in document order. Both methods start on their element's start
 * tag and return at its end tag.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.Flight;
import com.welderel.flightsearch.FlightLeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FlightParser extends BaseParser {

	
	/**
	 * parse a list of flights
	 */
	public static List parseFlights(final XmlPullParser p,
			final String elementName, final List items) throws IOException,
			XmlPullParserException {

		// items may be an existing list to append to, or null; a list is created only when the
		// first flight is found, so with null items and no flight children the result is null.
		List foundItems = items;

		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}

		int pp = p.next();
		while (pp != XmlPullParser.END_DOCUMENT) {

			switch (pp) {
			case XmlPullParser.START_TAG:
				final String tagName = p.getName();
				// Only flight children are read; everything else is skipped whole so that the
				// END_TAG case stays tied to the flights element.
				if ("flight".equals(tagName)) {
					final Flight flight = parseFlight(p, tagName);
					if (flight != null) {
						if (foundItems == null) {
							foundItems = new ArrayList();
						}
						foundItems.add(flight);
					}
				} else {
					skipSubtree(p);
				}

				break;
			case XmlPullParser.END_TAG:
				// Returns the caller's list, the newly created one, or null as described above.
				return foundItems;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			}

			pp = p.next();
		}

		throw new XmlPullParserException("Unexpected end of parsing");
	}
	
	
	/**
	 * parse an individual Flight item and return it
	 */
	public static Flight parseFlight(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {

		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final Flight flight = new Flight();
		//fill attributes
		flight.setDesignation(asString(p
				.getAttributeValue(null, "designation")));
		// number-of-legs is stored as given and is not compared with the legs actually added
		// below.
		flight.setNumberOfLegs(parseIntSafe(p.getAttributeValue(null,
				"number-of-legs")));
		flight.setDepartureDate(parseDate(p.getAttributeValue(null,
				"departure-date")));
		flight.setArrivalDate(parseDate(p.getAttributeValue(null,
				"arrival-date")));		
		flight.setRoute(asString(p
				.getAttributeValue(null, "route")));
		// total-duration is converted with parseInteger, unlike the parseIntSafe used for
		// number-of-legs.
		flight.setTotalDuration(parseInteger(p.getAttributeValue(null,
				"total-duration")));
		

		int pp = p.next();
		while (pp != XmlPullParser.END_DOCUMENT) {

			switch (pp) {
			case XmlPullParser.START_TAG:
				boolean processed = false;
				String tagName = null;
				// case value is the hashName value of "leg"
				switch (hashName(tagName = p.getName())) {
				case -1025737941:

					if ("leg".equals(tagName)) {
						final FlightLeg fl =FlightLegParser.parseFlightLeg(p,
									"leg");					
							// Legs are appended in the order they appear in the document.
							flight.addLeg(fl);					
						
						processed = true;
					}
					break;
				default:
					// do nothing
				}
				if (!processed) {
					skipSubtree(p);
				}

				break;
			case XmlPullParser.END_TAG:
				return flight;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			}

			pp = p.next();
		}

		throw new XmlPullParserException("Unexpected end of parsing");
	}

}
