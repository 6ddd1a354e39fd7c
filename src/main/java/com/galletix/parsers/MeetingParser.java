/*
 * Builds a MeetingType from an element's Id, State, LastUpdate and Version attributes and its
 * children. Contacts, CalendarEvents, Location and Events children are handed to their own
 * parsers. Simple children are read the way LocationParser reads its fields: text is held in value
 * from the start tag until the matching end tag, where a second switch on the name hash calls the
 * setter. Unknown children go to skipSubtree. The parser must start on the tagName start tag, and
 * the method returns on the first end tag it sees while no simple child is open.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.TripPurpose;
import com.galletix.schemas.itinerary.MeetingType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class MeetingParser extends BaseParser {

	public static MeetingType parseMeeting(XmlPullParser 	parser,  
	 										 String 		tagName) throws IOException, XmlPullParserException{
		
		// Monitor state
		int eventType = parser.getEventType();
		
		String value = null;
		String tag = parser.getName();
		if (eventType  == XmlPullParser.START_TAG && tag.equals(tagName))
		{
			int processedTag = 0;
			boolean passedTag = false;
			boolean passedSimpleValue = false;
			int nextTag;
			
			// handle attributes
			MeetingType tmpTrip = new MeetingType();
			
			// All four attributes must be taken before the first next() call, because attributes
			// are readable only on the start tag. LastUpdate is converted with parseDate and
			// Version with parseInteger.
			tmpTrip.setId(asString(parser.getAttributeValue(null, "Id")));
			tmpTrip.setState(asString(parser.getAttributeValue(null, "State")));
			
			
			String dateStr = parser.getAttributeValue(null, "LastUpdate");
			tmpTrip.setLastUpdate(parseDate(dateStr));
			
			
			String verStr = parser.getAttributeValue(null, "Version");
			tmpTrip.setVersion(parseInteger(verStr));
			// Advance to next
			
			nextTag = parser.next();
			while (nextTag != XmlPullParser.END_DOCUMENT)
			{
				eventType = nextTag;
				
	    		switch (eventType){
	    		case XmlPullParser.START_TAG:
	    			if (!passedSimpleValue)
	    			{
						tag = parser.getName();
						
						// the cases are the hashName() values of the tag names
						processedTag = hashName(tag);
						
						// nested elements are parsed right here
						boolean handled = true;
						// A delegated case breaks out with handled still true. A hash match whose
						// exact name differs sets handled false, and the tag is then tried against
						// the simple-field names.
						switch (processedTag)
						{
						case -1319321916:
							if ("Contacts".equals(tag))
							{
								tmpTrip.setContacts(ContactListParser.parseContactList(parser, tag));
								break;
							}
							handled = false;
							break;
						case -1172735292:
							if ("CalendarEvents".equals(tag))
							{
								tmpTrip.setCalendarEvents(CalendarEventParser.parseCalendarEvents(parser, "CalendarEvents", null));
								break;
							}
							handled = false;
							break;
						case -879153150:
							if ("Location".equals(tag))
							{
								// LocationParser returns while the parser is still on the Location
								// end tag. The next() at the bottom of the loop moves past it, so
								// this loop never mistakes that end tag for the meeting's own.
								tmpTrip.setLocation(LocationParser.parseLocation(parser, tag));
								break;
							}
							handled = false;
							break;
						case -71137530:
							if ("Events".equals(tag))
							{
								// EventListParser is given the meeting object built so far,
								// whereas CalendarEventParser is given null in that position.
								tmpTrip.setEvents(EventListParser.parseEvents(parser, "Events", tmpTrip));
								break;
							}
							handled = false;
							break;
						default:
							handled = false;
							break;
						}
						
						if (!handled)
						{
							switch (processedTag)
							{
							case 1726847106:
								if ("PNR".equals(tag))
									passedTag = true;
								break;
							case -71496576:
								if ("ClientId".equals(tag))
									passedTag = true;
								break;
							case -218418572:
								if ("CreatorId".equals(tag))
									passedTag = true;
								break;
							case -878739413:
								if ("Duration".equals(tag))
									passedTag = true;
								break;
							case -1172331084:
								if ("LastModifierId".equals(tag))
									passedTag = true;
								break;
							case -438305307:
								if ("Creator".equals(tag))
									passedTag = true;
								break;
							case -1098926836:
								if ("LastModifier".equals(tag))
									passedTag = true;
								break;
							case -1172457433:
								if ("Notes".equals(tag))
									passedTag = true;
								break;
							case 1948093437:
								if ("DateTimeUTC".equals(tag))
									passedTag = true;
								break;
							case -878716814:
								if ("DateTime".equals(tag))
									passedTag = true;
								break;
							case -144572377:
								if ("Purpose".equals(tag))
									passedTag = true;
								break;
							case -658761346:
								if ("Title".equals(tag))
									passedTag = true;
								break;
							case 1907672:
								if ("ConfirmationNumber".equals(tag))
									passedTag = true;
								break;
							default:
								passedTag = false;
								break;
							}
						}
						
						// After a delegated child, both flags are cleared so the next sibling is
						// treated as a new child rather than as text of a simple field.
						if (handled)
						{
							passedTag = false;
							passedSimpleValue = false;
						}
						else if (passedTag)
						{
							// read the value in the next step
							passedSimpleValue = true;
						}
						else
							skipSubtree(parser);
	    			}
	    			else
	    				skipSubtree(parser);
					break;
	    		case XmlPullParser.TEXT:
					if (passedTag) 
						value = parser.getText();
					else
						value = null;
					break;
	    		case XmlPullParser.END_TAG: 
	    			// With passedSimpleValue clear, no simple child is open, so this end tag is
	    			// taken as the meeting's own and the object is returned.
	    			if (passedSimpleValue)
	    			{
	    				if (passedTag)
	    				{
		    				tag = parser.getName();
		    				
		    				// A closing name whose hash differs from the open child's throws
		    				// below, rather than storing the text under the wrong setter.
		    				if (hashName(tag) == processedTag)
		    				{
		    					switch (processedTag){
								case 1726847106:
									tmpTrip.setPNR(asString(value));
									break;
								case -71496576:
									tmpTrip.setClientId(asString(value));
									break;
								case -218418572: 
									tmpTrip.setCreatorId(asString(value));
									break;
								case -878739413: 
									// Duration is parsed with parseInteger, and DateTime and
									// DateTimeUTC with parseDate. The other simple fields are
									// stored through asString.
									tmpTrip.setDuration(parseInteger(value));
									break;
								case -1172331084:
									tmpTrip.setLastModifierId(asString(value));
									break;
								case -1172457433: 
									tmpTrip.setNotes(asString(value));
									break;
								case -438305307: 
									tmpTrip.setCreator(asString(value));
									break;
								case -1098926836:
									tmpTrip.setLastModifier(asString(value));
									break;
								case 1907672: 
									tmpTrip.setConfirmationNumber(asString(value));
									break;
								case -878716814:
									tmpTrip.setDateTime(parseDate(value));
									break;
								case -144572377: 
									// Purpose text is turned into an int code by
									// TripPurpose.parsePurpose before it is stored.
									int tp = TripPurpose.parsePurpose(asString(value));
									tmpTrip.setPurpose(tp);
									break;
								case 1948093437:
									tmpTrip.setDateTimeUTC(parseDate(value));
									break;
								case -658761346:
									tmpTrip.setTitle(asString(value));
									break;
		    					}
		    					passedTag = false;
		    				}
		    				else
		    					throw new XmlPullParserException("unexpected end of element: " + tag);
	    				}
	    				// Clearing value here means an empty child such as <Notes/>, which yields
	    				// no TEXT event, stores null rather than the previous child's text.
	    				value = null;
	        			passedSimpleValue = false;
	    			}
	    			else
	    				return tmpTrip;
	    			break;
	    		case XmlPullParser.START_DOCUMENT:
	    			throw new XmlPullParserException("Unexpected START_DOCUMENT");
	    		}
	    		
	    		nextTag = parser.next();
			}
		}
		
		throw new XmlPullParserException("Unexpected end of parsing");
	}

}
