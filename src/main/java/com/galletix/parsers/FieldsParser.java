/*
 * Builds a StopList from the current start tag named tagName, parsing each "field" child with
 * FieldParser and adding the result through addStop; other children and their subtrees are
 * skipped.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.StopList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FieldsParser extends BaseParser {

    public static StopList parseFields(XmlPullParser p, String tagName)
            throws IOException, XmlPullParserException {

        int eventType = p.getEventType();
        String name = p.getName();
        int hashname = 0;
        if(eventType == XmlPullParser.START_TAG && name.equals(tagName)) {

           StopList object = new StopList();


            eventType = p.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                        case XmlPullParser.START_DOCUMENT:
                            throw new XmlPullParserException("Unexpected START_DOCUMENT");

                        case XmlPullParser.START_TAG:

                            name = p.getName();
                            hashname = BaseParser.hashName(name);

                            // The hash only preselects; the equals check below decides, so another
                            // name with the same hash is skipped.
                            switch (hashname) {

            case -658776494:
            if ("field".equals(name)) {
                object.addStop(FieldParser.parseField(p, name));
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
                        // Child subtrees are always consumed up to their own end tag, so this
                        // END_TAG closes the list element itself.
                        return object;

                }

                eventType = p.next();
            }
        }
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
