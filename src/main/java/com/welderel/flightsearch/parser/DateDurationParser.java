/*
 * Reads an element whose from and to attributes hold dates into a DateDuration, used for a leg's
 * effective period. Child elements are skipped; the element's end tag returns the object, and an
 * early end of document throws.
 */
package com.welderel.flightsearch.parser;

import com.galletix.parsers.BaseParser;
import com.welderel.flightsearch.DateDuration;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is a parser for date duration
 * 
 */
public abstract class DateDurationParser extends BaseParser {

	
	
	public static DateDuration parseDateDuration(final XmlPullParser p,
			final String elementName) throws IOException,
			XmlPullParserException {
		if (p.getEventType() != XmlPullParser.START_TAG
				|| !p.getName().equals(elementName)) {
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		final DateDuration entity = new DateDuration();
		//set attributes
		entity.setFrom(parseDate(p.getAttributeValue(null, "from")));
		entity.setTo(parseDate(p.getAttributeValue(null, "to")));
		
		int pp = p.next();
		while (pp!= XmlPullParser.END_DOCUMENT) {

			switch (pp) {
			case XmlPullParser.START_TAG:
				hashName(p.getName());
				// Children hold no data for this object and are consumed whole.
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

		throw new XmlPullParserException("Unexpected end of parsing");

	}

	

}
