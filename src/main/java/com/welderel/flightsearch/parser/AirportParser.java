/*
 * Reads an airport element into an Airport, taking its code and name only from attributes. Child
 * elements carry no data here and are skipped, and the element's own end tag ends the read. The
 * pull parser must start on the element's start tag.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.Airport;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a parser for airport info
 * 
 */
public abstract class AirportParser extends BaseParser {

	
	
	public static Airport parseAirport(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final Airport entity = new Airport();
		//set attributes
		entity.setCode(asString(p.getAttributeValue(null, "code")));		
		entity.setName(asString(p.getAttributeValue(null, "name")));
		
		int pp = p.next();
		while (pp!= XmlPullParser.END_DOCUMENT) {
			switch (pp) {
			case XmlPullParser.START_TAG:
				hashName(p.getName());
				// Skipping each child whole keeps the END_TAG case below tied to this element.
				skipSubtree(p);
				break;
			case XmlPullParser.END_TAG:
				return entity;
			case XmlPullParser.START_DOCUMENT:
				throw new XmlPullParserException(
						"Unexpected START_DOCUMENT");
			}

			pp = p.next();
		}

		// Only a document that ends before the airport's end tag gets here.
		throw new XmlPullParserException("Unexpected end of parsing");

	}
	
	

}
