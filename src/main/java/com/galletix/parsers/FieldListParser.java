/*
 * Reads the children of one element into a DisplayInfo: each Field child goes to
 * NameValueParser.parseNameValue, and every other child goes to skipSubtree. The parser must start
 * on the start tag named tagName. The method returns at the first end tag this loop sees, and
 * throws if the document ends before one.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.DisplayInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FieldListParser extends BaseParser {

	public static DisplayInfo parseFields(XmlPullParser 	parser,  
			 											String 			tagName) throws IOException, XmlPullParserException
	{
		// Monitor state
		int eventType = parser.getEventType();
		
		String tag = parser.getName();
		// The event type is tested first, so tag.equals is never called with the null name that
		// XmlPullParser reports for events that are not tags.
		if (eventType  == XmlPullParser.START_TAG && tag.equals(tagName))
		{
			int nextTag;
			DisplayInfo fields = new DisplayInfo();
			
			// Advance to next
			nextTag = parser.next();
			while (nextTag != XmlPullParser.END_DOCUMENT)
			{
				eventType = nextTag;
				
				switch (eventType){
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					
					// -658776526 is the hashName() value of "Field"
					if (hashName(tag) == -658776526 &&
						"Field".equals(tag))
					{
						fields.putProperty(NameValueParser.parseNameValue(parser, tag));
					}
					else
						skipSubtree(parser);
					
					break;
				case XmlPullParser.END_TAG: 
					return fields;
				case XmlPullParser.START_DOCUMENT:
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}
				
				nextTag = parser.next();
			}
		}
		
		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
