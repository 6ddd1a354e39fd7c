/*
 * Reads a list element of TripMessageElement children into an ArrayList of TripMessage, keeping
 * each parsed message only if FeatureConfig is in beta mode or allows that message's action. Every
 * child is consumed, either by TripMessageParser or by skipSubtree, so the first END_TAG this loop
 * sees is the list's own, which ends the call.
 */
package com.galletix.parsers;

import java.io.IOException;
import java.util.ArrayList;

import com.galletix.schemas.itinerary.TripMessage;
import com.galletix.utils.FeatureConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class TripMessageListParser extends BaseParser{

	/**
	 * Throws unless the parser is on a START_TAG named tagName; with no matching children an empty
	 * list is returned.
	 */
	public static ArrayList parseTripMessageList(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
	    // check if parsing starts with expected tag
	    int eventType = xpp.getEventType();
	    String tag = xpp.getName();
	    if(eventType!=XmlPullParser.START_TAG||!tag.equals(tagName))
	        throw new XmlPullParserException("Unexpected end of parsing");
	
	    // parse content if any
	    String actualEndTag = null;
	    ArrayList<TripMessage> tripMessageList = new ArrayList<TripMessage>(); 
	    for (eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
	        switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	                throw new XmlPullParserException("Unexpected START_DOCUMENT");
	            case XmlPullParser.START_TAG:
	                actualEndTag = xpp.getName();
	                switch (hashName(actualEndTag)) {
	                    case TripMessageListParser.C.TRIPMESSAGEELEMENT:
	                        if ("TripMessageElement".equals(actualEndTag)) {
	                           TripMessage tripMessage = TripMessageParser.parseTripMessage(xpp, actualEndTag);
	                           // A message is parsed in full even when it is then dropped, so the
	                           // parser always moves past its end tag; in beta mode the action is
	                           // not checked at all.
	                           if ((FeatureConfig.isBetaMode()) || (FeatureConfig.isActionAllowed(tripMessage.getAction())))
	                               tripMessageList.add(tripMessage);
	                        }
	                        else {
	                            skipSubtree(xpp);
	                        }
	                        break;
	                    default:
	                        // Any other child element, or one whose name matches the hash but not
	                        // the literal string, is skipped whole.
	                        skipSubtree(xpp);
	                }
	                break;
	            case XmlPullParser.END_TAG:
	                return tripMessageList;
	        }
	    }
	    // Reached only if the document ends before the list's end tag.
	    throw new XmlPullParserException("Unexpected end of parsing");
	}

	/**
	 * Holds the int value that hashName results are matched against for the message element name.
	 */
	public static final class C {
		public static final int TRIPMESSAGEELEMENT = -1173408335;
	}
}
