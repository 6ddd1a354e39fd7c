package com.utils.common.utils.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reading counterpart of XmlWritable; the type of the returned object is up to each
 * implementation.
 */
public interface XmlElementReader {
	
	/**
	 * Reads an object from the parser.
	 */
	public Object read(XmlPullParser parser) throws IOException, XmlPullParserException;
	
}
