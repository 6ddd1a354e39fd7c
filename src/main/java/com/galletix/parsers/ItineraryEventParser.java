/*
 * Builds one NotificationTypeBase from an event element. The integer id is read from the lowercase
 * id attribute, and a loop then walks the element's direct children. IsSoundPlayed, DateTime,
 * Distance and Type are converted from their text when their END_TAG arrives. Each Param child is
 * appended to the event's params through ParamParser, and any other child is skipped whole. The
 * nestedLevel value is 0 directly inside the event and 1 inside a recognized simple child, so an
 * END_TAG seen at level 0 ends the event.
 */
package com.galletix.parsers;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.galletix.schemas.itinerary.NotificationTypeBase;

/**
 * <code>ItineraryEventParser</code> is responsible for parsing a single
 * {@link NotificationTypeBase} event.
 *
 */

abstract public class ItineraryEventParser extends BaseParser {

    /**
     * Precondition: the parser sits on a START_TAG named _tagName. Starting anywhere else, or
     * reaching END_DOCUMENT first, ends in the "Unexpected end of parsing" exception instead of a
     * null result. On success the parser is left on the event's END_TAG.
     */
    public static NotificationTypeBase parseItineraryEvent(XmlPullParser _pullParser, String _tagName) throws IOException, XmlPullParserException {

        int eventType;

        String itemName;

        eventType = _pullParser.getEventType();
        itemName = _pullParser.getName();

        if (eventType == XmlPullParser.START_TAG && itemName.equals(_tagName)) {

            String tagName;
            String text = null;
            int status = 0;

            boolean isProcessingElement = false;
            boolean isParsedBySubParser;

            NotificationTypeBase event = new NotificationTypeBase();

            // Attributes can only be read while the parser is on the START_TAG, so this comes
            // before the first next(). The name is case-sensitive, so an attribute written as Id
            // would not match.
            event.setId(parseInteger(_pullParser.getAttributeValue(null, "id")));

            int nextEventType = _pullParser.next();

            int nestedLevel = 0;

            for (; nextEventType != XmlPullParser.END_DOCUMENT; nextEventType = _pullParser.next()) {

                if (nextEventType == XmlPullParser.START_DOCUMENT) {

                    throw new XmlPullParserException("Unexpected START_DOCUMENT");

                } else if (nextEventType == XmlPullParser.END_TAG) {

                    // closing tag of the event itself
                    if (0 == nestedLevel) {

                        return event;
                    }

                    if (isProcessingElement) {

                        itemName = _pullParser.getName();

                        // Only the hash of the closing name is compared with status, the value
                        // saved when the simple child opened.
                        if (hashName(itemName) != status) {

                            throw new XmlPullParserException("unexpected end of element: " + itemName);
                        }

                        switch (status) {

                            case IS_SOUND_PLAYED:

                                event.setSoundPlayed(parseBoolean(text));
                                break;

                            case DATE_TIME:

                                event.setDateTimeLocal(parseDate(text));
                                break;

                            case DISTANCE:

                                event.setDistance(parseDouble(text));
                                break;

                            case TYPE:

                                event.setType(asString(text));
                                break;

                            default:
                                break;
                        }

                        isProcessingElement = false;
                    }

                    text = null;

                } else if (nextEventType == XmlPullParser.TEXT) { // inside an element

                    // Each TEXT event replaces the last one, so for <Type>a<x/>b</Type> only "b"
                    // reaches setType. The continue skips the nestedLevel reset at the bottom of
                    // the loop.
                    text = isProcessingElement ? _pullParser.getText() : null;

                    continue;

                } else if (nextEventType == XmlPullParser.START_TAG) {

                    // A start tag at level 1 lies inside a simple child. It is skipped whole, and
                    // continue keeps the level at 1 so that child's END_TAG still assigns its
                    // field.
                    if (0 != nestedLevel) {

                        skipSubtree(_pullParser);

                        continue;
                    }

                    tagName = _pullParser.getName();

                    status = hashName(tagName);

                    // The exact name check stops a different name that shares PARAM's hash value
                    // from being handed to ParamParser. Such a name falls to the default below and
                    // is skipped.
                    if (status != PARAM || !"Param".equals(tagName)) {

                        isParsedBySubParser = false;

                    } else {

                        // ParamParser returns on the END_TAG that closes the Param, so this loop's
                        // next() moves past it while nestedLevel stays 0.
                        event.getParams().add(ParamParser.parseParam(_pullParser, tagName));
                        isParsedBySubParser = true;
                    }

                    if (!isParsedBySubParser) {

                        switch (status) {

                            case IS_SOUND_PLAYED:
                                if ("IsSoundPlayed".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case DATE_TIME:
                                if ("DateTime".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case DISTANCE:
                                if ("Distance".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case TYPE:
                                if ("Type".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            default:
                                isProcessingElement = false;
                                break;
                        }
                    }

                    if (isParsedBySubParser) {

                        nestedLevel = 0;
                        isProcessingElement = false;

                        continue;
                    }

                    if (isProcessingElement) {

                        nestedLevel = 1;

                        continue;
                    }

                    skipSubtree(_pullParser);

                } else {

                    continue;
                }

                nestedLevel = 0;
            }
        }

        throw new XmlPullParserException("Unexpected end of parsing");
    }

    private static final int TYPE = -364688618;

    private static final int IS_SOUND_PLAYED = -1466109483;

    private static final int DISTANCE = -511686985;

    private static final int PARAM = -1466481233;

    private static final int DATE_TIME = -878716814;

}
