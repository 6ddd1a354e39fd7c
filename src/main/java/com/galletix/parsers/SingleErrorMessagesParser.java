/*
 * Reads an error element into SingleErrorMessages. Code and message are simple text fields,
 * handled by the same start-tag, text and end-tag state machine as the other parsers here. An
 * extraInfoBundle child goes to ExtraInfoBundleParser. The parser must start on the prefixParam
 * start tag. Parsing returns at that element's end tag, and throws on a different start tag, a
 * mismatched field end tag or an early end of document.
 */
package com.galletix.parsers;

import com.galletix.schemas.SingleErrorMessages;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SingleErrorMessagesParser extends BaseParser {
	static public SingleErrorMessages parseSingleErrorMessages(XmlPullParser parser, String prefixParam)
			throws IOException, XmlPullParserException {
		// nSkipDepth is 1 while inside a simple field element; nested elements there are skipped
		int nSkipDepth = 0;
		int tagHash = 0;
		boolean skipText = true;
		String presentTagName = null;
		String presentTagText = null;
		int eventType = parser.getEventType();

		presentTagName = parser.getName();
		if (eventType == XmlPullParser.START_TAG && presentTagName.equals(prefixParam)) {

			SingleErrorMessages retValue = new SingleErrorMessages();

			eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (nSkipDepth != 0) {
						skipSubtree(parser);
						break;
					}
					presentTagName = parser.getName();
					tagHash = hashName(presentTagName);
					boolean continueParsing = true;
					// Hash and exact name must both match before the child goes to
					// ExtraInfoBundleParser, which reads it through its end tag.
					if (tagHash == -511709490
							&& "extraInfoBundle".equals(presentTagName)) {
						retValue.setExtraInfoBundle(ExtraInfoBundleParser.parseExtraInfoBundle(parser,
								presentTagName));

						continueParsing = false;
					}

					if (!continueParsing) {
						nSkipDepth = 0;
						skipText = true;
						break;
					}

					// Only code and message open a field; other names, including ones whose hash
					// matches, leave skipText true and are skipped.
					switch (tagHash) {
					case -1245882849:
						if ("code".equals(presentTagName)) {
							skipText = false;
						}
						break;

					case -1025916957:
						if ("message".equals(presentTagName)) {
							skipText = false;
						}
						break;

					default:
						skipText = true;
						break;
					}

					if (!skipText) {
						nSkipDepth = 1;
						break;
					}
					skipSubtree(parser);
					nSkipDepth = 0;
					break;

				case XmlPullParser.END_TAG:
					// With no field open, this end tag is the error element's own.
					if (0 == nSkipDepth) {
						return retValue;
					}
					if (!skipText) {
						presentTagName = parser.getName();
						if (hashName(presentTagName) != tagHash) {
							throw new XmlPullParserException("unexpected end of element: " + presentTagName);
						}

						switch (tagHash) {
						case -1245882849:
							// Example: <code>42</code> stores 42 as text, and at the closing tag
							// parseLongSafe converts it for setCode.
							retValue.setCode(parseLongSafe(presentTagText));
							break;

						case -1025916957:
							retValue.setMessage(asString(presentTagText));
							break;
						}
						skipText = true;
					}
					// Cleared after each end tag, so a later field without text never sees this
					// one's value.
					presentTagText = null;
					nSkipDepth = 0;
					break;

				case XmlPullParser.TEXT:
					if (!skipText) {
						presentTagText = parser.getText();
					} else {
						presentTagText = null;
					}
					break;
				}

				eventType = parser.next();
			}
		}

		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
