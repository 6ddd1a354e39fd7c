/*
 * Reads an element into an Itinerary: Id, State, LastUpdate and Version come from attributes,
 * every Item child is passed to ItineraryItemListParser together with the Itinerary being built,
 * and a TripMessages child is parsed and set as its trip messages. Other children are skipped
 * whole, and the method returns on the element's own closing tag.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.Itinerary;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ItineraryParser extends BaseParser {

    public static Itinerary parseItinerary(XmlPullParser p, String tagName)
            throws IOException, XmlPullParserException {

        int eventType = p.getEventType();
        String name = p.getName();
        int hashname = 0;
        if(eventType == XmlPullParser.START_TAG && name.equals(tagName)) {

           Itinerary object = new Itinerary();
        object.setId(asString(p.getAttributeValue(null, "Id")));
        object.setState(asString(p.getAttributeValue(null, "State")));
        // A missing or malformed LastUpdate becomes null, while a non-numeric Version throws
        // NumberFormatException out of the parse.
        object.setLastUpdate(parseDate(p.getAttributeValue(null, "LastUpdate")));
        object.setVersion(parseInteger(p.getAttributeValue(null, "Version")));


            eventType = p.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                        case XmlPullParser.START_DOCUMENT:
                            throw new XmlPullParserException("Unexpected START_DOCUMENT");

                        case XmlPullParser.START_TAG:

                            name = p.getName();
                            hashname = BaseParser.hashName(name);

                            switch (hashname) {

            case -1172334844:
            if ("Item".equals(name)) {
                // The Itinerary itself is passed in and the return value is ignored; this call is
                // made once for each Item element.
                ItineraryItemListParser.parseItinerary(p, name, object);
            } else {
                skipSubtree(p);
            }
            break;
            case -1466066289:
            if ("TripMessages".equals(name)) {
                object.setTripMessages(TripMessageListParser.parseTripMessageList(p, name));
            } else {
                skipSubtree(p);
            }
            break;

                        default:
                        skipSubtree(p);
                        break;
                        }

                        break;

                        case XmlPullParser.END_TAG:
                        return object;

                }

                eventType = p.next();
            }
        }
        // Thrown when the method was not started on a start tag named tagName, or when the
        // document ends first.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
