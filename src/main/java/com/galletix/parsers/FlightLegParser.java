/*
 * Reads one flight-leg element from a pull parser into a FlightLeg, starting on that element's
 * START_TAG and returning when its closing tag is reached. A single loop walks the events while
 * two flags track state: collecting marks a recognised simple child whose text will be stored, and
 * inElement marks that the parser is currently inside such a child. Children with nested structure
 * go to CheckInDataParser or LocationParser. Text children are stored on their END_TAG, converted
 * by type. Unknown children are skipped whole. Reaching END_DOCUMENT, or starting on the wrong
 * event, raises XmlPullParserException.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.FlightLeg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Abstract holder for static parsing code; parseLongSafe, asString, hashName, skipSubtree and the
 * other helpers are called unqualified and come from BaseParser.
 */
public abstract class FlightLegParser extends BaseParser {
    /**
     * Precondition: the parser sits on a START_TAG whose name equals str. On success it returns
     * while the parser is on that element's END_TAG, so the caller continues from there.
     */
    public static FlightLeg readFlightLeg(XmlPullParser xmlPullParser, String str) throws IOException, XmlPullParserException {
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        // The event type is tested first, so name.equals is only reached on a START_TAG, where
        // getName is non-null. Any other position falls through to the final throw.
        if (eventType == XmlPullParser.START_TAG && name.equals(str)) {
            FlightLeg flightLeg = new FlightLeg();
            // Attributes can only be read while the parser is on the START_TAG, so the Id must be
            // taken before next() moves on.
            flightLeg.setId(parseLongSafe(xmlPullParser.getAttributeValue(null, "Id")));
            int next = xmlPullParser.next();
            // Holds the latest text seen inside a collected child. It is cleared after every
            // END_TAG, so an empty child such as <Seat/> reaches its setter with null.
            String text = null;
            // true while inside a simple element whose text is being collected
            boolean inElement = false;
            // Invariant: whenever inElement is false, collecting is also false. Collecting becomes
            // true only in the switch and inElement is set right after, and every path that clears
            // inElement clears collecting too.
            boolean collecting = false;
            // Case value of the current child, kept so the END_TAG can be matched against it and
            // dispatched to the right setter.
            int elementHash = 0;
            // Ends only by returning on the leg's closing tag or by throwing. Running off the end
            // of the document leads to the final exception.
            for (; next != XmlPullParser.END_DOCUMENT; next = xmlPullParser.next()) {
                if (next == XmlPullParser.START_DOCUMENT) {
                    // A second START_DOCUMENT in mid-stream means the input is not one well-formed
                    // document, so parsing stops.
                    throw new XmlPullParserException("Unexpected START_DOCUMENT");
                }
                if (next == XmlPullParser.START_TAG) {
                    // A tag nested inside a collected child is skipped, so only the child's own
                    // TEXT events count. For <Seat>12<x/>A</Seat>, text ends as "A", the last TEXT
                    // event before the closing tag.
                    if (inElement) {
                        skipSubtree(xmlPullParser);
                        continue;
                    }
                    String elementName = xmlPullParser.getName();
                    // Each branch below checks this value first and then the exact name. A
                    // different element that happens to share the value does not match.
                    elementHash = hashName(elementName);
                    // Elements with nested content are handed to their own parsers
                    boolean handled;
                    if (elementHash == -1466412655 && "CheckInData".equals(elementName)) {
                        // The sub-parser is handed the parser on the child's START_TAG and
                        // consumes the child. The loop then resumes with the next event.
                        flightLeg.setCheckInData(CheckInDataParser.parseCheckInData(xmlPullParser, elementName));
                        handled = true;
                    } else if (elementHash == -1466263577 && "DestinationLocation".equals(elementName)) {
                        flightLeg.setLegLocation(LocationParser.parseLocation(xmlPullParser, elementName));
                        handled = true;
                    } else if (elementHash == -71550411 && "OriginLocation".equals(elementName)) {
                        // OriginLocation fills setLegLocationInfo, while DestinationLocation above
                        // fills setLegLocation.
                        flightLeg.setLegLocationInfo(LocationParser.parseLocation(xmlPullParser, elementName));
                        handled = true;
                    } else {
                        handled = false;
                    }
                    if (!handled) {
                        // This switch only decides whether the child is a known text field. If the
                        // case value matches but the name does not, collecting stays false by the
                        // invariant, and the child is skipped below.
                        switch (elementHash) {
                            case -1466388088:
                                if ("Meal".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1466387834:
                                if ("Seat".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1466264854:
                                if ("OriginGate".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1466016621:
                                if ("AirlineName".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1319203933:
                                if ("Price".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1172727364:
                                if ("BaggageCurrency".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1172628420:
                                if ("DestinationDateTime".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1172457433:
                                if ("Notes".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1172336649:
                                if ("Eticket".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1172310128:
                                if ("Number".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1172295949:
                                if ("Equipment".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1025820783:
                                if ("Mileage".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -952104505:
                                if ("NextFlightId".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -879058012:
                                if ("OriginTerminal".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -878899510:
                                if ("DestinationDateTimeUTC".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -878739413:
                                if ("Duration".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -731906212:
                                if ("LastCheckin".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -585357331:
                                if ("DestinationTerminal".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -585353546:
                                if ("OriginDateTimeUTC".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -585109896:
                                if ("OperatingNumber".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -511709913:
                                if ("Currency".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -511706263:
                                if ("Terminal".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -511651319:
                                // Two names share this case value, so both are accepted here and
                                // told apart again by name when the END_TAG arrives.
                                if ("OperatingAirlineCode".equals(elementName) || "OperatingAirlineName".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -438292595:
                                if ("AirlineCode".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -218378511:
                                if ("BaggagePrice".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -218221752:
                                if ("DestinationAirportCode".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -71492497:
                                if ("OriginAirportCode".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1797350:
                                if ("MembershipNumber".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1907672:
                                if ("ConfirmationNumber".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 295769766:
                                if ("FareType".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 479565249:
                                if ("BaggageAllowedAmount".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 920381564:
                                if ("DestinationGate".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1066851411:
                                if ("CheckIn".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1433734984:
                                if ("MembershipName".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1874318992:
                                if ("OriginDateTime".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 2094560147:
                                if ("BaggageAllowedWeight".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            default:
                                // Any element not listed here is unknown to this parser.
                                collecting = false;
                                break;
                        }
                    }
                    if (handled) {
                        // Flags are reset so the sub-parser's child cannot affect how the next
                        // sibling is read.
                        inElement = false;
                        collecting = false;
                        continue;
                    }
                    if (collecting) {
                        // Enter the child. The next TEXT event is then captured, and its END_TAG
                        // triggers the store.
                        inElement = true;
                        continue;
                    }
                    // An unrecognised child is consumed with all its descendants, so its end tags
                    // never reach the END_TAG branch.
                    skipSubtree(xmlPullParser);
                    inElement = false;
                } else if (next == XmlPullParser.END_TAG) {
                    if (!inElement) {
                        // An END_TAG seen outside a collected child closes the leg element itself,
                        // so the object is complete.
                        return flightLeg;
                    }
                    if (collecting) {
                        String elementName = xmlPullParser.getName();
                        // The closing tag must match the collected child. Anything else means the
                        // nesting did not line up, so parsing is aborted.
                        if (hashName(elementName) != elementHash) {
                            throw new XmlPullParserException("unexpected end of element: " + elementName);
                        }
                        // Stores the captured text through the setter for this child. Example:
                        // <Number>123</Number> sets collecting on START_TAG, text becomes "123" on
                        // TEXT, and this END_TAG calls setFlightNumber(parseInteger("123")).
                        switch (elementHash) {
                            case -1466388088:
                                flightLeg.setLegMeal(asString(text));
                                break;
                            case -1466387834:
                                flightLeg.setLegSeat(asString(text));
                                break;
                            case -1466264854:
                                flightLeg.setLegOriginGate(asString(text));
                                break;
                            case -1466016621:
                                flightLeg.setAirlineName(asString(text));
                                break;
                            case -1319203933:
                                flightLeg.setLegTotalPrice(asString(text));
                                break;
                            case -1172727364:
                                flightLeg.setBaggageCurrency(asString(text));
                                break;
                            case -1172628420:
                                // DestinationDateTime, DestinationDateTimeUTC, OriginDateTimeUTC
                                // and OriginDateTime go through parseDate. Number and Duration go
                                // through parseInteger, and NextFlightId through parseLongSafe.
                                // The remaining fields are kept as strings.
                                flightLeg.setEndDateLocal(parseDate(text));
                                break;
                            case -1172457433:
                                flightLeg.setNotes(asString(text));
                                break;
                            case -1172336649:
                                flightLeg.setLegEticket(asString(text));
                                break;
                            case -1172310128:
                                flightLeg.setFlightNumber(parseInteger(text));
                                break;
                            case -1172295949:
                                flightLeg.setEquipment(asString(text));
                                break;
                            case -1025820783:
                                flightLeg.setMileage(asString(text));
                                break;
                            case -952104505:
                                flightLeg.setNextFlightId(parseLongSafe(text));
                                break;
                            case -879058012:
                                flightLeg.setLegTerminalDeparture(asString(text));
                                break;
                            case -878899510:
                                flightLeg.setArrivalDateUTC(parseDate(text));
                                break;
                            case -878739413:
                                flightLeg.setDuration(parseInteger(text));
                                break;
                            case -731906212:
                                flightLeg.setLastCheckin(asString(text));
                                break;
                            case -585357331:
                                flightLeg.setLegArrivalTerminal(asString(text));
                                break;
                            case -585353546:
                                flightLeg.setDepartureDateUTC(parseDate(text));
                                break;
                            case -585109896:
                                flightLeg.setOperatingNumber(asString(text));
                                break;
                            case -511709913:
                                flightLeg.setLegCurrency(asString(text));
                                break;
                            case -511706263:
                                flightLeg.setTerminal(asString(text));
                                break;
                            // The name is checked again because two elements share this case
                            // value. For <OperatingAirlineName>X</OperatingAirlineName> the first
                            // test fails and setOperatingAirlineName receives "X".
                            case -511651319:
                                if ("OperatingAirlineCode".equals(elementName)) {
                                    flightLeg.setOperatingAirlineCode(asString(text));
                                    break;
                                }
                                if ("OperatingAirlineName".equals(elementName)) {
                                    flightLeg.setOperatingAirlineName(asString(text));
                                }
                                break;
                            case -438292595:
                                flightLeg.setAirlineCode(asString(text));
                                break;
                            case -218378511:
                                flightLeg.setBaggagePrice(asString(text));
                                break;
                            case -218221752:
                                flightLeg.setLegArrivalAirport(asString(text));
                                flightLeg.setLegNotes(asString(text));
                                break;
                            case -71492497:
                                flightLeg.setOriginAirport(asString(text));
                                break;
                            case 1797350:
                                flightLeg.setLegMembership(asString(text));
                                break;
                            case 1907672:
                                flightLeg.setConfirmationNumber(asString(text));
                                break;
                            case 295769766:
                                flightLeg.setFareType(asString(text));
                                break;
                            case 479565249:
                                flightLeg.setBaggageAllowedAmount(asString(text));
                                break;
                            case 920381564:
                                flightLeg.setLegArrivalGate(asString(text));
                                break;
                            case 1066851411:
                                flightLeg.setLegCheckIn(asString(text));
                                break;
                            case 1433734984:
                                flightLeg.setLegProgramNumber(asString(text));
                                break;
                            case 1874318992:
                                flightLeg.setDepartureDate(parseDate(text));
                                break;
                            case 2094560147:
                                flightLeg.setBaggageAllowedWeight(asString(text));
                                break;
                            default:
                                break;
                        }
                        // Leaving the child restores the invariant, so the next START_TAG is read
                        // as a sibling.
                        collecting = false;
                    }
                    // Text is dropped after every END_TAG, so one child's text cannot reach a
                    // later child's setter.
                    text = null;
                    inElement = false;
                } else if (next == XmlPullParser.TEXT) {
                    // Text outside a collected child, such as whitespace between siblings, is
                    // discarded rather than kept.
                    if (collecting) {
                        text = xmlPullParser.getText();
                    } else {
                        text = null;
                    }
                }
            }
        }
        // Reached if the start position was wrong or the document ended before the leg's closing
        // tag.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
