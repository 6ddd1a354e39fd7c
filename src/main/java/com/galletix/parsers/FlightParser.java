/*
 * Builds a Flight from one flight element of an XML stream read with an XmlPullParser, in a single
 * forward pass. parseFlight first copies four attributes. It then walks the child events: six
 * complex children go to other parsers' static methods, thirty simple children have their text
 * captured and converted through the inherited BaseParser helpers, and anything else is skipped
 * with skipSubtree. Four locals (pCData, collectText, isWithinElement and currentHash) carry state
 * from one loop turn to the next and track which simple child is open. The caller must position
 * the parser on the start tag, and the method returns while the parser sits on the end tag that
 * stops its loop.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.TripPurpose;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Abstract and made only of static members, so it is used without an instance; the conversion
 * helpers and hashName come from BaseParser.
 */
public abstract class FlightParser extends BaseParser {
    
    /**
     * Requires the current event to be a START_TAG named tagName; anything else throws at the
     * bottom without reading a single event. Unknown children are dropped without error, but a
     * START_DOCUMENT event mid-stream, a mismatched end tag or an early end of document throws
     * XmlPullParserException.
     */
    public static Flight parseFlight(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        
        
        // These values equal the event type constants of the XmlPullParser interface. Since
        // parser.next() reports only these five kinds of event, the if-chain in the loop covers
        // every event it can receive.
        final int START_DOCUMENT = 0x00000000;
        final int START_TAG      = 0x00000002;
        final int TEXT           = 0x00000004;
        final int END_TAG        = 0x00000003;
        final int END_DOCUMENT   = 0x00000001;
        
        // only parse when positioned at the expected start tag
        int nextTag = parser.getEventType();
        String currentTag = parser.getName();
        // The && means getName() is compared only on a START_TAG, where it holds the element name;
        // a wrong tag or wrong event type skips straight to the throw at the end.
        if (nextTag == START_TAG && currentTag.equals(tagName)) {
            
            Flight result = new Flight();
            // Attributes must be read here, before parser.next() moves off the start tag, because
            // XmlPullParser exposes attribute values only while positioned on a START_TAG.
            // getAttributeValue gives null for an absent attribute, and that null is what
            // asString, parseDate and parseInteger receive.
            result.setId( asString( parser.getAttributeValue(null, "Id")));
            result.setState( asString( parser.getAttributeValue(null, "State")));
            result.setLastUpdate( parseDate( parser.getAttributeValue(null, "LastUpdate")));
            result.setVersion( parseInteger( parser.getAttributeValue(null, "Version")));
            
            // loop until parent closes
            int currentEvent = parser.next();
            // pCData holds the latest text of the open simple child, collectText says that text
            // should be kept, and currentHash identifies which child is open. isWithinElement is
            // true exactly while a simple child is open. collectText is only set true together
            // with isWithinElement, and both are cleared at each end tag, so collectText implies
            // isWithinElement throughout.
            String pCData = null;
            boolean isWithinElement = false;
            boolean collectText = false;
            int currentHash = 0;
            String currentName;
            
            // The normal exit is the return inside the END_TAG branch; reaching END_DOCUMENT first
            // means the flight element was never closed and falls through to the throw.
            while (currentEvent != END_DOCUMENT) {
                if (currentEvent == START_DOCUMENT) {
                    throw new XmlPullParserException("Unexpected START_DOCUMENT");
                } else if (currentEvent == START_TAG) {
                    // A start tag inside an open simple child, such as markup nested in Notes, is
                    // thrown away whole; isWithinElement and currentHash stay as they were, so the
                    // enclosing child still closes normally.
                    if (isWithinElement) {
                        skipSubtree(parser);
                    } else {
                        currentTag = parser.getName();
                        // Dispatch is by hash first and then by exact string comparison, so a
                        // different name that happens to share a case's hash does not match and
                        // ends up skipped.
                        currentHash = hashName(currentTag);
                        // complex children are read by their own parsers
                        boolean matched = false;
                        switch (currentHash) {
                            case -1466346838:
                                if ("FlightStatus".equals(currentTag)) {
                                    // FlightStatusParser returns while the parser sits on an
                                    // END_TAG event. The next() at the bottom of this loop
                                    // therefore moves past that event, and this loop never treats
                                    // it as the Flight's own closing tag.
                                    result.setStatus(FlightStatusParser.parseFlightStatus(parser, currentTag));
                                    matched = true;
                                }
                                break;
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
                            case -71142579:
                                if ("ArrivalFlightStatus".equals(currentTag)) {
                                    // Same sub-parser and same child elements as FlightStatus, but
                                    // the result is stored through setOtherStatus, so a flight can
                                    // carry two independent status objects.
                                    result.setOtherStatus(FlightStatusParser.parseFlightStatus(parser, currentTag));
                                    matched = true;
                                }
                                break;
                            case -71137530:
                                if ("Events".equals(currentTag)) {
                                    // The Flight under construction is passed in, so at that
                                    // moment it carries only the attributes and the children that
                                    // came before Events in the document. CalendarEvents, by
                                    // contrast, receives null as its third argument.
                                    result.setEvents(EventListParser.parseEvents(parser, "Events", result));
                                    matched = true;
                                }
                                break;
                            case 1287110402:
                                if ("FlightLeg".equals(currentTag)) {
                                    // The tag name is passed as a literal rather than currentTag;
                                    // both are equal here because the string check just above
                                    // passed.
                                    result.setFlightLeg(FlightLegParser.readFlightLeg(parser, "FlightLeg"));
                                    matched = true;
                                }
                                break;
                            default:
                                matched = false;
                                break;
                        }
                        // simple elements whose text is collected until their end tag
                        if (!matched) {
                            switch (currentHash) {
                                // This switch and the assignment switch in the END_TAG branch must
                                // list the same hash constants. A new simple element needs a case
                                // in both, or its text is captured and then silently discarded by
                                // the default branch below.
                                case -1466253303:
                                    if ("activityStatus".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1466099369:
                                    if ("BookingDate".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1246033337:
                                    if ("boardingPassBarcodeData".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1246033213:
                                    if ("boardingPassBarcodeType".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1172788774:
                                    if ("isCancellationPending".equals(currentTag)) {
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
                                case -1172290112:
                                    if ("departurePreviousTerminal".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -1098926836:
                                    if ("LastModifier".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -658831385:
                                    if ("baggageClaim".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -658776402:
                                    if ("eTicketFlag".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -585151678:
                                    if ("departureEstimated".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -584994935:
                                    if ("arrivalEstimated".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -512000427:
                                    if ("BookingConfirmationNumber".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -438305307:
                                    if ("Creator".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -218539725:
                                    if ("arrivalPreviousTerminal".equals(currentTag)) {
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
                                case -144555876:
                                    if ("arrivalPreviousGate".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71712923:
                                    if ("departureActual".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71505410:
                                    if ("BookingWebsiteUrl".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71498316:
                                    if ("arrivalActual".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71496576:
                                    if ("ClientId".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case -71379676:
                                    if ("timeStatus".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 1907672:
                                    if ("ConfirmationNumber".equals(currentTag)) {
                                        collectText = true;
                                    }
                                    break;
                                case 2219796:
                                    if ("departurePreviousGate".equals(currentTag)) {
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
                                default:
                                    // When a case's hash matches but its name does not,
                                    // collectText is left untouched. It is false at this point
                                    // anyway, because every end tag and every delegated child
                                    // clears it, so the element is skipped like any unknown one.
                                    collectText = false;
                                    break;
                            }
                        }
                        // A delegated child has already been read to its end by its own parser, so
                        // neither flag may stay set. Otherwise the next end tag would be mistaken
                        // for a simple child's close instead of ending the Flight.
                        if (matched) {
                            isWithinElement = false;
                            collectText = false;
                        } else if (collectText) {
                            isWithinElement = true;
                        } else {
                            // Unlisted children are discarded. For example, a hypothetical
                            // <Seat>12A</Seat> child matches no case, skipSubtree runs, and no
                            // field of the Flight is touched.
                            skipSubtree(parser);
                            isWithinElement = false;
                        }
                    }
                } else if (currentEvent == END_TAG) {
                    // With no simple child open, an end tag at this level is the flight element's
                    // own close. Trace <Flight><PNR>X</PNR></Flight>: PNR opens (isWithinElement
                    // true), TEXT sets pCData to X, </PNR> stores it and clears the flags, and
                    // </Flight> then arrives here and returns the result.
                    if (!isWithinElement) {
                        return result;
                    }
                    if (collectText) {
                        currentName = parser.getName();
                        // Opening and closing tags are compared by hash only, using the hash saved
                        // when the child opened; a mismatch aborts the whole parse rather than
                        // storing text under the wrong field.
                        if (hashName(currentName) != currentHash) {
                            throw new XmlPullParserException("unexpected end of element: " + currentName);
                        }
                        
                        // Dates go through parseDate, the two flags through parseBooleanOr with
                        // FALSE as the fallback argument, Purpose through TripPurpose.parsePurpose,
                        // and the rest through asString. An element with no text passes null.
                        switch (currentHash) {
                            case -1466253303:
                                // Each setter overwrites the previous value, so a repeated element
                                // keeps its last occurrence; two PNR children holding A and then B
                                // leave B on the Flight.
                                result.setActivityStatus( asString(pCData));
                                break;
                            case -1466099369:
                                result.setBookingDate( parseDate(pCData));
                                break;
                            case -1246033337:
                                result.setBoardingPassBarcodeData( asString(pCData));
                                break;
                            case -1246033213:
                                result.setBoardingPassBarcodeType( asString(pCData));
                                break;
                            case -1172788774:
                                result.setCancellationPending( parseBooleanOr(pCData, Boolean.FALSE));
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
                            case -1172290112:
                                result.setDeparturePreviousTerminal( asString(pCData));
                                break;
                            case -1098926836:
                                result.setLastModifier( asString(pCData));
                                break;
                            case -658831385:
                                result.setBaggageClaim( asString(pCData));
                                break;
                            case -658776402:
                                result.setETicketFlag( parseBooleanOr(pCData, Boolean.FALSE));
                                break;
                            case -585151678:
                                result.setDepartureEstimated( parseDate(pCData));
                                break;
                            case -584994935:
                                result.setArrivalEstimated( parseDate(pCData));
                                break;
                            case -512000427:
                                result.setBookingConfirmationNumber( asString(pCData));
                                break;
                            case -438305307:
                                result.setCreator( asString(pCData));
                                break;
                            case -218539725:
                                result.setArrivalPreviousTerminal( asString(pCData));
                                break;
                            case -218418572:
                                result.setCreatorId( asString(pCData));
                                break;
                            case -144572377:
                                result.setPurpose( TripPurpose.parsePurpose( asString(pCData)));
                                break;
                            case -144555876:
                                result.setArrivalPreviousGate( asString(pCData));
                                break;
                            case -71712923:
                                result.setDepartureActual( parseDate(pCData));
                                break;
                            case -71505410:
                                result.setBookingWebsiteUrl( asString(pCData));
                                break;
                            case -71498316:
                                result.setArrivalActual( parseDate(pCData));
                                break;
                            case -71496576:
                                result.setClientId( asString(pCData));
                                break;
                            case -71379676:
                                result.setTimeStatus( asString(pCData));
                                break;
                            case 1907672:
                                result.setConfirmationNumber( asString(pCData));
                                break;
                            case 2219796:
                                result.setDeparturePreviousGate( asString(pCData));
                                break;
                            case 1434063345:
                                result.setBookingItineraryNumber( asString(pCData));
                                break;
                            case 1726847106:
                                result.setPNR( asString(pCData));
                                break;
                            default:
                                break;
                        }
                        // Cleared here so that the next start tag begins from a state where no
                        // text is being collected.
                        collectText = false;
                    }
                    // Resetting pCData on every end tag stops one child's text from leaking into
                    // the next. An empty sibling such as <Notes/> therefore gets null rather than
                    // the previous child's value.
                    pCData = null;
                    isWithinElement = false;
                } else if (currentEvent == TEXT) {
                    if (collectText) {
                        // Each TEXT event replaces pCData instead of appending to it, so if an
                        // element's text reaches the loop as several TEXT events, only the last
                        // one is stored.
                        pCData = parser.getText();
                    } else {
                        // Whitespace between children and text inside delegated or skipped regions
                        // lands here and is dropped.
                        pCData = null;
                    }
                }
                currentEvent = parser.next();
            }
        }
        
        // Reached both when the opening check fails and when END_DOCUMENT arrives before the
        // flight element closes.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
