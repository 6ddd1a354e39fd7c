/*
 * Collects the extraInfo children of one element into an ExtraInfoBundle and returns it when that
 * element's end tag is reached. Each extraInfo child is handed to ExtraInfoParser and added to the
 * bundle in document order. Any other child is skipped whole.
 */
package com.galletix.parsers;

import com.galletix.schemas.ExtraInfo;
import com.galletix.schemas.ExtraInfoBundle;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ExtraInfoBundleParser extends BaseParser{
	/**
	 * Throws unless the parser is on a START_TAG named tagName, and throws again if the document
	 * ends before the closing tag.
	 */
	public static ExtraInfoBundle parseExtraInfoBundle(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
	    // check if parsing starts with expected tag
	    int eventType = xpp.getEventType();
	    String tag = xpp.getName();
	    if(eventType!=XmlPullParser.START_TAG||!tag.equals(tagName))
	        throw new XmlPullParserException("Unexpected end of parsing");
	
	    // parse content if any
	    String actualEndTag = null;
	    ExtraInfo extraInfo = null;
	    ExtraInfoBundle extraInfoBundle = new ExtraInfoBundle();
	    for (eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
	        switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	                throw new XmlPullParserException("Unexpected START_DOCUMENT");
	            case XmlPullParser.START_TAG:
	                actualEndTag = xpp.getName();
	                // The hash picks the case and the literal comparison confirms it; a name that
	                // matches the hash but not the string is skipped like any unknown child.
	                switch (hashName(actualEndTag)) {
	                    case ExtraInfoBundleParser.C.EXTRAINFO:
	                        if ("extraInfo".equals(actualEndTag)) {
	                            // ExtraInfoParser returns while positioned on the child's own end
	                            // tag, so the next loop step moves past it and that end tag is not
	                            // read as the bundle's end.
	                            extraInfo = ExtraInfoParser.parseExtraInfo(xpp, actualEndTag);
	                            extraInfoBundle.addExtraInfo(extraInfo);
	                        }
	                        else {
	                            skipSubtree(xpp);
	                        }
	                        break;
	                    default:
	                        skipSubtree(xpp);
	                }
	                break;
	            case XmlPullParser.END_TAG:
	                // Children are always consumed by ExtraInfoParser or skipSubtree, so the first
	                // END_TAG seen here is the bundle's own, and an empty bundle is returned when
	                // there are no children.
	                return extraInfoBundle;
	        }
	    }
	    throw new XmlPullParserException("Unexpected end of parsing");
	}

	public static final class C {
	    public static final int EXTRAINFO = -511659059;
	}
}
