/*
 * Reads an element whose content is all in attributes into a Changeable. The attributes are
 * to-check, alert-threshold, name and changed. It serves the baggage, gate, terminal and equipment
 * tags, so the caller passes the expected tag name. Children are skipped, and the first end tag at
 * this level returns the result.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.Changeable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ChangeableParser extends BaseParser {


	public static Changeable parseChangeable(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final Changeable entity = new Changeable();
		//set attributes
		entity.setToCheck(parseBoolean(p.getAttributeValue(null, "to-check")));
		entity.setAlertThreshold(parseIntSafe(p.getAttributeValue(null, "alert-threshold")));
		entity.setName(asString(p.getAttributeValue(null, "name")));
		entity.setChanged(parseBoolean(p.getAttributeValue(null, "changed")));
		int pp = p.next();
		while (pp!= XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				hashName(p.getName());
				skipSubtree(p);
				break;
			// Any nested element was skipped whole, so this end tag is the element's own.
			case XmlPullParser.END_TAG:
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
