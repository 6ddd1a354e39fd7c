/*
 * Reads one element, which must be the current start tag named tagName, into a NameValue from its
 * Value and Name attributes; child elements are skipped and the method returns on the element's
 * closing tag, leaving the parser there.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.NameValue;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class NameValueParser extends BaseParser {

    public static NameValue parseNameValue(XmlPullParser p, String tagName)
            throws IOException, XmlPullParserException {

        int eventType = p.getEventType();
        String name = p.getName();
        if(eventType == XmlPullParser.START_TAG && name.equals(tagName)) {

           NameValue object = new NameValue();
        object.setValue(asString(p.getAttributeValue(null, "Value")));
        object.setName(asString(p.getAttributeValue(null, "Name")));


            eventType = p.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                        case XmlPullParser.START_DOCUMENT:
                            throw new XmlPullParserException("Unexpected START_DOCUMENT");

                        case XmlPullParser.START_TAG:
                        // After the skip the parser sits on the child's end tag, so the next
                        // END_TAG handled below belongs to this element.
                        skipSubtree(p);
                        break;

                    case XmlPullParser.END_TAG:
                        return object;

                }

                eventType = p.next();
            }
        }
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
