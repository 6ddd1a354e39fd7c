package com.utils.common.utils.xml.impl;

import java.io.IOException;
import java.util.Date;

import com.utils.common.utils.xml.FullXmlWriter;

/**
 * Abstract base class for XML writer implementations.
 *
 */
public abstract class AbstractXmlWriter implements FullXmlWriter
{

	protected AbstractXmlWriter()
	{

	}

	/**
	 * writes an xml attribute. shorthand for attribute(null, name, value).
	 * <p>this method must be performed after startTag("abc") and before any
	 * text() or child tags of the current element
	 *
	 * @param name       the attribute's name
	 * @param value      the attribute's value.
	 * @throws IOException
	 */
	public void writeAttribute(String name, String value) throws IOException
	{
		// A null namespace writes the attribute without a prefix.
		attribute(null, name, value);
	}

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value);
	 * 3) endTag(name);
	 * </pre>
	 *
	 * @param name       the xml element name
	 * @param value      the element's text data
	 * @throws IOException
	 */
	public void writeLong(String name, long value) throws IOException
	{
		// All typed writers use the null namespace. If text or endElement throws, the element
		// stays open and the nesting is left one level deep.
		startElement(name);
		// Base 10, with a leading minus when negative, e.g. -42.
		text(XmlDates.longToString(value));
		endElement(name);
	}

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value);
	 * 3) endTag(name);
	 * </pre>
	 *
	 * @param name        the xml element name
	 * @param valueName   the element's text data
	 * @throws IOException
	 */
	public void writeString(String name, String valueName) throws IOException
	{
		startElement(name);
		text(valueName);
		endElement(name);
	}

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * </pre>
	 *
	 * @param name       the xml element name
	 * @throws IOException
	 */
	public void startElement(String name) throws IOException
	{
		startTag(null, name);
	}

	/**
	 * ends an xml element (tag). shorthand for:
	 * <pre>
	 * 1) endTag(name);
	 * </pre>
	 *
	 * @param name        the xml element name
	 * @throws IOException
	 */
	public void endElement(String name) throws IOException
	{
		endTag(null, name);
	}

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value);
	 * 3) endTag(name);
	 * </pre>
	 *
	 * <p>a null value will produce an empty pcdata string.
	 *
	 * @param name       the xml element name
	 * @param value      the element's text data
	 * @throws IOException
	 */
	public void writeInteger(String name, Integer value) throws IOException
	{
		startElement(name);
		// A null Integer gives "", so the element is written empty rather than omitted.
		text(XmlDates.integerToString(value));
		endElement(name);
	}

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value);
	 * 3) endTag(name);
	 * </pre>
	 *
	 * @param name       the xml element name
	 * @param value      the element's text data
	 * @throws IOException
	 */
	public void writeDate(String name, Date value) throws IOException
	{
		startElement(name);
		// Written in GMT with a .000Z suffix, e.g. 2009-11-02T09:34:55.000Z; a null date writes an
		// empty element.
		text(XmlDates.formatDate(value));
		endElement(name);
	}

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value);
	 * 3) endTag(name);
	 * </pre>
	 *
	 * @param name       the xml element name
	 * @param value      the element's text data
	 * @throws IOException
	 */
	public void writeDoubleObject(String name, Double value) throws IOException
	{
		startElement(name);
		text(XmlDates.doubleObjectToString(value));
		endElement(name);
	}

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value);
	 * 3) endTag(name);
	 * </pre>
	 *
	 * @param name       the xml element name
	 * @param value      the element's text data
	 * @throws IOException
	 */
	public void writeDouble(String name, double value) throws IOException
	{
		startElement(name);
		text(XmlDates.doubleToString(value));
		endElement(name);
	}

	/**
	 * Writes a boolean element.
	 *
	 * @throws IOException
	 */
	public void writeBoolean(String name, boolean value) throws IOException {
		startElement(name);
		text(XmlDates.booleanToString(value));
		endElement(name);
	}


	/**
	 * starts the xml document, with the document's encoding
	 * set to UTF-8 and standalone set to true.
	 *
	 * @throws IOException
	 */
	public void startDocument() throws IOException
	{
		// Always declares UTF-8 and standalone="yes", whatever encoding the writer was built with.
		// For another stream encoding, call startDocumentWithEncoding with that encoding instead.
		startDocumentWithEncoding("UTF-8", Boolean.TRUE);
	}
}
