/*
 * Reads an air-time or block-time element into a Duration from its scheduled and actual
 * attributes, skipping any children and returning at the element's own end tag.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.Duration;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class DurationParser extends BaseParser {


	public static Duration parseDuration(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final Duration entity = new Duration();
		//set attributes
		entity.setScheduled(parseIntStrict(p.getAttributeValue(null, "scheduled")));
		entity.setActual(parseIntSafe(p.getAttributeValue(null, "actual")));		
		
		int pp = p.next();
		while (pp!= XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				hashName(p.getName());
				skipSubtree(p);
				break;
			case XmlPullParser.END_TAG:
				// The first end tag reached is this element's, because children were skipped
				// whole.
				return entity;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException(
						"Unexpected START_DOCUMENT");
			}

			pp = p.next();
		}

		throw new XmlPullParserException("Unexpected end of parsing");

	}


}
