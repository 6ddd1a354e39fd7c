/*
 * Reads the flight-schedules-response element into a FlightSchedulesResponse. The record count,
 * airports and status come from attributes, the flights child is delegated to FlightParser, and
 * message is a leaf element read from its text. It uses the same leaf-text state machine as the
 * leg parser: a message start tag opens collection, TEXT events fill text, and the matching end
 * tag stores the value. Any other END_TAG is the response's own and returns the result.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.FlightSchedulesResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The parser for the root of a flightscheduels response xml
 * 
 */
public abstract class FlightSchedulesResponseParser extends BaseParser {

	public static FlightSchedulesResponse parseFlightSchedulesResponseElement(
			final XmlPullParser p, final String elementName)
			throws IOException, XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final FlightSchedulesResponse fsr = new FlightSchedulesResponse();
		// set attributes
		fsr.setNumberOfRecords(parseIntSafe(p.getAttributeValue(null,
				"number-of-records")));
		fsr.setFromAirport(asString(p.getAttributeValue(null,
				"from-airport")));
		fsr.setToAirport(asString(p.getAttributeValue(null,
				"to-airport")));
		fsr.setStatus(asString(p.getAttributeValue(null,
				"status")));

		int pp = p.next();
		String text = null;
		boolean itemFound = false;
		String tagName = null;
		boolean isLeafText = false;
		int tagHash = 0;
		while (pp != XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				boolean processed = false;
				if (itemFound) {
					skipSubtree(p);
					break;
				}
				isLeafText=false;
				// case values are the hashName values of the tag names
				switch (tagHash = hashName(tagName = p.getName())) {
				case -71420390:
					if ("flights".equals(tagName)) {
						// A null list is passed, so setFlights receives null when the flights
						// element has no flight children, and it is never called when flights is
						// absent.
						fsr.setFlights(FlightParser.parseFlights(p,
								"flights", null));
						processed = true;
					}
					break;
				case -1025916957:
					if ("message".equals(tagName)) {
						isLeafText = true;
					}
					break;
				default:
					// do nothing
				}
				if (!processed) {
					if (isLeafText) {
						// text of this element is collected until its end tag
						itemFound = true;
					} else {
						skipSubtree(p);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (itemFound) {
					final String endTagName = p.getName();
					final int endTagHash = hashName(endTagName);
					itemFound = false;
					// The end tag must hash the same as the open message tag; otherwise the
					// nesting is reported as broken.
					if (endTagHash != tagHash) {
						throw new XmlPullParserException(
								"unexpected end of element: " + endTagName);
					}
					switch (tagHash) {

					case -1025916957:
						// Example: <message>No results</message> gives text "No results" from its
						// TEXT event, which is stored here; <message/> has no TEXT event and
						// passes null.
						fsr.setMessage(asString(text));
						break;
					default:
						break;
					}
					isLeafText = false;
					text = null;
				} else {
					return fsr;
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			case XmlPullParser.TEXT:
				if (isLeafText) {
					// Only text inside the open message element is kept; any other text clears the
					// buffer.
					text = p.getText();
				} else {
					text = null;
				}
				break;
			default:
				break;
			}
			pp = p.next();
		}

		throw new XmlPullParserException("Unexpected end of parsing");

	}

}
