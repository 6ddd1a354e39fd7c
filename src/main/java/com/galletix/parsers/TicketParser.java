/*
 * Parses a train ticket element into a TrainLeg: the Id attribute gives the id, two location
 * children are handed to LocationParser, and a fixed set of text children each fill one field. One
 * child is open at a time, tracked by nestedTag (its name hash, 0 for none) and acceptedTag
 * (whether its text is kept). Unknown children and anything nested inside an accepted child are
 * passed to skipSubtree. Text is captured on TEXT events and written to the TrainLeg on the
 * matching end tag, and the parent's end tag returns the result.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.TrainLeg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class TicketParser extends BaseParser {
	/**
	 * Must be called with the parser on the start tag named parentTag; otherwise, or if the
	 * document ends before that element closes, it throws XmlPullParserException. On return the
	 * parser sits on the parent's end tag.
	 */
	public static TrainLeg parseTicket(XmlPullParser parser, String parentTag)
			throws IOException,
			XmlPullParserException {

		TrainLeg ticket = null;

		int event = parser.getEventType();
		String tagName = parser.getName();

		// XmlElement template is to verify we are at right position
		if (event == XmlPullParser.START_TAG && tagName.equals(parentTag)) {
			ticket = new TrainLeg();
			// The Id attribute is read before advancing, while the parser is still on the start
			// tag where attributes are available.
			ticket.setId( parseLongSafe(parser.getAttributeValue(null, "Id" ) ));
		} else {
			throw new XmlPullParserException("Unexpected end of parsing");
		}

		// Steps past the parent's start tag so the loop's first event is the ticket's content, not
		// the parent itself.
		event = parser.next();

		// Holds the text of the accepted child until its end tag; null when that child had no text
		// events.
		String tempVal = null;
		// hash of the accepted child element currently open, 0 when none
		int nestedTag = 0;
		boolean acceptedTag = false;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

				case XmlPullParser.START_DOCUMENT:
					throw new XmlPullParserException("Unexpected START_DOCUMENT");

				case XmlPullParser.TEXT: {
					// Text is kept only while an accepted child is open, so whitespace between
					// children never reaches a setter.
					if (acceptedTag) {
						tempVal = parser.getText();
					} else {
						tempVal = null;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					// nestedTag is 0 only between children, so an end tag seen in that state must
					// be the ticket's own and ends the parse.
					if( nestedTag != 0 ) {

						if( acceptedTag ) {
							tagName = parser.getName();

							// The closing name must hash to the child recorded at its start tag; a
							// mismatch is reported instead of assigning the text to a field.
							if (hashName(tagName) != nestedTag) {
								throw new XmlPullParserException("unexpected end of element: " + tagName);
							}

							// Each accepted child writes its text into one TrainLeg field, picked
							// by the hash saved at its start tag, where the exact name was already
							// checked. Names and setters do not always match: Company sets the
							// carrier code and TicketGroupId the coach code, so go by this switch
							// when tracing a field. Any element accepted below needs a case here
							// too, or its text is read and then dropped.
							switch (nestedTag) {

								case -511781563: // Company
									ticket.setCarrierCode(asString(tempVal));
									break;
								
								case -879226487: // Cabin
									ticket.setCabin(asString(tempVal));
									break;

								case -1466387834: // Seat
									ticket.setSeat(asString(tempVal));
									break;

								// The date children, plain and UTC, go through parseDate; every
								// other field is stored via asString, Price and Points included.
								case -1467251783: // TicketExpirationDateTime
									ticket.setTicketExpirationDate(parseDate(tempVal));
									break;

								case -1319203933: // Price
									ticket.setTotalPrice(asString(tempVal));
									break;

								case 1433734984: // MembershipName
									ticket.setMembershipProgram(asString(tempVal));
									break;

								case 1797350: // MembershipNumber
									ticket.setProgramNumber(asString(tempVal));
									break;

								case -1172628420: // DestinationDateTime
									ticket.setEndDate(parseDate(tempVal));
									break;

								case -364688618: // Type
									ticket.setBookingClass(asString(tempVal));
									break;

								case -585353546: // OriginDateTimeUTC
									ticket.setStartDateUtc(parseDate(tempVal));
									break;

								case -878899510: // DestinationDateTimeUTC
									ticket.setEndDateUtc(parseDate(tempVal));
									break;

								case -511765403: // TransportDesignation
									ticket.setTransportDesignation(asString(tempVal));
									break;

								case 1907672: // ConfirmationNumber
									ticket.setConfirmationNumber(asString(tempVal));
									break;

								case -1172457433: // Notes
									ticket.setNotes(asString(tempVal));
									break;

								case -1466487097: // TravelClass
									ticket.setTravelClass(asString(tempVal));
									break;

								case -71330600: // Points
									ticket.setProgramPoints(asString(tempVal));
									break;

								case 1874318992: // OriginDateTime
									ticket.setStartDate(parseDate(tempVal));
									break;

								case 1873388193: // TicketExpirationDateTimeUTC
									ticket.setTicketExpirationDateUtc(parseDate(tempVal));
									break;

								case -1099277495: // OriginPlatform
									ticket.setDeparturePlatform(asString(tempVal));
									break;

								case -71495287: // DestinationPlatform
									ticket.setArrivalPlatform(asString(tempVal));
									break;

								case 1874429329: // TicketFareType
									ticket.setFareType(asString(tempVal));
									break;

								case -511709881: // currency
									ticket.setCurrency(asString(tempVal));
									break;

								// Ticket Route Type
								case 1874443455: // TicketRouteType
									ticket.setRouteType(asString(tempVal));
									break;

								case -585353093: // TrainBusNumber
									ticket.setTrainNumber(asString(tempVal));
									break;

								// OriginPhone and DestinationPhone fill the departure and arrival
								// codes.
								case -438540828: // OriginPhone
									ticket.setDepartureCode(asString(tempVal));
									break;

								case 1580746783: // DestinationPhone
									ticket.setArrivalCode(asString(tempVal));
									break;

								case 846658793: // OriginFax
									ticket.setOriginFax(asString(tempVal));
									break;

								case -511639642: // DestinationFax
									ticket.setDestinationFax(asString(tempVal));
									break;

								case 1928115: // TicketGroupId
									ticket.setCoachCode(asString(tempVal));
									break;

								// TicketExtras goes to the duration text and, in the next case,
								// TicketCollectionReference to the layover text.
								case -71482297: // ticket extras
									ticket.setDurationText(asString(tempVal));
									break;

								case -1100262654: // ticket collection reference
									ticket.setLayoverText(asString(tempVal));
									break;

							}

							acceptedTag = false;
						}

						// Marks no child open, so the next start tag is taken as a direct child of
						// the ticket.
						nestedTag = 0;

					} else {
						// end of current parent
						return ticket;
					}

					tempVal = null;
					break;
				}
				case XmlPullParser.START_TAG: {

					// A start tag while a child is already open is nested content of that child
					// and is skipped whole in the else branch.
					if( nestedTag == 0 ) {
						tagName = parser.getName();
						// The hash is stored first; the string comparisons that follow decide
						// whether it is really a known child, so a different name with the same
						// hash is not mistaken for one.
						nestedTag = hashName(tagName);

						acceptedTag = false;

						// skipSubtree here is a local flag, set when a location child has been
						// handled by LocationParser, so the text-field check below is bypassed for
						// it.
						boolean skipSubtree = false;

						switch( nestedTag ) {

							// Location children become objects rather than text, so they are
							// parsed on the spot and not tracked through nestedTag.
							case -71550411: // Origin Location
								if( "OriginLocation".equals(tagName) ) {
									ticket.setStartLocation(LocationParser.parseLocation(parser,tagName));
									skipSubtree = true;
								}
								break;

							case -1466263577: // Destination Location
								if( "DestinationLocation".equals(tagName) ) {
									ticket.setEndLocation(LocationParser.parseLocation(parser,tagName));
									skipSubtree = true;
								}
								break;


						}


						// Only elements listed in this switch are accepted; each case confirms the
						// exact name, including the lower-case currency element.
						if( !skipSubtree ) {

							switch (nestedTag) {

								case -511781563: // Company
									if ("Company".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -879226487: // Cabin
									if ("Cabin".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1466387834: // Seat
									if ("Seat".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1467251783: // TicketExpirationDateTime
									if ("TicketExpirationDateTime".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1319203933: // Price
									if ("Price".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1433734984: // MembershipName
									if ("MembershipName".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1797350: // MembershipNumber
									if ("MembershipNumber".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1172628420: // DestinationDateTime
									if ("DestinationDateTime".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -364688618: // Type
									if ("Type".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -585353546: // OriginDateTimeUTC
									if ("OriginDateTimeUTC".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -878899510: // DestinationDateTimeUTC
									if ("DestinationDateTimeUTC".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -511765403: // TransportDesignation
									if ("TransportDesignation".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1907672: // ConfirmationNumber
									if ("ConfirmationNumber".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1172457433: // notes
									if ("Notes".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1466487097: // TravelClass
									if ("TravelClass".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -71330600: // Points
									if ("Points".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1874318992: // OriginDateTime
									if ("OriginDateTime".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1873388193: // TicketExpirationDateTimeUTC
									if ("TicketExpirationDateTimeUTC".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1099277495: // OriginPlatform
									if ("OriginPlatform".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -71495287: // DestinationPlatform
									if ("DestinationPlatform".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1874429329:
									if ("TicketFareType".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -511709881: // currency
									if ("currency".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1874443455: // RouteType
									if ("TicketRouteType".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -585353093: // TrainBusNumber
									if ("TrainBusNumber".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -438540828: // OriginPhone
									if ("OriginPhone".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1580746783: // DestinationPhone
									if ("DestinationPhone".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 846658793: // OriginFax
									if ("OriginFax".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -511639642: // DestinationFax
									if ("DestinationFax".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case 1928115: // TicketGroupId
									if ("TicketGroupId".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -71482297: // extras
									if ("TicketExtras".equals(tagName)) {
										acceptedTag = true;
									}
									break;

								case -1100262654:
									if("TicketCollectionReference".equals(tagName)) {
										acceptedTag = true;
									}
									break;
							}

							// Anything not accepted, including a name whose hash matched but whose
							// string did not, goes to skipSubtree, and nestedTag returns to 0
							// since no child remains open.
							if( !acceptedTag ) {
								skipSubtree(parser);
								nestedTag = 0;
							}

						} else {
							// location element was fully consumed by its parser
							nestedTag = 0;
						}

					} else {
						// For <Notes>a<b/>c</Notes> the b element is skipped here and tempVal ends
						// as "c", since each TEXT event replaces the previous one.
						skipSubtree(parser);
					}
					break;

				}

				default:
					break;
			}// EVENT Switch

			// Advancing happens only here, at the end of each pass, so each branch works on the
			// event that was current when it began.
			event = parser.next();

		}// While

		// Only reached when the document ends inside the ticket element.
		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
