/*
 * Reads one element, which must be the current start tag named tagName, into a PlaceDetails from
 * its FieldType, FieldValue, FieldLabel and FieldName attributes; any child elements are skipped.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.PlaceDetails;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FieldParser extends BaseParser {

    public static PlaceDetails parseField(XmlPullParser p, String tagName)
            throws IOException, XmlPullParserException {

        int eventType = p.getEventType();
        String name = p.getName();

        // If the parser is not on a start tag with the expected name, nothing is read and the
        // method throws at the end.
        if(eventType == XmlPullParser.START_TAG && name.equals(tagName)) {

           PlaceDetails object = new PlaceDetails();
        object.setFieldType(asString(p.getAttributeValue(null, "FieldType")));
        object.setFieldValue(asString(p.getAttributeValue(null, "FieldValue")));
        object.setFieldLabel(asString(p.getAttributeValue(null, "FieldLabel")));
        object.setFieldName(asString(p.getAttributeValue(null, "FieldName")));


            eventType = p.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                        case XmlPullParser.START_DOCUMENT:
                            throw new XmlPullParserException("Unexpected START_DOCUMENT");

                        case XmlPullParser.START_TAG:
                        // skipSubtree leaves the parser on the child's end tag, so the next
                        // END_TAG seen here is this element's own closing tag.
                        skipSubtree(p);
                        break;

                    case XmlPullParser.END_TAG:
                        // Returns with the parser still on the closing tag; the caller's loop
                        // advances past it.
                        return object;

                }

                eventType = p.next();
            }
        }
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
