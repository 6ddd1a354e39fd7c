/*
 * Reads a city element into a City, taking only its name attribute; any nested elements are
 * skipped. The parser must be on the element's start tag, and the method returns when it meets
 * that element's end tag or throws if the document ends first.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.City;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a parser for city info
 * 
 */
public abstract class CityParser extends BaseParser {

	public static City parseCity(final XmlPullParser p, final String elementName)
			throws IOException, XmlPullParserException {
		// A wrong position or a wrong tag name is rejected before anything is created.
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final City entity = new City();
		// set attributes
		entity.setName(asString(p
				.getAttributeValue(null, "name")));
		int pp = p.next();
		while (pp != XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				hashName(p.getName());
				skipSubtree(p);
				break;
			case XmlPullParser.END_TAG:
				return entity;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException("Unexpected START_DOCUMENT");
			}

			pp = p.next();
		}

		throw new XmlPullParserException("Unexpected end of parsing");

	}

}
