/*
 * Fills a caller-supplied Itinerary from a list element and returns that same object. Each
 * recognised child tag selects a type-specific parser. Its result is appended with addItem, except
 * for ItineraryInfo, whose result goes to setInfo. Unknown children are skipped whole. The parser
 * must start on the list's start tag, and the first end tag met at this level ends the loop and
 * returns.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.Itinerary;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ItineraryItemListParser extends BaseParser
{
    /**
     * itinerary is filled in place, and the return value is the same reference that was passed in.
     */
    public static Itinerary parseItinerary(XmlPullParser parser, String rootName, Itinerary itinerary) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        String tag = parser.getName();
        if (eventType != XmlPullParser.START_TAG || !tag.equals(rootName)) {
            throw new XmlPullParserException("Unexpected end of parsing");
        }
        eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    throw new XmlPullParserException("Unexpected START_DOCUMENT");
                }
                case XmlPullParser.START_TAG: {
                    tag = parser.getName();
                    boolean found = false;
                    // Each case pairs a hash with an exact, case-sensitive string check, so a tag
                    // dispatches only when its name matches exactly; for example "hotel" in lower
                    // case is skipped as unknown.
                    switch (BaseParser.hashName(tag)) {
                        case -1172457656:
                            if ("Hotel".equals(tag)) {
                                found = true;
                                itinerary.addItem(HotelParser.parseHotel(parser, tag));
                            }
                            break;
                        case -952326699:
                            if ("Flight".equals(tag)) {
                                found = true;
                                itinerary.addItem(FlightParser.parseFlight(parser, tag));
                            }
                            break;
                        case -71330800:
                            if ("BookingItem".equals(tag)) {
                                found = true;
                                itinerary.addItem(ItineraryItemParser.parseItineraryItem(parser, tag));
                            }
                            break;
                        case -71257162:
                            if ("CarRental".equals(tag)) {
                                found = true;
                                itinerary.addItem(RentalBookingParser.parseRentalBooking(parser, tag));
                            }
                            break;
                        case -512053905:
                            if ("Meeting".equals(tag)) {
                                found = true;
                                itinerary.addItem(MeetingParser.parseMeeting(parser, tag));
                            }
                            break;
                        case -878758568:
                            if ("Train".equals(tag)) {
                                found = true;
                                itinerary.addItem(TrainBookingParser.parseTrainBooking(parser, tag));
                            }
                            break;
                        case 1067014928:
                            if ("ItineraryInfo".equals(tag)) {
                                found = true;
                                itinerary.setInfo(ItineraryInfoParser.parseItineraryInfo(parser, tag));
                            }
                            break;
                    }
                    // Skipping unknown subtrees keeps their nested end tags from reaching the
                    // END_TAG case and ending the list early.
                    if (!found) {
                        BaseParser.skipSubtree(parser);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // Only the list's own end tag should arrive here, since children are consumed
                    // by their parsers or by skipSubtree.
                    return itinerary;
                }
            }
            eventType = parser.next();
        }
        // The document ended before the list element was closed.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
