package com.utils.common.utils.xml.impl;

import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * XmlWriter implementation that delegates to an XmlSerializer.
 *
 */
public class SerializerXmlWriter extends AbstractXmlWriter {

	/**
	 * All output goes through this serializer, which enforces order and nesting itself. This class
	 * only turns its runtime exceptions into IOException.
	 */
	private final XmlSerializer serializer;

	/**
	 * Cretaes a SerializerXmlWriter that writes to the given
	 * output stream, with the given encoding.
	 *
	 * @param  out            the output stream to write to (mandatory)
	 * @param  encoding       the stream's encoding. if null, defaults to UTF-8
	 *
	 * @throws IOException    on io error
	 * @see StreamXmlWriter
	 */
	public SerializerXmlWriter(OutputStream out, String encoding) throws IOException
	{
		this(createSerializer(out, encoding));
	}

	/**
	 * Constructs a new xml writer with the given serializer.
	 *
	 * @param  serializer     the xml serializer.
	 * @throws IllegalArgumentException on null serializer.
	 */
	public SerializerXmlWriter(XmlSerializer serializer)
	{
		if (serializer == null) {
			throw new IllegalArgumentException("null writer not allowed");
		}
		this.serializer = serializer;
	}

	/**
	 * wraps an IllegalArgumentException with checked IOException.
	 * @param ex     the runtime IllegalArgumentException
	 * @return a checked IOException
	 */
	private static IOException wrapIllegalArgument(IllegalArgumentException ex)
	{
		// Only IllegalArgumentException and IllegalStateException are wrapped; IOExceptions from
		// the serializer pass through unchanged.
		IOException checked = null;
		checked = new IOException("Parser Exception(IllegalArgumentException): " + ex.getMessage());
		checked.initCause(ex);
		return checked;
	}

	/**
	 * wraps an IllegalStateException with checked IOException.
	 * @param ex     the runtime IllegalStateException
	 * @return a checked IOException
	 */
	private static IOException wrapIllegalState(IllegalStateException ex)
	{
		IOException checked = null;
		checked = new IOException("Parser Exception(IllegalStateException): " + ex.getMessage());
		checked.initCause(ex);
		return checked;
	}

	/**
	 * wraps an XmlPullParserException with checked IOException.
	 * @param ex     the checked pull parser exception
	 * @return a checked IOException
	 */
	private static IOException wrapPullParserException(XmlPullParserException ex)
	{
		IOException checked = null;
		checked = new IOException("XmlPullParserException: " + ex.getMessage());
		checked.initCause(ex);
		return checked;
	}

	/**
	 * creates a new XmlSerializer
	 * @return a new serializer
	 * @throws IOException if the serializer cannot be created
	 */
	public static XmlSerializer createSerializer() throws IOException
	{
		try
		{
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setValidating(false);
			parserFactory.setNamespaceAware(true);
			XmlSerializer serializer = parserFactory.newSerializer();
			return serializer;
		}
		catch (XmlPullParserException ex)
		{
			// XmlPullParserException is checked but is not an IOException, so it is wrapped to fit
			// the throws clause.
			throw wrapPullParserException(ex);
		}
	}

	/**
	 * creates and initializes a new XmlSerializer for the given stream ang encoding
	 * @param stream     the output stream
	 * @param encoding   the stream's encoding
	 * @return a new serializer
	 * @throws IOException if the serializer cannot be created
	 */
	public static XmlSerializer createSerializer(OutputStream stream, String encoding) throws IOException
	{
		XmlSerializer s = createSerializer();
		// A null encoding becomes UTF-8 for the stream. The prolog names whatever encoding
		// startDocumentWithEncoding receives, so pass the same one there.
		s.setOutput(stream, (encoding == null)?"UTF-8":encoding);
		return s;
	}

	/** @see AbstractXmlWriter#endTag(String, String) */
	public void endTag(String namespace, String localName) throws IOException {
		try
		{
			serializer.endTag(namespace, localName);
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see AbstractXmlWriter#startTag(String, String) */
	public void startTag(String namespace, String name) throws IOException {
		try
		{
			serializer.startTag(namespace, name);
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see AbstractXmlWriter#attribute(String, String, String) */
	public void attribute(String namespace, String localName, String value) throws IOException {
		try
		{
			serializer.attribute(namespace, localName, value);
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see XmlWriter#endDocument() */
	public void endDocument() throws IOException {
		try
		{
			// Per the XmlSerializer contract this closes still-open elements and flushes, whereas
			// StreamXmlWriter fails in that case.
			serializer.endDocument();
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see XmlWriter#text(String) */
	public void text(String text) throws IOException {
		try
		{
			// The serializer never receives null; null text writes empty character data, as the
			// XmlWriter contract states.
			serializer.text((text == null)?"":text);
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see XmlWriter#startDocumentWithEncoding(String, Boolean) */
	public void startDocumentWithEncoding(String encoding, Boolean standalone) throws IOException {
		try
		{
			// Both arguments are passed as given; a null standalone leaves it out of the prolog.
			serializer.startDocument(encoding, standalone);
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see XmlWriter#startPrefixMapping(String, String) */
	public void startPrefixMapping(String prefix, String uri) throws IOException {
		try
		{
			// The binding applies from the next startTag and its children, so call this before
			// that element. StreamXmlWriter, by contrast, declares every mapping once on the root.
			serializer.setPrefix(prefix, uri);
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}
}
