/*
 * Reads an element into a SubscriptionResponse: an ErrorMessages child goes to
 * SingleErrorMessagesParser and a Subscription child to SubscriptionTypeParser, each result stored
 * through its setter. Any other child, including one whose name only shares a hash with these, is
 * skipped whole, and the method returns on the element's closing tag.
 */
package com.galletix.parsers;

import com.galletix.schemas.SubscriptionResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ServiceResponseParser extends BaseParser {

    public static SubscriptionResponse parseServiceResponse(XmlPullParser p, String tagName)
            throws IOException, XmlPullParserException {

        int eventType = p.getEventType();
        String name = p.getName();
        int hashname = 0;
        // No attributes are read; when the parser is not on a start tag named tagName, the method
        // goes straight to the exception at the end.
        if(eventType == XmlPullParser.START_TAG && name.equals(tagName)) {

           SubscriptionResponse object = new SubscriptionResponse();


            eventType = p.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                        case XmlPullParser.START_DOCUMENT:
                            throw new XmlPullParserException("Unexpected START_DOCUMENT");

                        case XmlPullParser.START_TAG:

                            name = p.getName();
                            hashname = BaseParser.hashName(name);

                            switch (hashname) {

            case -1466108013:
            if ("ErrorMessages".equals(name)) {
                object.setErrorMessages(SingleErrorMessagesParser.parseSingleErrorMessages(p, name));
            } else {
                skipSubtree(p);
            }
            break;
            case -71225465:
            if ("Subscription".equals(name)) {
                object.setSubscriptionType(SubscriptionTypeParser.parseSubscriptionType(p, name));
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
                        // Child parsers and skipSubtree each stop on their child's end tag, so
                        // this END_TAG is the element's own closing tag.
                        return object;

                }

                eventType = p.next();
            }
        }
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
