package com.utils.common.utils.xml;

import java.io.IOException;
import java.util.Date;

/**
 * Each write method emits one whole element in the null namespace, which closes the start tag of
 * the enclosing element. Attributes for that enclosing element must be written before the first
 * write call. Names go through the same checks as startTag. If a step throws midway in
 * AbstractXmlWriter, the element stays open and the nesting is left unbalanced.
 */
public interface TypedXmlWriter extends XmlWriter {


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
	public abstract void writeLong(String name, long value) throws IOException;

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value);
	 * 3) endTag(name);
	 * </pre>
	 *
	 * @param name        the xml element name
	 * @param value       the element's text data
	 * @throws IOException
	 */
	public abstract void writeString(String name, String value) throws IOException;

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * 2) text(value); //  value.toString()
	 * 3) endTag(name);
	 * </pre>
	 *
	 * <p>a null value will produce an empty pcdata string.
	 *
	 * @param name       the xml element name
	 * @param value      the element's text data
	 * @throws IOException
	 */
	public abstract void writeInteger(String name, Integer value) throws IOException;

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
	public abstract void writeDate(String name, Date value) throws IOException;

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
	public abstract void writeDoubleObject(String name, Double value) throws IOException;

	/**
	 * writes an xml attribute. shorthand for attribute(null, name, value).
	 * <p>this method must be performed after startTag("abc") and before any
	 * text() or child tags of the current element
	 *
	 * @param name       the attribute's name
	 * @param value      the attribute's value.
	 * @throws IOException
	 */
	public abstract void writeAttribute(String name, String value) throws IOException;

	/**
	 * starts the xml document, with the document's encoding
	 * set to UTF-8.
	 *
	 * @throws IOException
	 */
	public abstract void startDocument() throws IOException;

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
	public abstract void writeDouble(String name, double value) throws IOException;

	/**
	 * starts an xml element (tag). shorthand for:
	 * <pre>
	 * 1) startTag(name);
	 * </pre>
	 *
	 * @param name       the xml element name
	 * @throws IOException
	 */
	public abstract void startElement(String name) throws IOException;

	/**
	 * ends an xml element (tag). shorthand for:
	 * <pre>
	 * 1) endTag(name);
	 * </pre>
	 *
	 * @param name        the xml element name
	 * @throws IOException
	 */
	public abstract void endElement(String name) throws IOException;


	/**
	 * Writes a boolean element.
	 *
	 * @throws IOException
	 */
	public abstract void writeBoolean(String name, boolean value) throws IOException;


}
