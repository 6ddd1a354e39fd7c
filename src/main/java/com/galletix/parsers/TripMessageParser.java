/*
 * Reads one trip message element into a TripMessage and gives it a generated hex string before
 * returning. An actionParams child is delegated to ParamMapParser and stored as attributes, eight
 * simple children have their text converted and set, and any other child is skipped. The same flag
 * pair used across these parsers, textProcessing and subtreeProcessing, tracks whether the loop is
 * inside a wanted text child. The generated string is built on the element's own end tag, after
 * all children have been read, so it can use the values they set.
 */
package com.galletix.parsers;

import java.io.IOException;
import java.util.Date;

import com.galletix.schemas.itinerary.TripMessage;
import com.utils.common.utils.ByteFormatter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class TripMessageParser extends BaseParser {

	/**
	 * Throws unless the parser is on a START_TAG named tagName, and throws if the document ends
	 * before the message's end tag.
	 */
	public static TripMessage parseTripMessage(XmlPullParser xpp, String tagName)
			throws IOException, XmlPullParserException {
		// check if parsing starts with expected tag
		int eventType = xpp.getEventType();
		String tag = xpp.getName();
		if (eventType != XmlPullParser.START_TAG
				|| !tag.equals(tagName))
			throw new XmlPullParserException("Unexpected end of parsing");
		// create bean
		TripMessage tripMessage = new TripMessage();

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
				if (subtreeProcessing) {
					skipSubtree(xpp);
					break;
				}
				actualEndTag = xpp.getName();
				actualTag = hashName(actualEndTag);
				boolean elementParsed = false;
				switch (actualTag) {
				case C.PARAM:
					// The PARAM case accepts the name "actionParams"; ParamMapParser consumes that
					// child, so its end tag is not seen by this loop.
					if ("actionParams".equals(actualEndTag)) {
						tripMessage.setAttributes(ParamMapParser.parseParamMap(xpp,
								actualEndTag));
						elementParsed = true;
					}
					break;
				default:
					// simple type, process inside characters branch
					break;
				}
				if (!elementParsed) {
					switch (actualTag) {
					case C.TRIPMESSAGETYPE:
						textProcessing = "tripMessageType".equals(actualEndTag);
						break;
					case C.TRIPMESSAGESUBTYPE:
						textProcessing = "tripMessageSubType"
								.equals(actualEndTag);
						break;
					case C.DISPLAYDATEUTC:
						textProcessing = "displayDateUtc".equals(actualEndTag);
						break;
					case C.DISPLAYDATE:
						textProcessing = "displayDate".equals(actualEndTag);
						break;
					case C.EXPIRATIONDATE:
						textProcessing = "expirationDate".equals(actualEndTag);
						break;
					case C.ACTIONTYPE:
						textProcessing = "actionType".equals(actualEndTag);
						break;
					case C.DISPLAYMESSAGE:
						textProcessing = "displayMessage".equals(actualEndTag);
						break;
					case C.SHOWINUI:
						textProcessing = "showInUi".equals(actualEndTag);
						break;
					default:
						textProcessing = false;
						break;
					}
				} else {
					// After a delegated child the flags are cleared and the start-tag case ends
					// here, so the text-child setup below is skipped.
					subtreeProcessing = false;
					textProcessing = false;
					break;
				}
				if (textProcessing) {
					characters = null;
					subtreeProcessing = true;
					break;
				}
				skipSubtree(xpp);
				break;
			case XmlPullParser.END_TAG:
				if (!subtreeProcessing) {
					// exit, assign a generated id
					Date displayDateIn = tripMessage.getStartDate();
					String displayDateString = displayDateIn != null ? displayDateIn.toString() : "";
					// The text joins the current time in milliseconds, the line type, the
					// connection type and the start date, so two calls in different milliseconds
					// yield different text even for the same input.
					String seedStuff = String.valueOf(System.currentTimeMillis()) +  tripMessage.getLineType() +  tripMessage.getConnectionType() + displayDateString;
					byte[] seed = seedStuff.getBytes();
					// The hex string of those bytes becomes the value passed to setMessageType,
					// overwriting nothing read from the XML, since no child maps to that setter.
					String  id = ByteFormatter.toHexString(seed);
					tripMessage.setMessageType(id);
					return tripMessage;
				}
				if (textProcessing) {
					String currentEndTag = xpp.getName();
					if (actualTag != hashName(currentEndTag)) {
						throw new XmlPullParserException(
								"unexpected end of element: " + currentEndTag);
					}
					// Element names map to setters as follows: tripMessageType to setLineType,
					// tripMessageSubType to setConnectionType, displayDateUtc to setEndDate,
					// displayDate to setStartDate and displayMessage to setText.
					switch (actualTag) {
					case C.TRIPMESSAGETYPE:
						tripMessage.setLineType(asString(characters));
						break;
					case C.TRIPMESSAGESUBTYPE:
						tripMessage.setConnectionType(asString(characters));
						break;
					case C.DISPLAYDATEUTC:
						// Three children are converted with parseDate: displayDateUtc, displayDate
						// and expirationDate.
						tripMessage.setEndDate(parseDate(characters));
						break;
					case C.DISPLAYDATE:
						tripMessage.setStartDate(parseDate(characters));
						break;
					case C.EXPIRATIONDATE:
						tripMessage.setExpiryDate(parseDate(characters));
						break;
					case C.ACTIONTYPE:
						tripMessage.setAction(asString(characters));
						break;
					case C.DISPLAYMESSAGE:
						tripMessage.setText(asString(characters));
						break;
					case C.SHOWINUI:
						// showInUi uses parseBooleanOr with FALSE as the fallback value.
						tripMessage.setFlagged(parseBooleanOr(characters, Boolean.FALSE));
						break;
					}
					textProcessing = false;
				}
				// Resetting after each child end tag ensures the next END_TAG outside a child is
				// taken as the message's end.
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
		// Reached only when the stream ends inside the message element.
		throw new XmlPullParserException("Unexpected end of parsing");
	}

	/**
	 * Holds the int values that hashName results are matched against for the child element names
	 * handled above.
	 */
	public static final class C {
		public static final int PARAM = -218344069;
		public static final int TRIPMESSAGESUBTYPE = -1393635345;
		public static final int TRIPMESSAGETYPE = 1874585438;
		public static final int DISPLAYDATEUTC = -1172478756;
		public static final int DISPLAYDATE = -1466002120;
		public static final int EXPIRATIONDATE = 699840508;
		public static final int ACTIONTYPE = 295851193;
		public static final int DISPLAYMESSAGE = -144745587;
		public static final int SHOWINUI = -511821362;
	}
}
