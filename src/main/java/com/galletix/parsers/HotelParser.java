/*
 * Builds a HotelType from one hotel element of an XML stream, reading it forward once with an
 * XmlPullParser. The Id, State, LastUpdate and Version attributes are read from the start tag
 * before any further event. Four complex children (Contacts, CalendarEvents, Location, Events) go
 * to other parsers, thirty-one simple children have their text converted with the BaseParser
 * helpers, and the rest are skipped. pCData, collectText, isWithinElement and currentHash carry
 * state between events and mark which simple child is open until its end tag stores the value.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.TripPurpose;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Only static members, so it is called as HotelParser.parseHotel and never instantiated; it shares
 * its helpers with the other parsers through BaseParser.
 */
public abstract class HotelParser extends BaseParser {
    
    /**
     * Requires the parser on a START_TAG named tagName; returns while the parser sits on the end
     * tag that stops its loop, so the caller's next() moves past it. Unknown children are ignored
     * silently, while a mismatched end tag, a stray START_DOCUMENT or an early end of document
     * throws XmlPullParserException.
     */
    public static HotelType parseHotel(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        
        
        // Same values as the XmlPullParser event constants; next() returns only these kinds, so
        // every branch of the loop is covered.
        final int START_DOCUMENT = 0x00000000;
        final int START_TAG      = 0x00000002;
        final int TEXT           = 0x00000004;
        final int END_TAG        = 0x00000003;
        final int END_DOCUMENT   = 0x00000001;
        
        // only parse when positioned at the expected start tag
        int nextTag = parser.getEventType();
        String currentTag = parser.getName();
        // A non-START_TAG event skips the name comparison entirely and goes to the final throw.
        if (nextTag == START_TAG && currentTag.equals(tagName)) {
            
            HotelType result = new HotelType();
            // Read before parser.next(), since attribute values are available only while the
            // parser is on the start tag; a missing attribute passes null into the helper.
            result.setId( asString( parser.getAttributeValue(null, "Id")));
            result.setState( asString( parser.getAttributeValue(null, "State")));
            result.setLastUpdate( parseDate( parser.getAttributeValue(null, "LastUpdate")));
            result.setVersion( parseInteger( parser.getAttributeValue(null, "Version")));
            
            // loop until parent closes
            int currentEvent = parser.next();
            String pCData = null;
            // Invariant used below: collectText is true only while isWithinElement is true, and
            // both are cleared at every end tag, so a start tag met with isWithinElement false
            // begins a new child of the hotel.
            boolean isWithinElement = false;
            boolean collectText = false;
            int currentHash = 0;
            String currentName;
            
            // The loop exits normally through the return on the hotel's closing tag; END_DOCUMENT
            // ending the loop means the input stopped early.
            while (currentEvent != END_DOCUMENT) {
                if (currentEvent == START_DOCUMENT) {
                    throw new XmlPullParserException("Unexpected START_DOCUMENT");
                } else if (currentEvent == START_TAG) {
                    if (isWithinElement) {
                        // Tags nested inside an open simple child are skipped whole, without
                        // changing the open child's state.
                        skipSubtree(parser);
                    } else {
                        currentTag = parser.getName();
                        // The hash picks a case and the string comparison confirms it, so a name
                        // that only shares a hash is skipped.
                        currentHash = hashName(currentTag);
                        // complex children are read by their own parsers
                        boolean matched = false;
                        switch (currentHash) {
                            case -1319321916:
                                if ("Contacts".equals(currentTag)) {
                                    result.setContacts(ContactListParser.parseContactList(parser, currentTag));
                                    matched = true;
                                }
                                break;
                            case -1172735292:
                                if ("CalendarEvents".equals(currentTag)) {
                                    result.setCalendarEvents(CalendarEventParser.parseCalendarEvents(parser, "CalendarEvents", null));
                                    matched = true;
                                }
                                break;
                            case -879153150:
                                if ("Location".equals(currentTag)) {
                                    // Location is the only complex child here that the flight
                                    // parser does not read. Like the other delegated parsers, it
                                    // is handed the tag name that was just matched.
                                    result.setLocation(LocationParser.parseLocation(parser, currentTag));
                                    matched = true;
                                }
                                break;
                            case -71137530:
                                if ("Events".equals(currentTag)) {
                                    // The HotelType being built is passed in, so at this point it
                                    // holds only the attributes and the children read before
                                    // Events.
                                    result.setEvents(EventListParser.parseEvents(parser, "Events", result));
                                    matched = true;
                                }
                                break;
                            default:
                                matched = false;
                                break;
                        }
                        // simple elements whose text is collected until their end tag
                        if (!matched) {
                            // Keep these cases in step with the assignment switch in the END_TAG
                            // branch: a hash listed here but not there has its text collected and
                            // then dropped by that switch's default.
                            switch (currentHash) {
                                case -1466377761:
                                    if ("Breakfast".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1466099369:
                                    if ("BookingDate".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1172678140:
                                    if ("BookingWebsitePhoneNumber".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1172641539:
                                    if ("BookingWebsiteName".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1172457433:
                                    if ("Notes".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1172331084:
                                    if ("LastModifierId".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1098926836:
                                    if ("LastModifier".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -879032397:
                                    if ("Checkin".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -879024263:
                                    if ("DailyPrice".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -878720834:
                                    if ("TotalPrice".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -585580220:
                                    if ("Name".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -512000427:
                                    if ("BookingConfirmationNumber".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -511976260:
                                    if ("Phone".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -511709913:
                                    if ("Currency".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -438653734:
                                    if ("Checkout".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -438305307:
                                    if ("Creator".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -218418572:
                                    if ("CreatorId".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -144572377:
                                    if ("Purpose".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71505410:
                                    if ("BookingWebsiteUrl".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71502154:
                                    // Nights is the one child converted with parseInteger below,
                                    // while the prices and Points stay strings; what a non-numeric
                                    // value does depends on parseInteger.
                                    if ("Nights".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71496576:
                                    if ("ClientId".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71330600:
                                    if ("Points".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1797350:
                                    if ("MembershipNumber".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1907672:
                                    if ("ConfirmationNumber".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 221160961:
                                    if ("Fax".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 295687029:
                                    if ("RoomType".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1433734984:
                                    if ("MembershipName".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1434063345:
                                    if ("BookingItineraryNumber".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1726847106:
                                    if ("PNR".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1947679691:
                                    if ("CheckinUTC".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1947685745:
                                    if ("CheckoutUTC".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                default:
                                    // A hash that matches a case but fails the name check leaves
                                    // collectText unchanged, which is false here because each end
                                    // tag and each delegated child clears it.
                                    collectText = false;
                                    break;
                            }
                        }
                        // The delegated parser has already read the child to its end, so both
                        // flags are cleared and the next end tag at this level is taken as the
                        // hotel's own close.
                        if (matched) {
                            isWithinElement = false;
                            collectText = false;
                        } else if (collectText) {
                            isWithinElement = true;
                        } else {
                            // Any other child, for example a hypothetical <Rating>4</Rating>, is
                            // skipped and leaves every HotelType field as it was.
                            skipSubtree(parser);
                            isWithinElement = false;
                        }
                    }
                } else if (currentEvent == END_TAG) {
                    // An end tag with no simple child open ends the hotel. Trace
                    // <Hotel><Nights>3</Nights></Hotel>: Nights opens, TEXT sets pCData to 3,
                    // </Nights> stores parseInteger of 3 and clears the flags, and </Hotel> then
                    // returns here.
                    if (!isWithinElement) {
                        return result;
                    }
                    if (collectText) {
                        currentName = parser.getName();
                        // Only the hash of the closing name is compared with the one saved at the
                        // opening; a mismatch stops the parse with an exception.
                        if (hashName(currentName) != currentHash) {
                            throw new XmlPullParserException("unexpected end of element: " + currentName);
                        }
                        
                        switch (currentHash) {
                            case -1466377761:
                                // Setters overwrite, so when a child repeats, its last occurrence
                                // is the one kept.
                                result.setBreakfast( asString(pCData));
                                break;
                            case -1466099369:
                                result.setBookingDate( parseDate(pCData));
                                break;
                            case -1172678140:
                                result.setBookingWebsitePhoneNumber( asString(pCData));
                                break;
                            case -1172641539:
                                result.setBookingWebsiteName( asString(pCData));
                                break;
                            case -1172457433:
                                result.setNotes( asString(pCData));
                                break;
                            case -1172331084:
                                result.setLastModifierId( asString(pCData));
                                break;
                            case -1098926836:
                                result.setLastModifier( asString(pCData));
                                break;
                            case -879032397:
                                // Checkin and Checkout use parseDate, as do their separate UTC
                                // variants further down; the four are stored in distinct fields
                                // and are not derived from one another.
                                result.setCheckin( parseDate(pCData));
                                break;
                            case -879024263:
                                result.setDailyPrice( asString(pCData));
                                break;
                            case -878720834:
                                result.setTotalPrice( asString(pCData));
                                break;
                            case -585580220:
                                result.setName( asString(pCData));
                                break;
                            case -512000427:
                                result.setBookingConfirmationNumber( asString(pCData));
                                break;
                            case -511976260:
                                result.setPhone( asString(pCData));
                                break;
                            case -511709913:
                                result.setCurrency( asString(pCData));
                                break;
                            case -438653734:
                                result.setCheckout( parseDate(pCData));
                                break;
                            case -438305307:
                                result.setCreator( asString(pCData));
                                break;
                            case -218418572:
                                result.setCreatorId( asString(pCData));
                                break;
                            case -144572377:
                                // Purpose text is first turned into a String by asString and then
                                // mapped by TripPurpose.parsePurpose, which also receives null for
                                // an empty element.
                                result.setPurpose( TripPurpose.parsePurpose( asString(pCData)));
                                break;
                            case -71505410:
                                result.setBookingWebsiteUrl( asString(pCData));
                                break;
                            case -71502154:
                                // The single integer field among the simple children; the prices,
                                // Points and Currency are stored as plain strings.
                                result.setNights( parseInteger(pCData));
                                break;
                            case -71496576:
                                result.setClientId( asString(pCData));
                                break;
                            case -71330600:
                                result.setPoints( asString(pCData));
                                break;
                            case 1797350:
                                result.setMembershipNumber( asString(pCData));
                                break;
                            case 1907672:
                                result.setConfirmationNumber( asString(pCData));
                                break;
                            case 221160961:
                                result.setFax( asString(pCData));
                                break;
                            case 295687029:
                                result.setRoomType( asString(pCData));
                                break;
                            case 1433734984:
                                result.setMembershipName( asString(pCData));
                                break;
                            case 1434063345:
                                result.setBookingItineraryNumber( asString(pCData));
                                break;
                            case 1726847106:
                                result.setPNR( asString(pCData));
                                break;
                            case 1947679691:
                                result.setCheckinUTC( parseDate(pCData));
                                break;
                            case 1947685745:
                                result.setCheckoutUTC( parseDate(pCData));
                                break;
                            default:
                                break;
                        }
                        // Reset so that the next start tag begins from a state where no text is
                        // being collected.
                        collectText = false;
                    }
                    // Cleared on every end tag, so an empty sibling such as <Fax/> gets null
                    // instead of the previous child's text.
                    pCData = null;
                    isWithinElement = false;
                } else if (currentEvent == TEXT) {
                    if (collectText) {
                        // Each TEXT event replaces pCData, so if an element's text arrives as
                        // several events, only the last one is kept.
                        pCData = parser.getText();
                    } else {
                        // Whitespace between children lands here and is discarded.
                        pCData = null;
                    }
                }
                currentEvent = parser.next();
            }
        }
        
        // Covers both a failed opening check and a document that ends before the hotel element
        // closes.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
