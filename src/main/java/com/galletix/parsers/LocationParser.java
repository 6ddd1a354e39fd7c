/*
 * Builds a Location from an element's Id attribute and its simple child elements. parseLocation
 * walks pull events with two flags: passedTag marks a recognized child, and passedValue marks that
 * the walk is inside that child. While inside, the child's text is held in value until the child's
 * end tag, where a second switch on the same name hash stores it through the matching setter.
 * Unrecognized children, and tags nested inside a recognized child, go to skipSubtree. The parser
 * must start on the tagName start tag, and the method returns on the first end tag it sees while
 * no simple child is open.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.Location;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class LocationParser extends BaseParser {

	public static Location parseLocation(XmlPullParser 	parser,  
											String 			tagName) throws IOException, XmlPullParserException
	{
		// Monitor state
		int eventType = parser.getEventType();
		
		String tag = parser.getName();
		if (eventType  == XmlPullParser.START_TAG && tag.equals(tagName))
		{
			String value = null;
			boolean passedTag = false;
			boolean passedValue = false;
			int processedTag = 0;
			int nextTag;
			Location loc = new Location();
			
			// Attributes are available only while the parser sits on the start tag, so Id is read
			// before the first next() call moves off it.
			String id = parser.getAttributeValue(null, "Id");
			loc.setId(parseLong(id));
			
			// Advance to next
			nextTag = parser.next();
			while (nextTag != XmlPullParser.END_DOCUMENT)
			{
				eventType = nextTag;
				
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					// When passedValue is already set, this start tag is nested inside a simple
					// child such as City, so it is skipped rather than read as a field.
					if (!passedValue)
					{
						tag = parser.getName();
						
						// the cases are the hashName() values of the tag names
						processedTag = hashName(tag);
						// Each case checks the hash and then the exact name. A colliding tag with
						// a different name leaves passedTag false, because passedTag is cleared at
						// each field's end tag, so that tag is skipped.
						switch (processedTag)
						{
						case -71489871:
							if ("City".equals(tag))
								passedTag = true;
							break;
						case -1172334617:
							if ("Street".equals(tag))
								passedTag = true;
							break;
						case -1467152154:
							if ("MapIndicator".equals(tag))
								passedTag = true;
							break;
						case -1172310128:
							if ("Number".equals(tag))
								passedTag = true;
							break;
						case -878720835:
							if ("StateOrProvince".equals(tag))
								passedTag = true;
							break;
						case -1246081653:
							if ("ZipCode".equals(tag))
								passedTag = true;
							break;
						case -1465929834:
							if ("CountryName".equals(tag))
								passedTag = true;
							break;
						case -512120264:
							if ("LocationId".equals(tag))
								passedTag = true;
							break;
						case -438205808:
							if ("CountryCode".equals(tag))
								passedTag = true;
							break;
						case 2221790:
							if ("Latitude".equals(tag))
								passedTag = true;
							break;
						case 2045193:
							if ("Longitude".equals(tag))
								passedTag = true;
							break;
						case -145492250:
							if ("GMTOffset".equals(tag))
								passedTag = true;
							break;
						case -217872470:
							if ("CityCenterLat".equals(tag))
								passedTag = true;
							break;
						case -217872656:
							if ("CityCenterLon".equals(tag))
								passedTag = true;
							break;
						case -438450671:
							if ("TimeZone".equals(tag))
								passedTag = true;
							break;
						case -659402494:
							if ("DSTRule".equals(tag))
								passedTag = true;
							break;
						case -1245916165:
							if ("PoiCode".equals(tag))
								passedTag = true;
							break;
						case -879103337:
							if ("NearestLocationId".equals(tag))
								passedTag = true;
							break;
						case -585580220:
							if ("Name".equals(tag))
								passedTag = true;
							break;
						case 1066900882:
							if ("CityId".equals(tag))
								passedTag = true;
							break;
						default:
							passedTag = false;
							break;
						}
						
						if (passedTag)
						{
							// read the value in the next step
							passedValue = true;
						}
						else
							skipSubtree(parser);
					}
					else
						skipSubtree(parser);
					break;
				case XmlPullParser.TEXT:
					// Only text inside a recognized child is kept. Text between children arrives
					// with passedTag false and clears value. If a child yields several TEXT
					// events, the last one before its end tag wins.
					if (passedTag) 
						value = parser.getText();
					else
						value = null;
					break;
				case XmlPullParser.END_TAG: 
					// An end tag seen while no simple child is open is taken as the Location's own
					// closing tag, so the built object is returned.
					if (passedValue)
					{
						if (passedTag)
						{
							tag = parser.getName();
							// The closing name must hash the same as the opening one. For example,
							// a Street end tag after a City start fails this test and throws
							// below.
							if (hashName(tag) == processedTag)
							{
								switch (processedTag){
								
								case -71489871:
									// An empty child such as <City/> produces no TEXT event, so
									// value is still null here and asString receives null.
									loc.setCity(asString(value));
									break;
								case -1172334617:
									loc.setStreet(asString(value));
									break;
								case -1467152154:
									loc.setMapIndicator(asString(value));
									break;
								case -1172310128:
									loc.setNumber(asString(value));
									break;
								case -878720835:
									loc.setStateOrProvince(asString(value));
									break;
								case -1246081653:
									loc.setZipCode(asString(value));
									break;
								case -1465929834:
									loc.setCountryName(asString(value));
									break;
								case -512120264:
									loc.setLocationId(asString(value));
									break;
								case -438205808:
									loc.setCountryCode(asString(value));
									break;
								case 2221790:
									// Latitude, Longitude and the CityCenter coordinates use
									// parseDoubleSafe, and GMTOffset and DSTRule use parseIntSafe.
									// All other fields go through asString.
									loc.setLatitude(parseDoubleSafe(value));
									break;
								case 2045193:
									loc.setLongitude(parseDoubleSafe(value));
									break;
								case -145492250:
									loc.setGMTOffset(parseIntSafe(value));
									break;
								case -217872470:
									loc.setCityCenterLat(parseDoubleSafe(value));
									break;
								case -217872656:
									loc.setCityCenterLon(parseDoubleSafe(value));
									break;
								case -438450671:
									loc.setTimeZone(asString(value));
									break;
								case -659402494:
									loc.setDSTRule(parseIntSafe(value));
									break;
								case -1245916165:
									loc.setPoiCode(asString(value));
									break;
								case -879103337:
									loc.setNearestLocationId(asString(value));
									break;
								case -585580220:
									loc.setName(asString(value));
									break;
								case 1066900882:
									loc.setCityId(asString(value));
									break;
								}

								passedTag = false;
							}
							else
								throw new XmlPullParserException("unexpected end of element: " + tag);
						}
						// Resetting here lets the next sibling start fresh, so a child without
						// text cannot inherit the previous child's value.
						value = null;
						passedValue = false;
					}
					else
						return loc;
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
