/*
 * Reads one flight status element into a FlightStatusImpl through an XmlPullParser. Only the three
 * simple children code, color and text are kept; any other child is skipped with skipSubtree. It
 * follows the same single-pass event loop as the other parsers here, and it returns while the
 * parser sits on the end tag that finishes the element. That lets a caller's loop, such as
 * FlightParser's, continue with its own next().
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.FlightStatusImpl;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FlightStatusParser extends BaseParser {
    /**
     * Needs the parser on a START_TAG named tagName, the same name the caller matched; otherwise,
     * or if the document ends first, it throws XmlPullParserException. It takes no attributes and
     * leaves fields null when their child is absent.
     */
    public static FlightStatusImpl parseFlightStatus(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        
        
        final int START_DOCUMENT = 0x00000000;
        final int START_TAG      = 0x00000002;
        final int TEXT           = 0x00000004;
        final int END_TAG        = 0x00000003;
        final int END_DOCUMENT   = 0x00000001;
        
        // only parse when positioned at the expected start tag
        int nextTag = parser.getEventType();
        String currentTag = parser.getName();
        // The tag name is checked only when the event is a START_TAG, because of the &&
        // short-circuit.
        if (nextTag == START_TAG && currentTag.equals(tagName)) {
            
            FlightStatusImpl result = new FlightStatusImpl();
            
            // loop until parent closes
            int currentEvent = parser.next();
            String pCData = null;
            boolean isWithinElement = false;
            boolean collectText = false;
            int currentHash = 0;
            String currentName;
            
            while (currentEvent != END_DOCUMENT) {
                if (currentEvent == START_DOCUMENT) {
                    throw new XmlPullParserException("Unexpected START_DOCUMENT");
                } else if (currentEvent == START_TAG) {
                    // Markup nested inside code, color or text is skipped, and the open child's
                    // state is kept.
                    if (isWithinElement) {
                        skipSubtree(parser);
                    } else {
                        currentTag = parser.getName();
                        currentHash = hashName(currentTag);
                        // simple elements whose text is collected until their end tag
                        switch (currentHash) {
                            case -1245882849:
                                // An equal hash alone is not enough: the name must match exactly,
                                // so a colliding name falls to skipSubtree like any unknown
                                // element.
                                if ("code".equals(currentTag)) {
                                    collectText = true;
                                }
                                break;
                            case -438376925:
                                if ("color".equals(currentTag)) {
                                    collectText = true;
                                }
                                break;
                            case 222039163:
                                if ("text".equals(currentTag)) {
                                    collectText = true;
                                }
                                break;
                            default:
                                collectText = false;
                                break;
                        }
                        if (collectText) {
                            isWithinElement = true;
                        } else {
                            skipSubtree(parser);
                            isWithinElement = false;
                        }
                    }
                } else if (currentEvent == END_TAG) {
                    // An end tag with no child open closes the status element itself; returning
                    // here leaves the parser on that tag.
                    if (!isWithinElement) {
                        return result;
                    }
                    if (collectText) {
                        currentName = parser.getName();
                        // A closing tag whose hash differs from the one saved at the opening
                        // aborts the parse.
                        if (hashName(currentName) != currentHash) {
                            throw new XmlPullParserException("unexpected end of element: " + currentName);
                        }
                        
                        switch (currentHash) {
                            case -1245882849:
                                // The element and field names cross over here: the code element
                                // fills the category and, further down, the text element fills the
                                // status code. A later duplicate overwrites an earlier one.
                                result.setCategory( asString(pCData));
                                break;
                            case -438376925:
                                result.setColor( asString(pCData));
                                break;
                            case 222039163:
                                result.setStatusCode( asString(pCData));
                                break;
                            default:
                                break;
                        }
                        collectText = false;
                    }
                    // Clearing pCData on every end tag means an empty element such as <color/>
                    // yields asString(null).
                    pCData = null;
                    isWithinElement = false;
                } else if (currentEvent == TEXT) {
                    if (collectText) {
                        // Each TEXT event overwrites pCData, so only the last text event before
                        // the end tag is stored.
                        pCData = parser.getText();
                    } else {
                        pCData = null;
                    }
                }
                currentEvent = parser.next();
            }
        }
        
        // Thrown when the opening tag is not the expected one or the input ends before the element
        // closes.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
