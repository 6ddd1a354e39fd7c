/*
 * Builds one ExtraInfo from the name and value attributes of the current element, ignores any
 * child elements, and returns once the element's end tag is reached.
 */
package com.galletix.parsers;

import com.galletix.schemas.ExtraInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ExtraInfoParser extends BaseParser{
	/**
	 * Throws unless the parser is on a START_TAG named tagName; a missing attribute passes null to
	 * asString.
	 */
	public static ExtraInfo parseExtraInfo(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
	    // check if parsing starts with expected tag
	    int eventType = xpp.getEventType();
	    String tag = xpp.getName();
	    if(eventType!=XmlPullParser.START_TAG||!tag.equals(tagName))
	        throw new XmlPullParserException("Unexpected end of parsing");
	    // create bean
	    ExtraInfo extraInfo = new ExtraInfo();
	    // fill attributes from tag
	    extraInfo.setName(asString(xpp.getAttributeValue(null, "name")));
	    extraInfo.setValue(asString(xpp.getAttributeValue(null, "value")));
	
	    // parse content if any
	    for (eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
	        switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	                throw new XmlPullParserException("Unexpected START_DOCUMENT");
	            case XmlPullParser.START_TAG:
	                // The hash result is discarded; every child is skipped whole, so only the
	                // element's own end tag reaches the END_TAG case.
	                hashName(xpp.getName());
	                skipSubtree(xpp);
	                break;
	            case XmlPullParser.END_TAG:
	                // The parser is left on this element's end tag, which lets a caller continue
	                // its own loop with next().
	                return extraInfo;
	        }
	    }
	    throw new XmlPullParserException("Unexpected end of parsing");
	}
}
