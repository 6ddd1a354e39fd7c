package com.galletix.parsers;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.galletix.schemas.itinerary.TravelPoint;

/**
 * <code>ContactParser</code> is responsible for parsing {@link TravelPoint}.
 *
 * <p> Simple child elements are read as text, the <code>address</code> child element
 * is handed over to {@link LocationParser#parseLocation(XmlPullParser, String)}.
 *
 * <strong>Note:</strong> Given a <code>pullparser</code> positioned on the <code>_tagName</code>
 * start element, returns a TravelPoint; otherwise returns <code>null</code>.
 *
 */
abstract public class ContactParser extends BaseParser {

    /**
     * Parses {@link TravelPoint}.
     *
     * @param _pullParser Gives access to <code>TravelPoint</code> xml representation.
     * @param _tagName The name of the tag containing <code>TravelPoint</code> xml
     *        representation.
     *
     * @return {@link TravelPoint} instance, or <code>null</code> if the parser is not
     *         positioned on the <code>_tagName</code> start element.
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static TravelPoint parseContact(XmlPullParser _pullParser, String _tagName) throws IOException, XmlPullParserException {

        int eventType;

        eventType = _pullParser.getEventType();

        if (eventType == XmlPullParser.START_TAG && _pullParser.getName().equals(_tagName)) {

            String text = null;

            TravelPoint contact = new TravelPoint();

            // the loop starts on the contact's own start element
            int nextEventType = eventType;

            // Nothing tracks nesting here. The loop returns at the first END_TAG whose name equals
            // _tagName. Reaching END_DOCUMENT returns the contact filled so far instead of
            // throwing.
            while (nextEventType != XmlPullParser.END_DOCUMENT) {

                if (nextEventType == XmlPullParser.END_TAG) {

                    if (_pullParser.getName().equals(_tagName)) {

                        return contact;
                    }

                    // Values are stored as the raw TEXT string, without asString.
                    switch (hashName(_pullParser.getName())) {

                        case LABEL:
                            contact.setLabel(text);
                            break;

                        case DESCRIPTION:

                            contact.setDescription(text);
                            break;

                        case PROVIDER:

                            contact.setProvider(text);
                            break;

                        case TERMINAL:
                            contact.setTerminal(text);
                            break;

                        case CODE:
                            contact.setCode(text);
                            break;

                        case REFERENCE:
                            contact.setReference(text);
                            break;

                        case STATUS:
                            contact.setStatus(text);
                            break;

                        case GATE:
                            contact.setGate(text);
                            break;

                        default:
                            break;
                    }

                    // Clearing text after each END_TAG keeps one child's value from being stored
                    // under the next closing tag.
                    text = null;

                } else if (nextEventType == XmlPullParser.TEXT) { // inside an element

                    text = _pullParser.getText();

                } else if (nextEventType == XmlPullParser.START_TAG) {

                    // The contact's own start tag also passes through this switch on the first
                    // iteration. Only an address child triggers any work.
                    switch (hashName(_pullParser.getName())) {

                        case ADDRESS:

                            // The location parser is given the literal "address", the lower-case
                            // tag name expected here.
                            contact.setLocation(LocationParser.parseLocation(_pullParser, "address"));
                            break;

                        default:
                            break;
                    }
                }

                nextEventType = _pullParser.next();
            }

            return contact;
        }

        // null means the parser was not on the expected start tag; callers have to handle it.
        return null;
    }

    private static final int LABEL = -1466021283;

    private static final int DESCRIPTION = -1466010530;

    private static final int REFERENCE = -878896528;

    private static final int PROVIDER = -511781531;

    private static final int TERMINAL = -438742960;

    private static final int CODE = -438460741;

    private static final int STATUS = -438322811;

    private static final int GATE = 222043649;

    private static final int ADDRESS = -145038819;
}
