/*
 * Reads a ShareTripResponse element found under an LIResponse element into a ShareTripResponse,
 * whose only field set here is the error code. read is the XmlElementReader entry point. It finds
 * LIResponse with seekTag, then walks the rest of the document, giving each ShareTripResponse
 * start tag to parseShareTripResponse and skipping other elements.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.ShareTripResponse;

import java.io.IOException;

import com.utils.common.utils.xml.XmlElementReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShareTripResponseParser extends BaseParser 
                         implements XmlElementReader {
    /**
     * Does not step past the opening tag, and returns null rather than throwing when the parser is
     * elsewhere. presentTagText holds the latest TEXT event. At an end tag whose name hash equals
     * the constant tested below, that text becomes the error code.
     */
    static public ShareTripResponse parseShareTripResponse(XmlPullParser parser, String prefixParam)
            throws IOException, XmlPullParserException {

        String presentTagText = null;
        int eventType = parser.getEventType();

        if (eventType == XmlPullParser.START_TAG && parser.getName().equals(prefixParam)) {

            ShareTripResponse retValue = new ShareTripResponse();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    hashName(parser.getName());
                    break;

                case XmlPullParser.END_TAG:
                    // The response's own end tag ends parsing before the hash test is tried.
                    if (parser.getName().equals(prefixParam)) {
                        return retValue;
                    }
                    if (hashName(parser.getName()) == -438288555) {
                        retValue.setErrorCode(asString(presentTagText));
                    }
                    break;

                case XmlPullParser.TEXT:
                    presentTagText = parser.getText();
                    break;
                }

                eventType = parser.next();
            }

            // Reaching the end of the document returns whatever was gathered rather than failing.
            return retValue;
        }
        
        return null;
    }

    @Override
    public  ShareTripResponse read(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Without LIResponse the loop is skipped, and the null result triggers the exception
        // below.
        boolean found = seekTag(parser, "LIResponse");
        ShareTripResponse retVal = null;

        if (found) {
            int eventType = parser.getEventType();
            // The loop runs to END_DOCUMENT, so if several ShareTripResponse elements appear, the
            // last one parsed is returned.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    String presentTagName = parser.getName();
                    if (presentTagName.equals("ShareTripResponse")) {
                        retVal = parseShareTripResponse(parser, "ShareTripResponse");
                    } else {
                        skipSubtree(parser);
                    }
                    break;
                }
                eventType = parser.next();
            }
        }
        if (retVal == null) {
            throw new XmlPullParserException("expected element not found");
        }
        return retVal;
    }


}
