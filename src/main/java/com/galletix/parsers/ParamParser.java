package com.galletix.parsers;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.galletix.schemas.itinerary.ReferenceCode;

/**
 * <code>ParamParser</code> is responsible for parsing {@link ReferenceCode}.
 *
 * <p> Below we have a sample xml representation of <code>ReferenceCode</code>:
 *
 * <pre>{@code
 *
 * <Param Name="param name" Value="param value" /> }</pre>
 *
 * Child elements of <code>Param</code> are skipped.
 *
 */
abstract public class ParamParser extends BaseParser {

    /**
     * <strong>Note:</strong> Given a pullparser positioned on <code>Param</code>
     * start element, returns a ReferenceCode.
     *
     * @param _pullParser Gives access to <code>ReferenceCode</code> xml representation.
     * @param _tagName The name of the tag containing <code>ReferenceCode</code> xml
     *        representation.
     *
     * @return {@link ReferenceCode} instance
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static ReferenceCode parseParam(XmlPullParser _pullParser, String _tagName) throws IOException, XmlPullParserException {

        int eventType;

        String itemName;

        eventType = _pullParser.getEventType();
        itemName = _pullParser.getName();

        // Unlike ContactParser, a parser not positioned on _tagName ends in an exception, not
        // null.
        if (eventType == XmlPullParser.START_TAG && itemName.equals(_tagName)) {

            ReferenceCode param = new ReferenceCode();

            /*
             * Since the ReferenceCode consists of attributes only we can
             * parse it in one shot.
             */
            param.setCode(asString(_pullParser.getAttributeValue(null, "Name")));
            // A missing Name or Value attribute reaches asString as null.
            param.setDescription(asString(_pullParser.getAttributeValue(null, "Value")));

            // For a self-closing <Param Name="a" Value="b"/>, the pull parser reports START_TAG
            // followed by END_TAG, so the very next event ends the method.
            int nextEventType = _pullParser.next();

            while (nextEventType != XmlPullParser.END_DOCUMENT) {

                if (nextEventType == XmlPullParser.START_DOCUMENT) {

                    throw new XmlPullParserException("Unexpected START_DOCUMENT");

                } else if (nextEventType == XmlPullParser.END_TAG) {

                    // Nested start tags are skipped whole, so the first END_TAG seen here is taken
                    // as the Param's own. The parser is left on it.
                    return param;

                } else if (nextEventType == XmlPullParser.START_TAG) {

                    hashName(_pullParser.getName());

                    // unknown elements are skipped
                    skipSubtree(_pullParser);
                }

                nextEventType = _pullParser.next();
            }
        }

        // Reached when the parser was not on the expected start tag, or when the document ended
        // first.
        throw new XmlPullParserException("Unexpected end of parsing");
    }


}
