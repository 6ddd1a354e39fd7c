/*
 * Reads one itinerary item element from a pull parser positioned on its start tag and returns it
 * filled in, leaving the parser on that element's end tag. The id attribute is read first, then
 * one loop handles each child: Notification children go to ItineraryEventParser and are linked
 * back to the item, five simple children have their text stored through setters, and every other
 * child is skipped whole. Two flags carry state between events: textProcessing marks a child whose
 * text is wanted, and subtreeProcessing marks that the loop is inside such a child, so the next
 * end tag closes that child rather than the item.
 */
package com.galletix.parsers;

import java.io.IOException;

import com.galletix.schemas.itinerary.ItineraryItem;
import com.galletix.schemas.itinerary.NotificationTypeBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class EventParser extends BaseParser {
	
	/**
	 * The parser must be on a START_TAG named tagName or an exception is thrown; reaching
	 * END_DOCUMENT before the item's own end tag also throws, so a truncated stream never yields a
	 * partial item.
	 */
	public static ItineraryItem parseEvent(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
		// check if parsing starts with expected tag
		int eventType = xpp.getEventType();
		String tag = xpp.getName();
		if (eventType != XmlPullParser.START_TAG
				|| !tag.equals(tagName))
			throw new XmlPullParserException("Unexpected end of parsing");
		// create bean
		ItineraryItem event = new ItineraryItem();
		// fill attributes from tag
		event.setId(parseInteger(xpp.getAttributeValue(null, "id")));
		// parse content if any
		String characters = null;
		// subtreeProcessing: currently inside a child element whose text is collected
		boolean textProcessing = false, subtreeProcessing = false;
		String actualEndTag = null;
		int actualTag = 0;
		for (eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp
				.next()) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			case XmlPullParser.START_TAG:
				// A start tag met while already inside a text child belongs to a grandchild, so it
				// is skipped rather than read as another item field.
				if (subtreeProcessing) {
					skipSubtree(xpp);
					break;
				}
				actualEndTag = xpp.getName();
				actualTag = hashName(actualEndTag);
				boolean elementParsed = false;
				// The switch is keyed on the hash of the name, and each case also compares the
				// literal name, so another name with the same hash value is not taken for a
				// Notification.
				switch (actualTag) {
				case C.NOTIFICATION:
					if ("Notification".equals(actualEndTag)) {
						NotificationTypeBase notification = ItineraryEventParser
								.parseItineraryEvent(xpp, actualEndTag);
						// The notification gets its back reference to this item before it is added
						// to the item's list.
						notification.setItem(event);
						event.getNotifications().add(notification);
						elementParsed = true;
					}
					break;
				default:
					// simple type, process inside characters branch
					break;
				}
				// Only a child that was not delegated above is checked against the simple text
				// fields; any other name clears textProcessing.
				if (!elementParsed) {
					switch (actualTag) {
					case C.STARTTIME:
						textProcessing = "StartTime".equals(actualEndTag);
						break;
					case C.ENDTIME:
						textProcessing = "EndTime".equals(actualEndTag);
						break;
					case C.TYPE:
						textProcessing = "Type".equals(actualEndTag);
						break;
					case C.TEXT:
						textProcessing = "Text".equals(actualEndTag);
						break;
					case C.SUBTEXT:
						textProcessing = "Subtext".equals(actualEndTag);
						break;
					default:
						textProcessing = false;
						break;
					}
				}
				if (elementParsed) {
					subtreeProcessing = false;
					textProcessing = false;
					break;
				}
				// Example: for <Text>Hi</Text> this branch sets subtreeProcessing, the TEXT event
				// stores "Hi", and the matching end tag calls setText("Hi") and clears both flags.
				if (textProcessing) {
					characters = null;
					subtreeProcessing = true;
					break;
				}
				// A child that is neither delegated nor a text field is consumed whole, so its end
				// tag never reaches the END_TAG branch and cannot be mistaken for the item's end.
				skipSubtree(xpp);
				break;
			case XmlPullParser.END_TAG:
				// check depth
				if (!subtreeProcessing) {
					// exit
					return event;
				}
				if (textProcessing) {
					String currentEndTag = xpp.getName();
					// The end tag must hash to the same value as the child that opened it;
					// otherwise the input is rejected.
					if (actualTag != hashName(currentEndTag)) {
						throw new XmlPullParserException(
								"unexpected end of element: " + currentEndTag);
					}
					switch (actualTag) {
					case C.STARTTIME:
						// An empty child leaves characters null, and that null is what the date or
						// string conversion receives.
						event.setStartDate(parseDate(characters));
						break;
					case C.ENDTIME:
						event.setEndDate(parseDate(characters));
						break;
					case C.TYPE:
						event.setType(asString(characters));
						break;
					case C.TEXT:
						event.setText(asString(characters));
						break;
					case C.SUBTEXT:
						event.setSubtext(asString(characters));
						break;
					}
					textProcessing = false;
				}
				// Both resets run for every child end tag, so text from one child never carries
				// into the next.
				characters = null;
				subtreeProcessing = false;
				break;
			case XmlPullParser.TEXT:
				if (textProcessing) {
					characters = xpp.getText();
				} else {
					characters = null;
				}
				break;
			}
		}
		throw new XmlPullParserException("Unexpected end of parsing");
	}
	
	/**
	 * Holds the int values that hashName results are matched against, one for each child element
	 * name this parser recognizes.
	 */
	public static final class C {
		public static final int NOTIFICATION = -71507354;
		public static final int STARTTIME = -879208588;
		public static final int ENDTIME = -585246875;
		public static final int TYPE = -364688618;
		public static final int TEXT = 222039131;
		public static final int SUBTEXT = 222476422;
	}
}
