/*
 * Reads an element into an ItineraryInfo: four attributes first, then child elements. Contacts,
 * CalendarEvents, Location and Events children are handed to their own parsers, a fixed set of
 * simple children have their text collected and stored through a setter when they close, and any
 * other child is skipped whole. Child handling is a small state machine across loop iterations:
 * hashname, foundTag and isCompound are set at a child's start tag, stringValue at its text, and
 * all are read and reset at its end tag. The method returns on the element's own closing tag,
 * leaving the parser on it.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.TripPurpose;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ItineraryInfoParser extends BaseParser {

    public static ItineraryInfo parseItineraryInfo(XmlPullParser p, String tagName)
            throws IOException, XmlPullParserException {

        int eventType = p.getEventType();
        String name = p.getName();
        int hashname = 0;
        if(eventType == XmlPullParser.START_TAG && name.equals(tagName)) {

           ItineraryInfo object = new ItineraryInfo();
        object.setId(asString(p.getAttributeValue(null, "Id")));
        object.setState(asString(p.getAttributeValue(null, "State")));
        // parseDate returns null for a missing or unparsable LastUpdate, but parseInteger throws
        // NumberFormatException for a non-numeric Version, which ends the whole parse.
        object.setLastUpdate(parseDate(p.getAttributeValue(null, "LastUpdate")));
        object.setVersion(parseInteger(p.getAttributeValue(null, "Version")));
        // Text of the current simple child; cleared at every end tag that does not return, so one
        // child's text never carries into the next.
        String stringValue = null;
        // set while inside a simple element whose text is being collected
        boolean isCompound = false;
        // set when the current simple element is one of the known text fields
        boolean foundTag = false;

            eventType = p.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                        case XmlPullParser.START_DOCUMENT:
                            throw new XmlPullParserException("Unexpected START_DOCUMENT");

                        case XmlPullParser.START_TAG:
                            // A start tag while inside a simple child means that child has nested
                            // markup; the nested subtree is skipped and text collection for the
                            // child goes on.
                            if (isCompound) {
                                skipSubtree(p);

                            } else {

                            name = p.getName();
                            hashname = BaseParser.hashName(name);

                            boolean handled = false;
                            // First pass: compound children, each delegated to a parser that
                            // consumes the whole child and leaves the parser on its end tag. The
                            // name check guards against another name sharing the hash.
                            switch (hashname) {
            case -1319321916:
            if ("Contacts".equals(name)) {
                object.setContacts(ContactListParser.parseContactList(p, name));
                handled = true;
            }
            break;
            case -1172735292:
            if ("CalendarEvents".equals(name)) {
                object.setCalendarEvents(CalendarEventParser.parseCalendarEvents(p, name, null));
                handled = true;
            }
            break;
            case -879153150:
            if ("Location".equals(name)) {
                object.setLocation(LocationParser.parseLocation(p, name));
                handled = true;
            }
            break;
            case -71137530:
            if ("Events".equals(name)) {
                // Events is given the ItineraryInfo being built, not only its tag name.
                object.setEvents(EventListParser.parseEvents(p, name, object));
                handled = true;
            }
            break;
            default:
            break;
                            }

                        // Second pass, only for names not delegated above: recognises the simple
                        // text children. A hash match whose name differs leaves foundTag false, so
                        // that element is skipped below.
                        if (!handled) {
                            switch (hashname) {
                        case 1907672:
                                if ("ConfirmationNumber".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -1172331084:
                                if ("LastModifierId".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -1098926836:
                                if ("LastModifier".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -438770569:
                                if ("StateCode".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -71401006:
                                if ("EndDate".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -585580220:
                                if ("Name".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -144572377:
                                if ("Purpose".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -218418572:
                                if ("CreatorId".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case 1726847106:
                                if ("PNR".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -1172457433:
                                if ("Notes".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case 295884769:
                                if ("CountryId".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -1466479460:
                                if ("StartDate".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -438305307:
                                if ("Creator".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -71496576:
                                if ("ClientId".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -1025668745:
                                if ("isUnassigned".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -878755870:
                                if ("ApprovedTripId".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -1465929834:
                                if ("CountryName".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                        case -71489871:
                                if ("City".equals(name)) {
                                    foundTag = true;
                                }
                                break;
                            default:
                                foundTag = false;
                                break;
                        }
                        }

                        // Three outcomes: a delegated child is already consumed, so both flags
                        // reset; a simple child sets isCompound so its text and end tag are
                        // handled in later iterations; anything else is skipped whole.
                        if (handled) {
                            isCompound = false;
                            foundTag = false;

                        } else if (foundTag) {
                            isCompound = true;

                        } else {
                            skipSubtree(p);
                            isCompound = false;
                        }

                        }

                        break;
                        case XmlPullParser.TEXT:
                        // Only text inside a recognised simple child is kept. Each TEXT event
                        // overwrites stringValue, so whitespace between children is discarded and,
                        // for a child with nested markup, the last text run before its end tag
                        // wins.
                        if (foundTag) {
                        stringValue = p.getText();
                        } else {
                        stringValue = null;
                        }
                        break;

                        case XmlPullParser.END_TAG:
                            // With no simple child open, an end tag can only be this element's own
                            // closing tag, since delegated and skipped children stop on their own
                            // end tags before the loop advances.
                            if (!isCompound) {
                                return object;
                            }

                            if (foundTag) {

                                name = p.getName();
                                // hashname still holds the hash recorded at the child's start tag,
                                // so the closing tag's name must hash the same; only the hash is
                                // compared here.
                                if (BaseParser.hashName(name) != hashname) {
                                    throw new XmlPullParserException("unexpected end of element: " + name);
                                }
                                // Dispatch on the start-tag hash; the name was already confirmed
                                // by equals when foundTag was set. An empty element such as
                                // <Notes/> produces no TEXT event, so its setter receives null.
                                switch (hashname) {
                        case 1907672:
                        object.setConfirmationNumber(asString(stringValue));

                                break;
                        case -1172331084:
                        object.setLastModifierId(asString(stringValue));

                                break;
                        case -1098926836:
                        object.setLastModifier(asString(stringValue));

                                break;
                        case -438770569:
                        object.setStateCode(asString(stringValue));

                                break;
                        case -71401006:
                        // Dates go through parseDate, so a malformed date is stored as null
                        // instead of failing the parse.
                        object.setEndDate(parseDate(stringValue));

                                break;
                        case -585580220:
                        object.setName(asString(stringValue));

                                break;
                        case -144572377:
                        object.setPurpose(TripPurpose.parsePurpose(asString(stringValue)));

                                break;
                        case -218418572:
                        object.setCreatorId(asString(stringValue));

                                break;
                        case 1726847106:
                        object.setPNR(asString(stringValue));

                                break;
                        case -1172457433:
                        object.setNotes(asString(stringValue));

                                break;
                        case 295884769:
                        object.setCountryId(asString(stringValue));

                                break;
                        case -1466479460:
                        object.setStartDate(parseDate(stringValue));

                                break;
                        case -438305307:
                        object.setCreator(asString(stringValue));

                                break;
                        case -71496576:
                        object.setClientId(asString(stringValue));

                                break;
                        case -1025668745:
                        // parseBoolean yields null only when the element had no text; any
                        // unrecognised text becomes false.
                        object.setIsUnassigned(parseBoolean(stringValue));

                                break;
                        case -878755870:
                        object.setApprovedTripId(asString(stringValue));

                                break;
                        case -1465929834:
                        object.setCountryName(asString(stringValue));

                                break;
                        case -71489871:
                        object.setCity(asString(stringValue));

                                break;
                            default:
                                break;
                        }

                            foundTag = false;
                            }

                            // Reset after every child's end so the next child starts without stale
                            // text; isCompound false sends the loop back to waiting for the next
                            // child or the closing tag.
                            stringValue = null;

                            isCompound = false;
                        break;

                        default:
                        break;

                }

                eventType = p.next();
            }
        }
        // Reached when the parser was not on a start tag named tagName, or when the document ended
        // before the closing tag.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
