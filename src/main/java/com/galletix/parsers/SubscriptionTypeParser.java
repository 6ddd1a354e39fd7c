/*
 * Reads a SubscriptionType from the current element, filling it from the text of its Code and
 * ErrorMessage children. A small state machine tracks one open child: nestedTag holds its name
 * hash and acceptedTag says whether its text is kept. Other children, and anything nested inside
 * an accepted child, go to skipSubtree. Reaching end of document before the parent closes throws.
 */
package com.galletix.parsers;

import com.galletix.request.prototype.SubscriptionType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SubscriptionTypeParser extends BaseParser {
	public static SubscriptionType parseSubscriptionType(XmlPullParser parser, String parentTag)
			throws IOException,
			XmlPullParserException {

		SubscriptionType subscriptionType = null;

		int event = parser.getEventType();
		String tagName = parser.getName();

		// XmlElement template is to verify we are at right position
		if (event == XmlPullParser.START_TAG && tagName.equals(parentTag)) {
			subscriptionType = new SubscriptionType();
		} else {
			throw new XmlPullParserException("Unexpected end of parsing");
		}

		// Moves past the parent's own start tag so the loop only sees its content.
		event = parser.next();

		String tempVal = null;
		// hash of the accepted child element currently open, 0 when none
		int nestedTag = 0;
		boolean acceptedTag = false;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

				case XmlPullParser.START_DOCUMENT:
					throw new XmlPullParserException("Unexpected START_DOCUMENT");

				case XmlPullParser.TEXT: {
					if (acceptedTag) {
						tempVal = parser.getText();
					} else {
						tempVal = null;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					// nestedTag is 0 only between children, so an end tag seen then belongs to the
					// parent and ends the parse.
					if( nestedTag != 0 ) {

						if( acceptedTag ) {
							tagName = parser.getName();

							if (hashName(tagName) != nestedTag) {
								throw new XmlPullParserException("unexpected end of element: " + tagName);
							}

							switch (nestedTag) {

								case -1245882881:// Code
									// For <Code>42</Code>, tempVal holds "42" from the TEXT event
									// and is passed to parseIntStrict here.
									subscriptionType.setCode(parseIntStrict(tempVal));
									break;

								case -144748985: // ErrorMessage
									subscriptionType.setMessage(asString(tempVal));
									break;

							}

							acceptedTag = false;
						}

						nestedTag = 0;

					} else {
						// end of current parent
						return subscriptionType;
					}

					// Clears the text so it cannot leak into the next child's value.
					tempVal = null;

					break;
				}
				case XmlPullParser.START_TAG: {

					if( nestedTag == 0 ) {
						tagName = parser.getName();
						nestedTag = hashName(tagName);

						acceptedTag = false;

						// The hash picks a candidate and the equals check confirms it, so a
						// different name sharing the hash is skipped rather than accepted.
						switch (nestedTag) {

							case -1245882881: // Code
								if( "Code".equals(tagName) ) {
									acceptedTag = true;
								}
								break;

							case -144748985: // ErrorMessage
								if( "ErrorMessage".equals(tagName) ) {
									acceptedTag = true;
								}
								break;

							default:
								break;

						}

						if( !acceptedTag ) {
							skipSubtree(parser);
							nestedTag = 0;
						}
					} else {
						skipSubtree(parser);
					}
					break;
				}

				default:
					break;
			}// EVENT Switch

			event = parser.next();

		}// While

		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
