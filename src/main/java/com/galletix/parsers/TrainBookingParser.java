/*
 * Reads one train booking element into a TrainBooking, starting with four attributes and then
 * walking its children in a single event loop. Four kinds of child are delegated to other parsers:
 * contacts, events, calendar events and train legs, with each TrainLeg added to the booking's
 * list. Sixteen simple children have their text collected and passed to a setter, using parseDate
 * for BookingDate and TripPurpose.parsePurpose for Purpose. The flags textProcessing and
 * subtreeProcessing, together with actualTag, carry state from a child's start tag through its
 * text to its end tag. The first end tag seen outside a child returns the booking, leaving the
 * parser on it.
 */
package com.galletix.parsers;

import java.io.IOException;

import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TripPurpose;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class TrainBookingParser extends BaseParser {
    /**
     * Throws unless the parser is on a START_TAG named tagName, and throws if END_DOCUMENT arrives
     * before the booking's end tag.
     */
    public static TrainBooking parseTrainBooking(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        // check if parsing starts with expected tag
        int eventType = xpp.getEventType();
        String tag = xpp.getName();
        if(eventType!=XmlPullParser.START_TAG||!tag.equals(tagName))
            throw new XmlPullParserException("Unexpected end of parsing");
        // create bean
        TrainBooking itinerary = new TrainBooking();
        // fill attributes from tag
        itinerary.setId(asString(xpp.getAttributeValue(null, "Id")));
        itinerary.setState(asString(xpp.getAttributeValue(null, "State")));
        itinerary.setLastUpdate(parseDate(xpp.getAttributeValue(null, "LastUpdate")));
        // LastUpdate is converted with parseDate and Version with parseInteger; the other two
        // attributes are kept as strings.
        itinerary.setVersion(parseInteger(xpp.getAttributeValue(null, "Version")));
        // parse content if any
        String characters = null;
        // subtreeProcessing: currently inside a child element whose text is collected
        boolean textProcessing = false, subtreeProcessing = false;
        String actualEndTag = null;
        int actualTag = 0;
        for (eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    throw new XmlPullParserException("Unexpected START_DOCUMENT");
                case XmlPullParser.START_TAG:
                    // Inside a text child, any nested start tag is skipped so that it is not
                    // handled as a booking field.
                    if (subtreeProcessing) {
                        skipSubtree(xpp);
                        break;
                    }
                    actualEndTag = xpp.getName();
                    actualTag = hashName(actualEndTag);
                    boolean elementParsed = false;
                    // Each case checks the hash first and then the literal name, and only a full
                    // match sets elementParsed; the delegated parser consumes the child so its end
                    // tag is not seen here.
                    switch (actualTag) {
                        case C.CONTACTS:
                            if ("Contacts".equals(actualEndTag)) {
                                itinerary.setContacts(ContactListParser.parseContactList(xpp, actualEndTag));
                                elementParsed = true;
                            }
                            break;
                        case C.EVENTS:
                            if ("Events".equals(actualEndTag)) {
                                // The events parser receives the booking itself, while the
                                // calendar-events parser below receives null in that position.
                                itinerary.setEvents(EventListParser.parseEvents(xpp, actualEndTag, itinerary));
                                elementParsed = true;
                            }
                            break;
                        case C.CALENDAREVENTS:
                            if ("CalendarEvents".equals(actualEndTag)) {
                                itinerary.setCalendarEvents(CalendarEventParser.parseCalendarEvents(xpp, actualEndTag, null));
                                elementParsed = true;
                            }
                            break;
                        case C.TRAINLEGS:
                            // The TRAINLEGS case accepts the name "TrainLeg", and each such child
                            // adds one ticket to the list, so repeated TrainLeg children
                            // accumulate in document order.
                            if ("TrainLeg".equals(actualEndTag)) {
                                itinerary.getTrainLegs().add(TicketParser.parseTicket(xpp, actualEndTag));
                                elementParsed = true;
                            }
                            break;
                        default:
                            // simple type, process inside characters branch
                            break;
                    }
                    // The second switch runs only for children not delegated above and decides
                    // whether the child's text is wanted; an unknown name sets textProcessing to
                    // false.
                    if (!elementParsed) {
                        switch (actualTag) {
                            case C.PNR:
                                textProcessing = "PNR".equals(actualEndTag);
                                break;
                            case C.ITINERARYNUMBER:
                                textProcessing = "BookingItineraryNumber".equals(actualEndTag);
                                break;
                            case C.CLIENTID:
                                textProcessing = "ClientId".equals(actualEndTag);
                                break;
                            case C.CREATORID:
                                textProcessing = "CreatorId".equals(actualEndTag);
                                break;
                            case C.BOOKINGWEBSITEURL:
                                textProcessing = "BookingWebsiteUrl".equals(actualEndTag);
                                break;
                            case C.BOOKINGWEBSITENAME:
                                textProcessing = "BookingWebsiteName".equals(actualEndTag);
                                break;
                            case C.BOOKINGWEBSITEPHONENUMBER:
                                textProcessing = "BookingWebsitePhoneNumber".equals(actualEndTag);
                                break;
                            case C.BOOKINGCONFIRMATIONNUMBER:
                                textProcessing = "BookingConfirmationNumber".equals(actualEndTag);
                                break;
                            case C.CONFIRMATIONNUMBER:
                                textProcessing = "ConfirmationNumber".equals(actualEndTag);
                                break;
                            case C.BOOKINGDATE:
                                textProcessing = "BookingDate".equals(actualEndTag);
                                break;
                            case C.PURPOSE:
                                textProcessing = "Purpose".equals(actualEndTag);
                                break;
                            case C.NOTES:
                                textProcessing = "Notes".equals(actualEndTag);
                                break;
                            case C.CREATOR:
                                textProcessing = "Creator".equals(actualEndTag);
                                break;
                            case C.LASTMODIFIERID:
                                textProcessing = "LastModifierId".equals(actualEndTag);
                                break;
                            case C.LASTMODIFIER:
                                textProcessing = "LastModifier".equals(actualEndTag);
                                break;
                            case C.NAME:
                                textProcessing = "Name".equals(actualEndTag);
                                break;
                            default:
                                textProcessing = false;
                                break;
                        }
                    }
                    // After a delegated child both flags are cleared, so the child's end tag,
                    // already consumed, cannot leave the loop believing it is inside a child.
                    if (elementParsed) {
                        subtreeProcessing = false;
                        textProcessing = false;
                        break;
                    }
                    // Example: for <PNR>ABC123</PNR> this branch sets subtreeProcessing, the TEXT
                    // event stores "ABC123", and the END_TAG branch calls setPNR("ABC123").
                    if (textProcessing) {
                        characters = null;
                        subtreeProcessing = true;
                        break;
                    }
                    // Children that are neither delegated nor text fields are skipped whole, so
                    // only known fields change the booking.
                    skipSubtree(xpp);
                    break;
                case XmlPullParser.END_TAG:
                    // check depth
                    if (!subtreeProcessing) {
                        // exit
                        return itinerary;
                    }
                    if (textProcessing) {
                        String currentEndTag = xpp.getName();
                        // A closing tag whose hash differs from the child that opened it means the
                        // text child was not closed as expected, and parsing stops with an
                        // exception.
                        if (actualTag != hashName(currentEndTag))
                            throw new XmlPullParserException("unexpected end of element: " + currentEndTag);
                        // The setter is chosen by actualTag from the start tag; an empty child
                        // leaves characters null, and that null is passed on.
                        switch (actualTag) {
                            case C.PNR:
                                itinerary.setPNR(asString(characters));
                                break;
                            case C.ITINERARYNUMBER:
                                itinerary.setBookingItineraryNumber(asString(characters));
                                break;
                            case C.CLIENTID:
                                itinerary.setClientId(asString(characters));
                                break;
                            case C.CREATORID:
                                itinerary.setCreatorId(asString(characters));
                                break;
                            case C.BOOKINGWEBSITEURL:
                                itinerary.setBookingWebsiteUrl(asString(characters));
                                break;
                            case C.BOOKINGWEBSITENAME:
                                itinerary.setBookingWebsiteName(asString(characters));
                                break;
                            case C.BOOKINGWEBSITEPHONENUMBER:
                                itinerary.setBookingWebsitePhoneNumber(asString(characters));
                                break;
                            case C.BOOKINGCONFIRMATIONNUMBER:
                                itinerary.setBookingConfirmationNumber(asString(characters));
                                break;
                            case C.CONFIRMATIONNUMBER:
                                itinerary.setConfirmationNumber(asString(characters));
                                break;
                            case C.BOOKINGDATE:
                                // BookingDate is the only text child converted to a date.
                                itinerary.setBookingDate(parseDate(characters));
                                break;
                            case C.PURPOSE:
                                // Purpose is converted to a string first and then mapped by
                                // TripPurpose.parsePurpose.
                                itinerary.setPurpose(TripPurpose.parsePurpose(asString(characters)));
                                break;
                            case C.NOTES:
                                itinerary.setNotes(asString(characters));
                                break;
                            case C.CREATOR:
                                itinerary.setCreator(asString(characters));
                                break;
                            case C.LASTMODIFIERID:
                                itinerary.setLastModifierId(asString(characters));
                                break;
                            case C.LASTMODIFIER:
                                itinerary.setLastModifier(asString(characters));
                                break;
                            case C.NAME:
                                itinerary.setName(asString(characters));
                                break;
                        }
                        textProcessing = false;
                    }
                    // Clearing characters and subtreeProcessing after every child end tag means
                    // the next END_TAG outside a child ends the booking.
                    characters = null;
                    subtreeProcessing = false;
                    break;
                case XmlPullParser.TEXT:
                    if (textProcessing) {
                        // Each TEXT event replaces characters instead of appending to it, and text
                        // outside a wanted child sets it to null.
                        characters = xpp.getText();
                    } else {
                        characters = null;
                    }
                    break;
            }
        }
        // Reached only when the document ends inside the booking element.
        throw new XmlPullParserException("Unexpected end of parsing");
    }

    /**
     * Holds the int values that hashName results are matched against, one per child element name
     * handled above.
     */
    public static final class C {
        public static final int CONTACTS = -1319321916;
        public static final int EVENTS = -71137530;
        public static final int CALENDAREVENTS = -1172735292;
        public static final int TRAINLEGS = 1286895806;
        public static final int PNR = 1726847106;
        public static final int ITINERARYNUMBER = 1434063345;
        public static final int CLIENTID = -71496576;
        public static final int CREATORID = -218418572;
        public static final int BOOKINGWEBSITEURL = -71505410;
        public static final int BOOKINGWEBSITENAME = -1172641539;
        public static final int BOOKINGWEBSITEPHONENUMBER = -1172678140;
        public static final int BOOKINGCONFIRMATIONNUMBER = -512000427;
        public static final int CONFIRMATIONNUMBER = 1907672;
        public static final int BOOKINGDATE = -1466099369;
        public static final int PURPOSE = -144572377;
        public static final int NOTES = -1172457433;
        public static final int CREATOR = -438305307;
        public static final int LASTMODIFIERID = -1172331084;
        public static final int LASTMODIFIER = -1098926836;
        public static final int NAME = -585580220;
    }
}
