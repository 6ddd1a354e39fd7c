/*
 * Parses a container element into an HtmlPageParams. Each params child is handed to
 * HtmlPageParamsGroupParser.parseGroup and the result is added; other children are skipped whole.
 * Parsing returns at the first end tag seen at this level, which is the container's own, and fails
 * if the document ends first.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.HtmlPageParams;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class HtmlPageParamsParser extends BaseParser
{
	public static HtmlPageParams parseParams(XmlPullParser parser, String rootName) throws IOException, XmlPullParserException
	{
		int eventType = parser.getEventType();
		String tag = parser.getName();
		if (eventType != XmlPullParser.START_TAG || !tag.equals(rootName))
		{
			throw new XmlPullParserException("Unexpected end of parsing");
		}
		HtmlPageParams params = new HtmlPageParams();
		eventType = parser.next();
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
					tag = parser.getName();
					boolean found = false;
					switch (BaseParser.hashName(tag))
					{
						case -585591860:
							if ("params".equals(tag))
							{
								found = true;
								// The delegate receives the parser still on the child's start tag,
								// as its own root check requires.
								params.addGroup(HtmlPageParamsGroupParser.parseGroup(parser, tag));
							}
							break;
					}
					if (!found)
					{
						BaseParser.skipSubtree(parser);
					}
					break;
				}
				case XmlPullParser.END_TAG:
				{
					return params;
				}
			}
			eventType = parser.next();
		}
		throw new XmlPullParserException("Unexpected end of parsing");
	}
}
