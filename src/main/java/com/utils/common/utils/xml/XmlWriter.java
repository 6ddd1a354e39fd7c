package com.utils.common.utils.xml;

import java.io.IOException;

/**
 * Event-style contract for emitting xml. Calls must nest: the document is started before any tag,
 * each startTag is matched by an endTag, and attributes come only between a start tag and its
 * first text or child. Both implementations here report misuse as an IOException whose cause is
 * the original runtime exception.
 */
public interface XmlWriter
{
	/**
	 * writes an xml end tag without any attributes.
	 *
	 * @param namespace     the namespace
	 * @param localName     the name of the xml tag
	 * @throws IOException
	 */
	public abstract void endTag(String namespace, String localName) throws IOException;

	/**
	 * writes an xml start tag.
	 *
	 * @param namespace     the namespace
	 * @param name          the name of the xml tag
	 * @throws IOException
	 */
	public abstract void startTag(String namespace, String name) throws IOException;

	/**
	 * writes an xml attribute. must be performed after startTag("abc") and before any
	 * text() or child tags of the current element
	 *
	 * @param namespace     the namespace
	 * @param localName     the local name of the attribute
	 * @param value         the value of the attribute
	 * @throws IOException
	 */
	public abstract void attribute(String namespace, String localName, String value) throws IOException;

	/**
	 * ends the xml document.
	 *
	 * @throws IOException
	 */
	public abstract void endDocument() throws IOException ;

	/**
	 * writes the pcdata between an element's start and end tags.
	 *
	 * <p>note1: due to whitespace semantics (xml:preserve), trimming of pcdata must
	 * be performed explicitly in case it is required.
	 * <p>note2: a null 'text' will produce an empty pcdata string.
	 *
	 * @param text    the text data
	 * @throws IOException
	 */
	public abstract void text(String text) throws IOException;


	/**
	 * starts an xml document, with a prolog line that contains
	 * the document's encoding and standalone properties.
	 *
	 * @param encoding     the document's encoding
	 * @param standalone   the document's standalone property. if null, the standalone
	 *                     property will not appear in the prolog.
	 * @throws IOException
	 */
	public abstract void startDocumentWithEncoding(String encoding, Boolean standalone) throws IOException;

	/**
	 * maps an xml namespace to a prefix.
	 *
	 * @param prefix     the preferred prefix to use for this namespace
	 * @param uri        the namespace
	 * @throws IOException
	 */
	public abstract void startPrefixMapping(String prefix, String uri) throws IOException;

}
