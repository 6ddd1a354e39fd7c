/*
 * Builds a CarRental from a rental booking element. Identity and version come from the opening
 * tag's attributes. Structured children go to their own parsers: contacts, events, pickup and
 * drop-off locations, and calendar events. The remaining recognised children are simple text
 * fields, read by the same event state machine the calendar event parser uses. The parser must
 * start on the prefixParam start tag; the method returns at that element's end tag. It throws if
 * the start tag differs, if a field's closing name does not match its opening one, or if the
 * document ends first.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.TripPurpose;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class RentalBookingParser extends BaseParser {
	/**
	 * Example: a Days child holding 3 sets skipText false and depth 1 at its start tag, and the
	 * TEXT event stores 3. At the Days end tag, setDays receives the integer parsed from that
	 * text. The next end tag, met at depth 0, returns the booking.
	 */
	static public CarRental parseRentalBooking(XmlPullParser parser, String prefixParam) throws IOException,
			XmlPullParserException {
		// nSkipDepth is 1 while inside a simple field element; nested elements there are skipped
		int nSkipDepth = 0;
		int tagHash = 0;
		boolean skipText = true;
		String presentTagName = null;
		String presentTagText = null;
		int eventType = parser.getEventType();

		presentTagName = parser.getName();
		if (eventType == XmlPullParser.START_TAG && presentTagName.equals(prefixParam)) {

			CarRental retValue = new CarRental();
			// Attributes are read before parser.next(), because XmlPullParser exposes them only
			// while it is on the start tag.
			retValue.setId(asString(parser.getAttributeValue(null, "Id")));
			retValue.setState(asString(parser.getAttributeValue(null, "State")));
			// LastUpdate and Version are converted with parseDate and parseInteger; Id and State
			// stay strings.
			retValue.setLastUpdate(parseDate(parser.getAttributeValue(null, "LastUpdate")));
			retValue.setVersion(parseInteger(parser.getAttributeValue(null, "Version")));

			eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}

				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Nested markup inside a text field is skipped, and the field stays open.
					if (nSkipDepth != 0) {
						skipSubtree(parser);
						break;
					}
					presentTagName = parser.getName();
					tagHash = hashName(presentTagName);
					boolean continueParsing = true;
					// Each hash test is followed by a name comparison, so only an exact name sends
					// the child to its own parser.
					if (tagHash == -1319321916 && "Contacts".equals(presentTagName)) {
						retValue.setContacts(ContactListParser.parseContactList(parser, presentTagName));
						continueParsing = false;
					} else {
						if (tagHash == -71137530 && "Events".equals(presentTagName)) {
							// The booking being built is passed to EventListParser along with the
							// parser.
							retValue.setEvents(EventListParser.parseEvents(parser, "Events", retValue));
							continueParsing = false;
						} else {
							if (tagHash == -71440078 && "PickupLocation".equals(presentTagName)) {
								retValue
										.setPickupLocation(LocationParser.parseLocation(parser,
												presentTagName));
								continueParsing = false;
							} else {
								if (tagHash == -71337490 && "DropOffLocation".equals(presentTagName)) {
									retValue.setDropOffLocation(LocationParser.parseLocation(parser,
											presentTagName));
									continueParsing = false;
								} else {
									if (tagHash == -1172735292 && "CalendarEvents".equals(presentTagName)) {
										// Passing null makes parseCalendarEvents start a fresh
										// list, which stays null when the container has no
										// CalendarEvent.
										retValue.setCalendarEvents(CalendarEventParser.parseCalendarEvents(parser,"CalendarEvents",null));
										continueParsing = false;
									}
								}

							}
						}
					}
					// The child parser has read through the child's end tag, so the state goes
					// back to directly inside the booking.
					if (!continueParsing) {
						nSkipDepth = 0;
						skipText = true;
						break;
					}
					// A recognised simple field only opens here; conversion waits for its end tag.
					// A hash match with a different name leaves skipText true, and the child is
					// skipped.
					switch (tagHash) {
					case -1466099369:
						if ("BookingDate".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1172678140:
						if ("BookingWebsitePhoneNumber".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1172641539:
						if ("BookingWebsiteName".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1172457433:
						if ("Notes".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1172331084:
						if ("LastModifierId".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1098926836:
						if ("LastModifier".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -952217843:
						if ("DropoffPhone".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -586070715:
						if ("DropOffDateTimeUTC".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -585905205:
						if ("PickUpDateTimeUTC".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -512000427:
						if ("BookingConfirmationNumber".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -511709913:
						if ("Currency".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -438704307:
						if ("PickupPhone".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -438305307:
						if ("Creator".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -365378879:
						if ("CarType".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -364871320:
						if ("RentalCompany".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -218418572:
						if ("CreatorId".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -144572377:
						if ("Purpose".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -71522549:
						if ("PriceTotal".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -71505410:
						if ("BookingWebsiteUrl".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -71496576:
						if ("ClientId".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -71330600:
						if ("Points".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 1797350:
						if ("MembershipNumber".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 1907672:
						if ("ConfirmationNumber".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 295338620:
						if ("Days".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 699815882:
						if ("PricePerDay".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 846505404:
						if ("PickupFax".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 846821253:
						if ("DropoffFax".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 992755151:
						if ("DropOffOpeningHours".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 992929742:
						if ("PickUpOpeningHours".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 1433734984:
						if ("MembershipName".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 1434063345:
						if ("BookingItineraryNumber".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 1726847106:
						if ("PNR".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 1874429325:
						if ("PickUpDateTime".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case 1874537967:
						if ("DropOffDateTime".equals(presentTagName)) {
							skipText = false;
						}
						break;

					default:
						skipText = true;
						break;
					}

					// The field is accepted and stays at depth 1 until its closing tag.
					if (!skipText) {
						nSkipDepth = 1;
						break;
					}
					// Unknown children are dropped whole, and depth stays 0.
					skipSubtree(parser);
					nSkipDepth = 0;
					break;

				case XmlPullParser.END_TAG:
					// Depth 0 means no field is open, so this end tag closes the booking itself.
					if (0 == nSkipDepth) {
						return retValue;
					}
					if (!skipText) {
						presentTagName = parser.getName();
						// The closing name's hash must equal the stored opening hash; a mismatch
						// stops parsing with an exception.
						if (hashName(presentTagName) != tagHash) {
							throw new XmlPullParserException("unexpected end of element: " + presentTagName);
						}

						// The text stored from the TEXT event is converted per field: dates with
						// parseDate, Days with parseInteger, Purpose through
						// TripPurpose.parsePurpose, and the rest kept as strings. A field with no
						// text passes null to its converter.
						switch (tagHash) {
						case -1466099369:
							retValue.setCreationDate(parseDate(presentTagText));
							break;

						case -1172678140:
							retValue.setProvider(asString(presentTagText));
							break;

						case -1172641539:
							retValue.setStatus(asString(presentTagText));
							break;

						case -1172457433:
							retValue.setNotes(asString(presentTagText));
							break;

						case -1172331084:
							retValue.setLastModifierId(asString(presentTagText));
							break;

						case -1098926836:
							retValue.setLastModifier(asString(presentTagText));
							break;

						case -952217843:
							retValue.setDropoffPhone(asString(presentTagText));
							break;

						case -586070715:
							retValue.setDropOffDateTimeUTC(parseDate(presentTagText));
							break;

						case -585905205:
							retValue.setPickUpDateTimeUTC(parseDate(presentTagText));
							break;

						case -512000427:
							retValue.setBookingConfirmationNumber(asString(presentTagText));
							break;

						case -511709913:
							retValue.setCurrency(asString(presentTagText));
							break;

						case -438704307:
							retValue.setPickupPhone(asString(presentTagText));
							break;

						case -438305307:
							retValue.setCreator(asString(presentTagText));
							break;

						case -365378879:
							retValue.setCarType(asString(presentTagText));
							break;

						case -364871320:
							retValue.setRentalCompany(asString(presentTagText));
							break;

						case -218418572:
							retValue.setCreatorId(asString(presentTagText));
							break;

						case -144572377:
							// The text is first made a string, then mapped to a TripPurpose value.
							retValue.setPurpose(TripPurpose.parsePurpose(asString(presentTagText)));
							break;

						case -71522549:
							retValue.setPriceTotal(asString(presentTagText));
							break;

						case -71505410:
							retValue.setSupplierName(asString(presentTagText));
							break;

						case -71496576:
							retValue.setClientId(asString(presentTagText));
							break;

						case -71330600:
							retValue.setPoints(asString(presentTagText));
							break;

						case 1797350:
							retValue.setMembershipNumber(asString(presentTagText));
							break;

						case 1907672:
							retValue.setConfirmationNumber(asString(presentTagText));
							break;

						case 295338620:
							retValue.setDays(parseInteger(presentTagText));
							break;

						case 699815882:
							retValue.setPricePerDay(asString(presentTagText));
							break;

						case 846505404:
							retValue.setPickupFax(asString(presentTagText));
							break;

						case 846821253:
							retValue.setDropoffFax(asString(presentTagText));
							break;

						case 992755151:
							retValue.setDropOffOpeningHours(asString(presentTagText));
							break;

						case 992929742:
							retValue.setPickUpOpeningHours(asString(presentTagText));
							break;

						case 1433734984:
							retValue.setMembershipName(asString(presentTagText));
							break;

						case 1434063345:
							retValue.setBookingItineraryNumber(asString(presentTagText));
							break;

						case 1726847106:
							retValue.setPNR(asString(presentTagText));
							break;

						case 1874429325:
							retValue.setPickUpDateTime(parseDate(presentTagText));
							break;

						case 1874537967:
							retValue.setDropOffDateTime(parseDate(presentTagText));
							break;

						default:
							break;
						}
						// Resetting skipText means the next start tag begins in the skipped state,
						// which the name checks above rely on.
						skipText = true;
					}
					// Text and depth are cleared after every end tag, so the next field starts
					// empty.
					presentTagText = null;
					nSkipDepth = 0;
					break;

				case XmlPullParser.TEXT:
					// Only the text of an open field is kept; whitespace and other text between
					// elements resets the buffer to null.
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
}
