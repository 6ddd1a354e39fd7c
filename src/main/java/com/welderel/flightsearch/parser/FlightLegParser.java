/*
 * Reads a leg element into a FlightLeg. Designation and airport codes come from attributes, and
 * structured children are delegated to the detail, airport-details, changeable, duration and
 * date-duration parsers. Four leaf elements, is-direct, number-of-stops, frequency and
 * arrival-day-offset, are read from their text. The loop keeps a small state machine in text,
 * itemFound, isLeafText and tagHash: a leaf start tag opens collection, TEXT events fill text, and
 * the matching end tag converts and stores the value. Any END_TAG seen while no leaf is open is
 * the leg's own and ends the method.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.FlightLeg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a parser for a flight leg
 * 
 */
public abstract class FlightLegParser extends BaseParser {

	public static FlightLeg parseFlightLeg(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final FlightLeg fl = new FlightLeg();
		// set attributes
		fl.setDesignation(asString(p
				.getAttributeValue(null, "designation")));
		fl.setFromAirport(asString(p.getAttributeValue(null,
				"from-airport")));
		fl.setToAirport(asString(p
				.getAttributeValue(null, "to-airport")));

		int pp = p.next();
		// Holds the latest text of the open leaf element and is reset to null after each leaf is
		// stored.
		String text = null;
		// True between a leaf element's start and end tags; while it is set, nested start tags are
		// skipped.
		boolean itemFound = false;
		String tagName = null;
		boolean isLeafText = false;
		// Keeps the hash of the open leaf's name so that its end tag can be checked and
		// dispatched.
		int tagHash = 0;
		while (pp != XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				boolean processed = false;
				// A child inside a leaf element is skipped whole, which keeps the leaf open for
				// its closing tag.
				if (itemFound) {
					skipSubtree(p);
					break;
				}
				// Cleared first so that a non-leaf tag never inherits the flag from an earlier
				// leaf.
				isLeafText=false;
				// case values are the hashName values of the tag names
				switch (tagHash = hashName(tagName = p.getName())) {
				case -1466329653:
					if ("flight-details"
							.equals(tagName)) {
						fl.setFlightDetails(FlightDetailsParser.parseFlightDetails(p,
								"flight-details"));
						processed = true;
					}
					break;
				case 2109464:
					if ("departure".equals(tagName)) {
						// departure and arrival share one parser; the tag name passed in is what
						// its entry check requires.
						fl.setDeparture(AirportDetailsParser.parseAirportDetails(p,
								"departure"));
						processed = true;
					}
					break;
				case -1466021417:
					if ("arrival".equals(tagName)) {
						fl.setArrival(AirportDetailsParser.parseAirportDetails(p,
								"arrival"));
						processed = true;
					}
					break;
				case -1172295917:
					if ("equipment".equals(tagName)) {
						fl.setEquipment(ChangeableParser.parseChangeable(p,
								"equipment"));
						processed = true;
					}
					break;
				case -1246150161:
					if ("operated-by-flight-details"
							.equals(tagName)) {
						fl.setOperatedByFlightDetails(FlightDetailsParser
								.parseFlightDetails(p,
										"operated-by-flight-details"));
						processed = true;
					}
					break;
				case -878739663:
					if ("air-time".equals(tagName)) {
						fl.setAirTime(DurationParser.parseDuration(p,
								"air-time"));
						processed = true;
					}
					break;
				case -878894050:
					if ("block-time".equals(tagName)) {
						fl.setBlockTime(DurationParser.parseDuration(p,
								"block-time"));
						processed = true;
					}
					break;
				case -879087808:
					if ("effective".equals(tagName)) {
						fl.setEffective(DateDurationParser.parseDateDuration(p,
								"effective"));
						processed = true;
					}
					break;
				case -1174288952:
					if ("is-direct".equals(tagName)) {
						// Leaf elements set only the flag; processed stays false, so control
						// reaches the leaf branch below instead of being stored here.
						isLeafText = true;
					}
					break;
				case -71688140:
					if ("number-of-stops".equals(tagName)) {
						isLeafText = true;
					}
					break;
				case -512052313:
					if ("frequency".equals(tagName)) {
						isLeafText = true;
					}
					break;
				case -1098874614:
					if ("arrival-day-offset".equals(tagName)) {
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
					// Example: for <number-of-stops>2</number-of-stops>, the start tag stored its
					// hash and TEXT set text to "2"; here the end tag's hash matches, so
					// parseIntStrict("2") is stored. A differently named end tag throws instead.
					if (endTagHash != tagHash) {
						throw new XmlPullParserException(
								"unexpected end of element: " + endTagName);
					}
					// Dispatches on the remembered hash only, since the names were already checked
					// with equals at the start tag.
					switch (tagHash) {
					
					case -71688140:
						fl.setNumberOfStops(parseIntStrict(text));
						break;
					case -1174288952:
						fl.setIsDirect(parseBooleanStrict(text));
						break;
					case -512052313:
						fl.setFrequency(asString(text));
						break;
					case -1098874614:
						fl.setArrivalDayOffset(asString(text));
						break;
					default:
						break;
					}
					isLeafText = false;
					// Reset so the next leaf does not see this text; an empty leaf such as
					// <is-direct/> gets no TEXT event and so passes null to its helper.
					text = null;
				} else {
					return fl;
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			case XmlPullParser.TEXT:
				if (isLeafText) {
					// Each TEXT event overwrites text, so if a skipped child splits the text, only
					// the part after it is kept.
					text = p.getText();
				} else {
					// Text outside a leaf, such as whitespace between children, is discarded.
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
