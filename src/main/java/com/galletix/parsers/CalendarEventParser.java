/*
 * Builds AvailabilitySlot objects from a pull parser that sits on an event element, and gathers a
 * run of such elements into a list. parseCalendarEvents walks the children of a container and
 * hands each CalendarEvent start tag to parseCalendarEvent; it skips every other child.
 * parseCalendarEvent reads the event's simple text fields itself and passes Notes to NotesParser.
 * Both methods expect the parser to be on the start tag named by prefixParam. Each returns at that
 * element's end tag, and throws XmlPullParserException if the start tag differs or the document
 * ends first.
 */
package com.galletix.parsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.galletix.schemas.itinerary.AvailabilitySlot;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class CalendarEventParser extends BaseParser {
	/**
	 * Runs a small state machine over parser events. nSkipDepth 0 means the cursor is directly
	 * inside the event, and 1 means it is inside a recognised text field; skipText says whether
	 * TEXT events belong to that field. Example: for
	 * <CalendarEvent><Subject>Lunch</Subject></CalendarEvent>, the Subject start tag sets skipText
	 * false and depth 1, and the TEXT event stores Lunch. The Subject end tag then calls
	 * setSubject, and the CalendarEvent end tag, met at depth 0, returns the slot.
	 */
	static public AvailabilitySlot parseCalendarEvent(XmlPullParser parser, String prefixParam)
			throws IOException, XmlPullParserException {
		// nSkipDepth is 1 while inside a simple field element; nested elements there are skipped
		int nSkipDepth = 0;
		// Hash of the open field's name. It is kept across events so the closing tag can be
		// checked against it and sent to the matching setter.
		int tagHash = 0;
		boolean skipText = true;
		String presentTagName = null;
		String presentTagText = null;
		int eventType = parser.getEventType();

		presentTagName = parser.getName();
		if (eventType == XmlPullParser.START_TAG && presentTagName.equals(prefixParam)) {

			AvailabilitySlot retValue = new AvailabilitySlot();

			// Steps past the opening tag, so the loop starts with the first child or text.
			eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}

				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Inside a text field a nested element is not read; it goes to skipSubtree and
					// the field stays open.
					if (nSkipDepth != 0) {
						skipSubtree(parser);
						break;
					}
					presentTagName = parser.getName();
					tagHash = hashName(presentTagName);
					boolean continueParsing = true;
					// The hash is only a cheap first filter; the string comparison decides, so
					// another name with the same hash is not taken for Notes.
					if (tagHash == -1172457433 && "Notes".equals(presentTagName)) {
						retValue.setLines(NotesParser.parseNotes(parser, presentTagName));
						continueParsing = false;
					}

					// The nested parser has read the whole child element, so the state goes back
					// to directly inside the event.
					if (!continueParsing) {
						nSkipDepth = 0;
						skipText = true;
						break;
					}
					// skipText is true on entry here, so a hash match whose name check fails
					// leaves it true and the child is skipped like an unknown one.
					switch (tagHash) {
					case -1466223877:
						if ("AllDay".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1319119707:
						if ("Subject".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1245763060:
						if ("HasReminder".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1172706657:
						if ("Offset".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1172468527:
						if ("ShowTimeAs".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1172394556:
						if ("MinutesBeforeEventReminder".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -879208588:
						if ("StartTime".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -879153150:
						if ("Location".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -585246875:
						if ("EndTime".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -71248316:
						if ("ParentId".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 295802064:
						if ("ParentType".equals(presentTagName)) {
							skipText = false;
						}
						break;

					default:
						skipText = true;
						break;
					}

					// A recognised field stays open and its text is collected until its end tag.
					if (!skipText) {
						nSkipDepth = 1;
						break;
					}
					skipSubtree(parser);
					nSkipDepth = 0;
					break;

				case XmlPullParser.END_TAG:
					// At depth 0 the only end tag the loop can meet is the event element's own, so
					// the finished slot is returned.
					if (0 == nSkipDepth) {
						return retValue;
					}
					if (!skipText) {
						presentTagName = parser.getName();
						// The closing name must hash to the same value as the opening one;
						// otherwise the document is rejected.
						if (hashName(presentTagName) != tagHash) {
							throw new XmlPullParserException("unexpected end of element: " + presentTagName);
						}

						switch (tagHash) {
						case -1466223877:
							// Values are converted by type through the BaseParser helpers:
							// booleans, integers, dates, a long, and strings for the rest. An
							// empty element produces no TEXT event, so its helper receives null.
							retValue.setAllDay(parseBoolean(presentTagText));
							break;

						case -1319119707:
							retValue.setSubject(asString(presentTagText));
							break;

						case -1245763060:
							retValue.setHasReminder(parseBoolean(presentTagText));
							break;

						case -1172706657:
							retValue.setOffset(parseInteger(presentTagText));
							break;

						case -1172468527:
							retValue.setShowTimeAs(asString(presentTagText));
							break;

						case -1172394556:
							retValue.setMinutesBeforeEventReminder(parseInteger(presentTagText));
							break;

						case -879208588:
							retValue.setStartTime(parseDate(presentTagText));
							break;

						case -879153150:
							retValue.setLocation(asString(presentTagText));
							break;

						case -585246875:
							retValue.setEndTime(parseDate(presentTagText));
							break;

						case -71248316:
							retValue.setParentId(parseLong(presentTagText));
							break;

						case 295802064:
							retValue.setParentType(asString(presentTagText));
							break;

						default:
							break;
						}
						skipText = true;
					}
					// Cleared after every end tag, so text from one field never carries into the
					// next.
					presentTagText = null;
					nSkipDepth = 0;
					break;

				case XmlPullParser.TEXT:
					// Only text inside an open field is kept; any other text, such as whitespace
					// between elements, clears the buffer.
					if (!skipText) {
						presentTagText = parser.getText();
					} else {
						presentTagText = null;
					}
					break;
				}

				eventType = parser.next();
			}
		}

		throw new XmlPullParserException("Unexpected end of parsing");
	}

	/**
	 * retValue may be passed in to append to an existing list. When it is null, a list is created
	 * only when the first event arrives, so a container without CalendarEvent children returns
	 * null.
	 */
	static public List parseCalendarEvents(XmlPullParser parser, String prefixParam, List retValue)
			throws IOException, XmlPullParserException {
		String presentTagName = null;
		int eventType = parser.getEventType();

		presentTagName = parser.getName();
		if (eventType == XmlPullParser.START_TAG && presentTagName.equals(prefixParam)) {

			eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}

				switch (eventType) {
				case XmlPullParser.START_TAG:
					presentTagName = parser.getName();
					// Only CalendarEvent children become slots; every other child is skipped
					// whole.
					if ("CalendarEvent".equals(presentTagName)) {
						AvailabilitySlot event = parseCalendarEvent(parser, presentTagName);
						if (null != event) {
							if (null == retValue) {
								retValue = new ArrayList();
							}
							retValue.add(event);
						}
					} else {
						skipSubtree(parser);
					}
					break;

				case XmlPullParser.END_TAG:
					// Each child element is handed off whole, so the first END_TAG reached here is
					// the container's own.
					return retValue;
				}

				eventType = parser.next();
			}
		}

		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
