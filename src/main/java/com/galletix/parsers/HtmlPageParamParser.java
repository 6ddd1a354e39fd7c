/*
 * Reads one element into an HtmlPageParam through an XmlPullParser: its name and type attributes,
 * and the text of two children, jsFnBody and value. It uses the same single-pass event loop as the
 * other parsers in this package. Unknown children are skipped, and the method returns while the
 * parser sits on the end tag that finishes the element.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.HtmlPageParam;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class HtmlPageParamParser extends BaseParser {
    
    
    /**
     * The parser must be on a START_TAG named tagName; otherwise, or if the document ends before
     * the element closes, XmlPullParserException is thrown.
     */
    public static HtmlPageParam parseHtmlPageParam(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        
        
        final int START_DOCUMENT = 0x00000000;
        final int START_TAG      = 0x00000002;
        final int TEXT           = 0x00000004;
        final int END_TAG        = 0x00000003;
        final int END_DOCUMENT   = 0x00000001;
        
        // only parse when positioned at the expected start tag
        int nextTag = parser.getEventType();
        String currentTag = parser.getName();
        // The name comparison runs only for a START_TAG, due to the && short-circuit.
        if (nextTag == START_TAG && currentTag.equals(tagName)) {
            
            HtmlPageParam result = new HtmlPageParam();
            // The attribute names here are lowercase, unlike Id and State in the other parsers;
            // they must be read before next() leaves the start tag, and an absent one passes null
            // to asString.
            result.setName( asString( parser.getAttributeValue(null, "name")));
            result.setType( asString( parser.getAttributeValue(null, "type")));
            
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
                    // Markup inside jsFnBody or value is skipped without closing the open child.
                    if (isWithinElement) {
                        skipSubtree(parser);
                    } else {
                        currentTag = parser.getName();
                        currentHash = hashName(currentTag);
                        // simple elements whose text is collected until their end tag
                        switch (currentHash) {
                            case -439549982:
                                // The hash chooses the case and the exact name check confirms it;
                                // a colliding name is skipped.
                                if ("jsFnBody".equals(currentTag)) {
                                    collectText = true;
                                }
                                break;
                            case 1689683:
                                if ("value".equals(currentTag)) {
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
                    // An end tag with no child open closes the element itself and ends the parse.
                    if (!isWithinElement) {
                        return result;
                    }
                    if (collectText) {
                        currentName = parser.getName();
                        // The closing tag must have the same hash as the opening one, or the parse
                        // aborts.
                        if (hashName(currentName) != currentHash) {
                            throw new XmlPullParserException("unexpected end of element: " + currentName);
                        }
                        
                        switch (currentHash) {
                            case -439549982:
                                // The jsFnBody text is stored through setLabel, while value goes
                                // to setValue; a repeated child overwrites the earlier text.
                                result.setLabel( asString(pCData));
                                break;
                            case 1689683:
                                result.setValue( asString(pCData));
                                break;
                            default:
                                break;
                        }
                        collectText = false;
                    }
                    // Clearing on every end tag makes an empty <value/> store asString(null)
                    // rather than stale text.
                    pCData = null;
                    isWithinElement = false;
                } else if (currentEvent == TEXT) {
                    if (collectText) {
                        // Later TEXT events overwrite earlier ones, so only the last is stored.
                        pCData = parser.getText();
                    } else {
                        pCData = null;
                    }
                }
                currentEvent = parser.next();
            }
        }
        
        // Reached when the start check fails or the input ends first.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
