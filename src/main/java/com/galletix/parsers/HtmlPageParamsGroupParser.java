/*
 * Parses one params group element into an HtmlPageParamsGroup, starting with the parser on the
 * group's start tag. Two attributes become the group's name and flag. Each htmlParam child is
 * handed to HtmlPageParamParser and added to the group, and the text of a jsCode child becomes the
 * group's code. The loop uses elementFound and parentName to track whether it is inside jsCode.
 * Other children are skipped whole, and an end tag met outside jsCode closes the group.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.HtmlPageParamsGroup;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class HtmlPageParamsGroupParser extends BaseParser
{
	public static HtmlPageParamsGroup parseGroup(XmlPullParser parser, String rootName) throws IOException, XmlPullParserException
	{
		int eventType = parser.getEventType();
		String tag = parser.getName();
		// The caller must leave the parser on the start tag named rootName; any other position is
		// rejected before attributes are read.
		if (eventType != XmlPullParser.START_TAG || !tag.equals(rootName))
		{
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		HtmlPageParamsGroup group = new HtmlPageParamsGroup();
		group.setName(asString(parser.getAttributeValue(null, "pageUrlMatchPattern")));
		group.setFlag(parseBoolean(parser.getAttributeValue(null, "runOnce")));
		String elementValue = null;
		boolean elementFound = false;
		eventType = parser.next();
		// Holds the hash of the last child tag opened, so the end-tag check below can match the
		// closing tag against it.
		int parentName = 0;
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
				{
					throw new XmlPullParserException("Unexpected START_DOCUMENT");
				}
				case XmlPullParser.START_TAG:
				{
					if (!elementFound)
					{
						tag = parser.getName();
						parentName = BaseParser.hashName(tag);
						boolean found = false;
						switch (parentName)
						{
							case -218233916:
								// The tag string is compared after the hash match, so another tag
								// that shares the hash falls through to the next check.
								if ("htmlParam".equals(tag))
								{
									found = true;
									group.addParam(HtmlPageParamParser.parseHtmlPageParam(parser, tag));
								}
								break;
						}
						if (!found)
						{
							switch (parentName)
							{
								case -1245761411:
									if ("jsCode".equals(tag))
									{
										elementFound = true;
									}
									break;
							}
						}
						if (found)
						{
							elementValue = null;
							elementFound = false;
						}
						else if (elementFound)
						{
							elementValue = null;
						}
						else
						{
							// Unknown children are skipped whole, so their text never reaches
							// elementValue.
							BaseParser.skipSubtree(parser);
						}
					}
					else
					{
						// nested elements inside a simple element are ignored
						BaseParser.skipSubtree(parser);
					}
					break;
				}
				case XmlPullParser.TEXT:
				{
					if (elementFound)
					{
						// Each text event replaces the previous value, and only text inside jsCode
						// is kept.
						elementValue = parser.getText();
					}
					break;
				}
				case XmlPullParser.END_TAG:
				{
					// Outside jsCode the only end tag this level sees is the group's own, so the
					// group is complete.
					if (!elementFound)
					{
						return group;
					}
					tag = parser.getName();
					if (BaseParser.hashName(tag) != parentName)
					{
						throw new XmlPullParserException("unexpected end of element: " + tag);
					}
					switch (parentName)
					{
						case -1245761411:
							group.setCode(asString(elementValue));
							break;
					}
					elementFound = false;
					elementValue = null;
					break;
				}
			}
			eventType = parser.next();
		}
		// The document ended before the group's end tag.
		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
