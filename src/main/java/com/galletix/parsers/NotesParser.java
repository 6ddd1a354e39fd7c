package com.galletix.parsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <code>NotesParser</code> is responsible for parsing a list of notes as String objects.
 *
 * Below we have a sample xml representation of the notes:
 *
 * <pre>{@code
 *
 * <Notes>
 *   <note> note A </note>
 *   .
 *   .
 *   .
 *   <note> note Z </note>
 * </Notes> }</pre>
 *
 * <strong>Note:</strong> Given a <code>pullparser</code> positioned on <code>Notes</code>
 * start element, returns a list of notes.
 *
 */
abstract public class NotesParser extends BaseParser {

    /**
     * Parses a list of notes as String literals.
     *
     * @param _pullParser Gives access to the notes xml representation.
     * @param _tagName The name of the tag containing the notes xml
     *        representation.
     *
     * @return <code>List</code> of notes as <code>String</code> values.
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static List parseNotes(XmlPullParser _pullParser, String _tagName) throws IOException, XmlPullParserException {

        int eventType;

        String itemName;

        eventType = _pullParser.getEventType();
        itemName = _pullParser.getName();

        if (eventType == XmlPullParser.START_TAG && itemName.equals(_tagName)) {

            String tagName;
            String text = null;
            int depth;
            int status = 0;

            boolean isProcessingElement = false;

            List notes = new ArrayList();

            // depth is 0 between children and 1 while a note is open. An END_TAG at depth 0 is
            // therefore the list's own closing tag, and the method returns positioned on it.
            depth = 0;

            int nextEventType = _pullParser.next();

            for (; nextEventType != XmlPullParser.END_DOCUMENT; nextEventType = _pullParser.next()) {

                if (nextEventType == XmlPullParser.START_DOCUMENT) {

                    throw new XmlPullParserException("Unexpected START_DOCUMENT");

                } else if (nextEventType == XmlPullParser.END_TAG) {

                    // closing tag of the list itself
                    if (0 == depth) {

                        return notes;
                    }

                    if (isProcessingElement) {

                        itemName = _pullParser.getName();

                        // Nested start tags inside a note are skipped, so any other closing name
                        // means the structure does not match.
                        if (hashName(itemName) != status) {

                            throw new XmlPullParserException("unexpected end of element: " + itemName);
                        }

                        // Each closed note adds one entry, so duplicates are kept and order
                        // follows the document. An empty <note/> adds asString(null).
                        if (status == NOTE) {

                            notes.add(asString(text));
                        }

                        isProcessingElement = false;
                    }

                    text = null;

                } else if (nextEventType == XmlPullParser.START_TAG) {

                    // A start tag inside a note is skipped with its subtree, and the note stays
                    // open.
                    if (0 != depth) {

                        skipSubtree(_pullParser);

                        continue;
                    }

                    tagName = _pullParser.getName();

                    status = hashName(tagName);

                    // Only lower-case "note" children are collected. Anything else, including a
                    // hash match with another name, is skipped whole.
                    if (status != NOTE) {

                        isProcessingElement = false;

                    } else if ("note".equals(tagName)) {

                        isProcessingElement = true;
                    }

                    if (isProcessingElement) {

                        depth = 1;

                        continue;
                    }

                    skipSubtree(_pullParser);

                } else if (nextEventType == XmlPullParser.TEXT) { // inside an element

                    // Whitespace between notes is dropped. Within a note the last TEXT event wins.
                    text = isProcessingElement ? _pullParser.getText() : null;

                    continue;

                } else {

                    continue;
                }

                depth = 0;
            }
        }

        // Reached when the parser was not on the expected start tag, or when the document ended
        // before the list closed.
        throw new XmlPullParserException("Unexpected end of parsing");
    }

    private static final int NOTE = -71324950;
}
