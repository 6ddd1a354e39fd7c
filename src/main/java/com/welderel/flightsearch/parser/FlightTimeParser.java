/*
 * Reads a time element into a FlightTime from its attributes: to-check, alert-threshold, and the
 * scheduled, estimated and actual dates. Children are skipped, the element's end tag returns the
 * object, and an early end of document throws.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.FlightTime;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a parser for airport flight time
 * 
 */
public abstract class FlightTimeParser extends BaseParser {

	public static FlightTime parseFlightTime(final XmlPullParser p, final String elementName)
			throws IOException, XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final FlightTime entity = new FlightTime();
		//set attributes
		entity.setToCheck(parseBoolean(p.getAttributeValue(null,
				"to-check")));
		entity.setAlertThreshold(parseIntSafe(p.getAttributeValue(null,
				"alert-threshold")));
		// The three timestamps are parsed independently; any of them may be absent, and an absent
		// one reaches parseDate as null.
		entity.setScheduled(parseDate(p.getAttributeValue(null,
				"scheduled")));
		entity.setEstimated(parseDate(p.getAttributeValue(null,
				"estimated")));
		entity.setActual(parseDate(p.getAttributeValue(null,
				"actual")));
		int pp = p.next();
		while (pp != XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				hashName(p.getName());
				skipSubtree(p);
				break;
			case XmlPullParser.END_TAG:
				return entity;
			case XmlPullParser.START_DOCUMENT:
				// A START_DOCUMENT inside an element means the event stream is malformed, so
				// parsing stops here.
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			}
			pp = p.next();
		}
		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
